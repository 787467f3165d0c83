/*
 * Describes a registered build file as a node of the explorer tree, shown with its presentable
 * name and the Phing icon, and expanded automatically so its targets are visible.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.jetbrains.php.phing.PhingBuildFile;

import icons.PhingIcons;

import org.jetbrains.annotations.NotNull;

/**
 * A node in the explorer tree for a build file: its file name with the Phing icon.
 */
public class PhingBuildFileNodeDescriptor extends PhingNodeDescriptor {
  private final PhingBuildFile myBuildFile;

  public PhingBuildFileNodeDescriptor(final Project project, final NodeDescriptor parentDescriptor, @NotNull PhingBuildFile buildFile) {
    super(project, parentDescriptor);
    myBuildFile = buildFile;
  }

  @NotNull
  public PhingBuildFile getBuildFile() {
    return myBuildFile;
  }

  @Override
  public Object getElement() {
    return myBuildFile;
  }

  @Override
  public boolean update() {
    // update returns true only when the shown name changed, for example after a rename from
    // build.xml to main.xml; setting the same icon again does not count as a change.
    String oldName = myName;
    myName = myBuildFile.getPresentableName();
    setIcon(PhingIcons.Phing);
    return !Comparing.equal(myName, oldName);
  }

  @Override
  public boolean isAutoExpand() {
    return true;
  }
}
