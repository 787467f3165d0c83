/*
 * Stands for the project root element; having no parent, it takes its schema info directly from
 * the shared schema instead of from an extension registered by a parent.
 */
package com.jetbrains.php.phing.dom.predefined;

import com.intellij.psi.xml.XmlTag;
import com.jetbrains.php.phing.dom.PhingDomExtender;
import com.jetbrains.php.phing.dom.schema.PhingTagInfo;

import org.jetbrains.annotations.NotNull;

/**
 * The &lt;project&gt; root of a Phing build file.
 */
public class PhingPredefinedProject extends PhingPredefinedElement {
  public PhingPredefinedProject(@NotNull XmlTag tag) {
    // The root has no parent element.
    super(tag, null);
  }

  @NotNull
  @Override
  public PhingTagInfo getPhingInfo() {
    return PhingDomExtender.getSchema().getProjectTagInfo();
  }
}
