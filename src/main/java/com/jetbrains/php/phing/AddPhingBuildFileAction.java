/*
 * Handles the add-build-file action. It takes the project and the selected file from the action
 * event and asks PhingStateService to register the file. If the file is rejected with
 * InvalidPhingFileException, it shows that exception's message in an error dialog.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;

import icons.PhingIcons;

import org.jetbrains.annotations.NotNull;

/**
 * The project view's "Add as Phing build file": registers the selected file, or tells the user why
 * it cannot be registered.
 */
public class AddPhingBuildFileAction extends AnAction {
  public AddPhingBuildFileAction() {
    super(PhingBundle.message("add.phing.build.file.action.text"), null, PhingIcons.Phing);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    // Without a project or a file there is nothing to register, and no message is shown.
    if (project == null || file == null) {
      return;
    }
    try {
      PhingStateService.getInstance(project).addBuildFile(file);
    }
    catch (InvalidPhingFileException ex) {
      Messages.showErrorDialog(project, ex.getMessage(), PhingBundle.message("add.phing.build.file.error.title"));
    }
  }
}
