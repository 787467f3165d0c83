/*
 * Lets a run configuration run a Phing target before it starts. A task stores only a target name
 * and a build file; configureTask fills them from PhingTargetChooserDialog, and executeTask looks
 * the live target up again through findTarget before starting PhingRunner and blocking on the
 * result. handleTargetRename keeps stored names in step with a renamed target across the project's
 * run configurations.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.RunManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBuildFileParsedData;
import com.jetbrains.php.phing.PhingBuildTarget;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingRunner;
import com.jetbrains.php.phing.PhingStateService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a chosen Phing target before a run configuration.
 */
public class PhingBeforeRunTaskProvider extends BeforeRunTaskProvider<PhingBeforeRunTask> {
  /**
   * The same key is passed to PhingBeforeRunTask's constructor and used to fetch tasks from
   * RunManagerEx, so tasks and this provider are matched through it.
   */
  public static final Key<PhingBeforeRunTask> ID = Key.create("PhingTarget");

  private final Project myProject;

  public PhingBeforeRunTaskProvider(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public Key<PhingBeforeRunTask> getId() {
    return ID;
  }

  @NotNull
  @Override
  public String getName() {
    return PhingBundle.message("phing.before.run.task.name");
  }

  @Override
  public PhingBeforeRunTask createTask() {
    return new PhingBeforeRunTask();
  }

  /**
   * Lets the user choose the target, starting from the task's current one.
   */
  @Override
  public boolean configureTask(@NotNull PhingBeforeRunTask task) {
    // findTarget gives null for a new task or one whose target is gone, and the dialog gets that
    // as its starting target.
    PhingTargetChooserDialog dialog = new PhingTargetChooserDialog(myProject, findTarget(task));
    // Cancel and an OK with no selection both lead to null, which returns false and leaves the
    // task unchanged.
    PhingBuildTarget target = dialog.showAndGet() ? dialog.getSelectedTarget() : null;
    if (target == null) {
      return false;
    }
    task.setTargetName(target.getName());
    task.setBuildFile(target.getContextFile());
    return true;
  }

  /**
   * Runs the target and waits for Phing; false when the target is gone or Phing failed.
   */
  @Override
  public boolean executeTask(@NotNull PhingBeforeRunTask task) {
    PhingBuildTarget target = findTarget(task);
    try {
      // A null target returns false without starting Phing; otherwise the call blocks until the
      // message view's finish, and only exit code 0 gives true.
      return target != null && PhingRunner.run(target).waitFor();
    }
    catch (InterruptedException e) {
      // Sets the interrupt flag again, since catching the exception cleared it, so callers still
      // see the interruption.
      Thread.currentThread().interrupt();
      return false;
    }
  }

  /**
   * Makes every Phing before-run task that ran the old target name run the new one.
   */
  public void handleTargetRename(String oldName, String newName) {
    for (PhingBeforeRunTask task : RunManagerEx.getInstanceEx(myProject).getBeforeRunTasks(ID)) {
      // Only the name is compared, so a task for a target of the same name in any build file is
      // renamed too.
      if (Comparing.strEqual(oldName, task.getTargetName())) {
        task.setTargetName(newName);
      }
    }
  }

  @Nullable
  private PhingBuildTarget findTarget(@NotNull PhingBeforeRunTask task) {
    PhingStateService stateService = PhingStateService.getInstance(myProject);
    // Each step gives null when the one before did: no build file stored, the file not registered,
    // or no parsed data for it.
    PhingBuildFile buildFile = task.getBuildFile() == null ? null : stateService.getBuildFile(task.getBuildFile());
    PhingBuildFileParsedData parsedData = buildFile == null ? null : stateService.getParsedData(buildFile);
    if (parsedData != null) {
      // The first target matching both name and build file is returned.
      for (PhingBuildTarget target : parsedData.getTargets()) {
        if (task.isRunningTarget(target)) {
          return target;
        }
      }
    }
    return null;
  }
}
