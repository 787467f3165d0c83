/*
 * Captures a target's tag attributes once, at construction: its name, its description, and whether
 * it is hidden. It also records whether the target is the default, the file that declares it, and
 * the registered build file it is listed under. The project and context file come from that build
 * file, so a target imported from another file is still run through the file that registered it.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A target listed under a registered build file: declared there or in a file it imports.
 */
public class PhingBuildTarget {
  /**
   * Null when the tag has no name attribute.
   */
  private final String myName;
  private final String myDescription;
  private final VirtualFile myFile;
  private final PhingBuildFile myContextBuildFile;
  private final boolean myDefault;
  /**
   * Boolean.parseBoolean gives true only for "true" in any letter case; a missing or different
   * value leaves the target unhidden.
   */
  private final boolean myHiddenByAttribute;

  public PhingBuildTarget(@NotNull XmlTag tag, @NotNull VirtualFile file, @NotNull PhingBuildFile contextBuildFile, boolean isDefault) {
    myName = tag.getAttributeValue("name");
    myDescription = tag.getAttributeValue("description");
    myFile = file;
    myContextBuildFile = contextBuildFile;
    myDefault = isDefault;
    myHiddenByAttribute = Boolean.parseBoolean(tag.getAttributeValue("hidden"));
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }

  /**
   * The file that declares the target.
   */
  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  /**
   * The registered build file that the target is listed under.
   */
  @NotNull
  public PhingBuildFile getContextBuildFile() {
    return myContextBuildFile;
  }

  @NotNull
  public VirtualFile getContextFile() {
    return myContextBuildFile.getFile();
  }

  @NotNull
  public Project getProject() {
    return myContextBuildFile.getProject();
  }

  public boolean isDefault() {
    return myDefault;
  }

  public boolean isHiddenByAttribute() {
    return myHiddenByAttribute;
  }
}
