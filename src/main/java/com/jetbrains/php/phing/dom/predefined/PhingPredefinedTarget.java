/*
 * Types target elements; it adds nothing to PhingPredefinedElement beyond its type.
 */
package com.jetbrains.php.phing.dom.predefined;

import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A &lt;target&gt; tag.
 */
public class PhingPredefinedTarget extends PhingPredefinedElement {
  public PhingPredefinedTarget(@NotNull XmlTag tag, @Nullable PhingPredefinedElement parent) {
    super(tag, parent);
  }
}
