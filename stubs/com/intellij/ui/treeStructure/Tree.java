// Stand-in for the IDE platform API: a tree component.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class Tree extends JTree {
  public Tree(TreeNode root) {
    super(root);
  }

  public void setLineStyleAngled() {
    putClientProperty("JTree.lineStyle", "Angled");
  }
}
