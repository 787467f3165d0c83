// Stand-in for the IDE platform API: a typed key for user data and ids; equal only to itself.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class Key<T> {
  private Key() {
  }

  public static <T> Key<T> create(@NotNull String name) {
    return new Key<>();
  }
}
