// Stand-in for the IDE platform API: how one element of a tree shows: name, color, icon.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

import java.awt.Color;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public abstract class NodeDescriptor {
  protected final Project myProject;
  private final NodeDescriptor myParentDescriptor;
  protected String myName;
  protected Color myColor;
  private Icon myIcon;

  public NodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  @Nullable
  public NodeDescriptor getParentDescriptor() {
    return myParentDescriptor;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  /**
   * Recomputes the appearance; true when it changed.
   */
  public abstract boolean update();

  public abstract Object getElement();

  @Override
  public String toString() {
    return myName;
  }
}
