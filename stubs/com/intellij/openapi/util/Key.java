// Stand-in for the IDE platform API: a typed key for user data and ids; equal only to itself.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class Key<T> {
  private final String myName;

  private Key(String name) {
    myName = name;
  }

  public static <T> Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
