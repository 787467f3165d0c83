package com.jetbrains.php.phing.ui.explorer;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.phing.PhingBuildTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A before-run step that runs one target of a registered build file.
 */
public class PhingBeforeRunTask extends BeforeRunTask<PhingBeforeRunTask> {
  /**
   * Both fields stay null until configureTask picks a target.
   */
  private String myTargetName;
  private VirtualFile myBuildFile;

  public PhingBeforeRunTask() {
    super(PhingBeforeRunTaskProvider.ID);
  }

  @Nullable
  public String getTargetName() {
    return myTargetName;
  }

  public void setTargetName(@Nullable String targetName) {
    myTargetName = targetName;
  }

  @Nullable
  public VirtualFile getBuildFile() {
    return myBuildFile;
  }

  public void setBuildFile(@Nullable VirtualFile buildFile) {
    myBuildFile = buildFile;
  }

  /**
   * True for a target of the same name listed under the same build file.
   */
  public boolean isRunningTarget(@NotNull PhingBuildTarget target) {
    // Compares by value, so any target object with this name under the same file matches,
    // including one from a newer parse.
    return Comparing.strEqual(myTargetName, target.getName()) && Comparing.equal(myBuildFile, target.getContextFile());
  }
}
