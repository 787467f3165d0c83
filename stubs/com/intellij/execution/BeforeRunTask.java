// Stand-in for the IDE platform API: a step that runs before a run configuration.
package com.intellij.execution;

import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

public abstract class BeforeRunTask<T extends BeforeRunTask<?>> {
  private final Key<T> myProviderId;

  protected BeforeRunTask(@NotNull Key<T> providerId) {
    myProviderId = providerId;
  }

  @NotNull
  public Key<T> getProviderId() {
    return myProviderId;
  }
}
