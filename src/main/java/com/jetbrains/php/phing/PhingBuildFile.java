/*
 * Holds one registered build file together with the per-file settings that PhingRunner turns into
 * a command line: free-form options, -D properties and the names of targets to hide. The file and
 * the project are fixed at construction. The setters store a copy of the passed list, while the
 * getters return the stored list itself.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A registered build file with its own settings: command-line options, properties and the targets
 * to hide.
 */
public class PhingBuildFile {
  private final VirtualFile myFile;
  private final Project myProject;
  /**
   * Null until set; PhingRunner treats null as no options.
   */
  private String myCommandLineOptions;
  private List<PhingBuildFileProperty> myCommandLineProperties = new ArrayList<>();
  private List<String> myTargetsToHide = new ArrayList<>();

  public PhingBuildFile(@NotNull VirtualFile file, @NotNull Project project) {
    myFile = file;
    myProject = project;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getPresentableName() {
    return myFile.getName();
  }

  @Nullable
  public String getCommandLineOptions() {
    return myCommandLineOptions;
  }

  public void setCommandLineOptions(@Nullable String commandLineOptions) {
    myCommandLineOptions = commandLineOptions;
  }

  @NotNull
  public List<PhingBuildFileProperty> getCommandLineProperties() {
    return myCommandLineProperties;
  }

  /**
   * The list is copied, so later changes to the passed list are not seen.
   */
  public void setCommandLineProperties(@NotNull List<PhingBuildFileProperty> commandLineProperties) {
    myCommandLineProperties = new ArrayList<>(commandLineProperties);
  }

  @NotNull
  public List<String> getTargetsToHide() {
    return myTargetsToHide;
  }

  public void setTargetsToHide(@NotNull List<String> targetsToHide) {
    // Copied like the properties, so later changes to the caller's list do not reach this build
    // file.
    myTargetsToHide = new ArrayList<>(targetsToHide);
  }
}
