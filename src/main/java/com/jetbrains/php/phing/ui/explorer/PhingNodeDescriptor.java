/*
 * Serves as the common base for explorer node descriptors and draws each node as its toString()
 * text in regular attributes. The same text is drawn for a colored tree cell or an HTML list cell.
 * Subclasses decide auto-expansion, and getText and getHighlightedText expose the same text-based
 * appearance.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.CellAppearanceEx;
import com.intellij.ui.HtmlListCellRenderer;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import org.jetbrains.annotations.NotNull;

public abstract class PhingNodeDescriptor extends NodeDescriptor implements CellAppearanceEx {
  public PhingNodeDescriptor(final Project project, final NodeDescriptor parentDescriptor) {
    super(project, parentDescriptor);
  }

  /**
   * Lets each node kind decide whether the tree opens it automatically. The root and message nodes
   * return true.
   */
  public abstract boolean isAutoExpand();

  @Override
  public void customize(@NotNull final SimpleColoredComponent component) {
    component.append(toString(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @Override
  public void customize(@NotNull final HtmlListCellRenderer renderer) {
    renderer.append(toString(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  /**
   * The node's appearance; a plain node is its own.
   */
  protected CellAppearanceEx getHighlightedText() {
    return this;
  }

  @NotNull
  public String getText() {
    return toString();
  }
}
