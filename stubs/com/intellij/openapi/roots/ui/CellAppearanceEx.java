// Stand-in for the IDE platform API: how a cell shows in a tree or a list.
package com.intellij.openapi.roots.ui;

import com.intellij.ui.HtmlListCellRenderer;
import com.intellij.ui.SimpleColoredComponent;

import org.jetbrains.annotations.NotNull;

public interface CellAppearanceEx {
  void customize(@NotNull SimpleColoredComponent component);

  void customize(@NotNull HtmlListCellRenderer renderer);

  @NotNull
  String getText();
}
