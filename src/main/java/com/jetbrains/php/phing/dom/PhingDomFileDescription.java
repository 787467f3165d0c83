/*
 * Tells the DOM framework which XML files are Phing build files: the root tag must be project, and
 * the file must carry the Phing mark from PhingUtils. An XML file with a project root that was
 * never marked is not treated as Phing.
 */
package com.jetbrains.php.phing.dom;

import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomFileDescription;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedProject;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Phing build files: a &lt;project&gt; root in a file marked as Phing.
 */
public class PhingDomFileDescription extends DomFileDescription<PhingPredefinedProject> {
  @NonNls private static final String PROJECT_TAG = "project";

  public PhingDomFileDescription() {
    super(PhingPredefinedProject.class, PROJECT_TAG);
  }

  @Override
  public boolean isMyFile(@NotNull XmlFile file) {
    return isPhingFile(file);
  }

  public static boolean isPhingFile(@NotNull XmlFile file) {
    XmlTag rootTag = file.getRootTag();
    // A file without a root tag, such as an empty one, is not a Phing file.
    return rootTag != null && PROJECT_TAG.equals(rootTag.getName()) && PhingUtils.isMarkedAsPhingFile(file.getVirtualFile());
  }
}
