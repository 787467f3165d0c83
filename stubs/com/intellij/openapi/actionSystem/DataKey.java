// Stand-in for the IDE platform API: a typed key for the data an action event carries.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class DataKey<T> {
  private DataKey() {
  }

  public static <T> DataKey<T> create(@NotNull String name) {
    // The name is ignored; unlike the IDE, equal names give different keys.
    return new DataKey<>();
  }
}
