package com.jetbrains.php.phing.dom;

import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedProject;

/**
 * Validates the DOM model of Phing build files.
 */
public class PhingDomInspection extends BasicDomElementsInspection<PhingPredefinedProject> {
  /**
   * Covers the same root element as PhingDomFileDescription.
   */
  public PhingDomInspection() {
    super(PhingPredefinedProject.class);
  }
}
