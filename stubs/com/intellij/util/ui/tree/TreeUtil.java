// Stand-in for the IDE platform API: tree helpers.
package com.intellij.util.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreeUtil {
  /**
   * The Swing tree's own key bindings serve; the host adds none.
   */
  public static void installActions(@NotNull JTree tree) {
  }

  /**
   * Nodes may have been added to the model's nodes directly, so the tree reloads them first.
   */
  public static void expandAll(@NotNull JTree tree) {
    if (tree.getModel() instanceof DefaultTreeModel) {
      ((DefaultTreeModel)tree.getModel()).reload();
    }
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
  }

  public static void selectInTree(@Nullable DefaultMutableTreeNode node, boolean requestFocus, @NotNull JTree tree) {
    if (node == null) {
      return;
    }
    TreePath path = new TreePath(node.getPath());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
    if (requestFocus) {
      tree.requestFocusInWindow();
    }
  }
}
