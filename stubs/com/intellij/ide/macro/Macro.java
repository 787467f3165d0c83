// Stand-in for the IDE platform API: a named macro that the host expands in a $Name$ reference.
package com.intellij.ide.macro;

import org.jetbrains.annotations.NotNull;

public class Macro {
  private final String myName;

  Macro(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
