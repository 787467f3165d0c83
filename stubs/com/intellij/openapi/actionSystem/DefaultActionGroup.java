// Stand-in for the IDE platform API: an ordered group of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DefaultActionGroup {
  private final List<AnAction> myChildren = new ArrayList<>();

  public void add(@NotNull AnAction action) {
    myChildren.add(action);
  }

  @NotNull
  public List<AnAction> getChildren() {
    return myChildren;
  }
}
