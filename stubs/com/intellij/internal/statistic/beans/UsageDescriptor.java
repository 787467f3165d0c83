// Stand-in for the IDE platform API: one usage statistic, a key and a count.
package com.intellij.internal.statistic.beans;

import org.jetbrains.annotations.NotNull;

public class UsageDescriptor {
  private final String myKey;
  private final int myValue;

  public UsageDescriptor(@NotNull String key, int value) {
    myKey = key;
    myValue = value;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  public int getValue() {
    return myValue;
  }
}
