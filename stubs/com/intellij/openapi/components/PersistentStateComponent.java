// Stand-in for the IDE platform API: a component whose state the project saves and loads.
package com.intellij.openapi.components;

import org.jetbrains.annotations.NotNull;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(@NotNull T state);
}
