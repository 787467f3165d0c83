/*
 * Pauses and resumes output in a Phing build message view as a toolbar toggle. The paused flag
 * lives in the view, not here: isSelected reads it and setSelected writes it back. On each update
 * the action is enabled or disabled, and its text and description switch between pause and resume
 * wording.
 */
package com.jetbrains.php.phing.ui.output.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.ui.output.PhingBuildMessageView;

import org.jetbrains.annotations.NotNull;

public class PauseOutputAction extends ToggleAction {
  private final PhingBuildMessageView myBuildMessageView;

  public PauseOutputAction(PhingBuildMessageView buildMessageView) {
    // Starts with the pause wording; update swaps it once output is paused.
    super(getText(false), getDescription(false), AllIcons.Actions.Pause);
    myBuildMessageView = buildMessageView;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return myBuildMessageView.isOutputPaused();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean pause) {
    myBuildMessageView.setOutputPaused(pause);
  }

  private static String getText(boolean resume) {
    return resume ? PhingBundle.message("resume.output.action.text") : PhingBundle.message("pause.output.action.text");
  }

  private static String getDescription(boolean resume) {
    return resume ? PhingBundle.message("resume.output.action.description") : PhingBundle.message("pause.output.action.description");
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);

    final Presentation presentation = e.getPresentation();
    final boolean pause = isSelected(e);
    // Enabled while the build runs, or after it stops only if output is still paused, so paused
    // output can always be resumed.
    final boolean enable = !myBuildMessageView.isStopped() || pause;
    presentation.setEnabled(enable);
    // A disabled action keeps whichever text it last had.
    if (enable) {
      presentation.setText(getText(pause));
      presentation.setDescription(getDescription(pause));
    }
  }
}
