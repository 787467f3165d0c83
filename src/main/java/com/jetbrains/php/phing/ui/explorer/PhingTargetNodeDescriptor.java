/*
 * Builds the explorer tree's presentation of one Phing target. update() rebuilds a styled text in
 * this order: a gray file name when the target's file differs from its parent build-file node's
 * file, then the name (gray when hidden, bold when default), then a postfix when a before-run task
 * runs the target, then the description in brackets. It returns whether that text changed, and the
 * customize methods copy the text and icon onto either renderer type. The parent descriptor must
 * be a PhingBuildFileNodeDescriptor.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.execution.RunManagerEx;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.CellAppearanceEx;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.HtmlListCellRenderer;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleColoredComponent;
import com.jetbrains.php.phing.PhingBuildTarget;
import com.jetbrains.php.phing.PhingBundle;

import icons.PhingIcons;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhingTargetNodeDescriptor extends PhingNodeDescriptor {
  private final static TextAttributes ourPostfixAttributes = new TextAttributes(JBColor.blue, null, null, EffectType.BOXED, Font.PLAIN);
  private final static TextAttributes ourDescriptionAttributes = new TextAttributes(JBColor.gray, null, null, EffectType.BOXED, Font.PLAIN);

  @NotNull
  private final PhingBuildTarget myTarget;

  /**
   * Replaced with a fresh instance on every update() rather than mutated, so update() can compare
   * the new text with the old one.
   */
  private CompositeAppearance myHighlightedText;

  public PhingTargetNodeDescriptor(final Project project,
                                   final NodeDescriptor parentDescriptor,
                                   final PhingBuildTarget target) {
    super(project, parentDescriptor);
    myTarget = target;
    myHighlightedText = new CompositeAppearance();
  }

  public Object getElement() {
    return myTarget;
  }

  public PhingBuildTarget getTarget() {
    return myTarget;
  }

  @Nullable
  private String getFileName() {
    // The cast requires the parent node to be a build-file descriptor. Returns the target file's
    // name only when it differs from the parent's file, and null when the target lives in the
    // parent's own file.
    VirtualFile parentFile = ((PhingBuildFileNodeDescriptor)getParentDescriptor()).getBuildFile().getFile();
    VirtualFile targetFile = myTarget.getFile();
    if (!parentFile.equals(targetFile)) {
      return targetFile.getPresentableName();
    }
    return null;
  }

  @Override
  public boolean update() {
    final CompositeAppearance oldText = myHighlightedText;

    setIcon(PhingIcons.Target);
    myHighlightedText = new CompositeAppearance();
    String filename = getFileName();
    if (filename != null) {
      TextAttributes fileNameAttributes = new TextAttributes(JBColor.gray, null, null, EffectType.BOXED, Font.PLAIN);
      myHighlightedText.getEnding().addText(filename + " " , fileNameAttributes);
    }

    Color nameColor = JBColor.black;

    // Grayed when the target hides itself by attribute, or when its name appears in its context
    // build file's targets-to-hide list.
    if (myTarget.isHiddenByAttribute() || myTarget.getContextBuildFile().getTargetsToHide().contains(myTarget.getName())) {
      nameColor = JBColor.gray;
    }

    TextAttributes nameAttributes = new TextAttributes(nameColor, null, null, EffectType.BOXED,
                                                       myTarget.isDefault() ? Font.BOLD : Font.PLAIN);
    myHighlightedText.getEnding().addText(myTarget.getName(), nameAttributes);

    final VirtualFile vFile = myTarget.getContextFile();
    // Before-run tasks are checked only for targets that have a context file.
    if (vFile != null) {
      final RunManagerEx manager = RunManagerEx.getInstanceEx(myProject);
      final List<PhingBeforeRunTask> tasks = manager.getBeforeRunTasks(PhingBeforeRunTaskProvider.ID);

      // Stops at the first task that runs this target, so the postfix is added at most once.
      for (PhingBeforeRunTask task : tasks) {
        if (task.isRunningTarget(myTarget)) {
          myHighlightedText.getEnding()
            .addText(PhingBundle.message("phing.target.node.before.run.debug", ""), ourPostfixAttributes);
          break;
        }
      }
    }

    String description = myTarget.getDescription();
    if (!StringUtil.isEmpty(description)) {
      myHighlightedText.getEnding().addText(" [" + description + "]", ourDescriptionAttributes);
    }

    // Returns true only when the rebuilt text differs from the previous one, relying on
    // CompositeAppearance equality. Identical text reports no change.
    return !Comparing.equal(myHighlightedText, oldText);
  }

  @Override
  protected CellAppearanceEx getHighlightedText() {
    return myHighlightedText;
  }

  @Override
  public boolean isAutoExpand() {
    return false;
  }

  @Override
  public void customize(@NotNull SimpleColoredComponent component) {
    getHighlightedText().customize(component);
    component.setIcon(getIcon());
  }

  @Override
  public void customize(@NotNull HtmlListCellRenderer renderer) {
    getHighlightedText().customize(renderer);
    renderer.setIcon(getIcon());
  }
}
