/*
 * Types elements that define properties; it adds nothing to PhingPredefinedElement, so only its
 * type tells such elements apart.
 */
package com.jetbrains.php.phing.dom.predefined;

import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tag that defines properties, such as &lt;property&gt;.
 */
public class PhingPredefinedPropertyDefiningElement extends PhingPredefinedElement {
  public PhingPredefinedPropertyDefiningElement(@NotNull XmlTag tag, @Nullable PhingPredefinedElement parent) {
    super(tag, parent);
  }
}
