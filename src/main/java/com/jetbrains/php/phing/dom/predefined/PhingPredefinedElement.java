package com.jetbrains.php.phing.dom.predefined;

import com.intellij.openapi.util.Key;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.reflect.DomExtension;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.jetbrains.php.phing.dom.schema.PhingTagInfo;
import com.jetbrains.php.phing.dom.schema.TagDescription.Anno;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tag of a Phing build file whose children and attributes come from the Phing schema.
 */
public class PhingPredefinedElement implements DomElement {
  /**
   * Schema info is kept on the DOM extensions under this key.
   */
  private static final Key<PhingTagInfo> TAG_INFO_KEY = Key.create("PhingTagInfo");

  private final XmlTag myTag;
  @Nullable private final PhingPredefinedElement myParent;
  /**
   * Empty until the extender registers this tag's children and attributes.
   */
  private final DomGenericInfo myGenericInfo = new DomGenericInfo();

  public PhingPredefinedElement(@NotNull XmlTag tag, @Nullable PhingPredefinedElement parent) {
    myTag = tag;
    myParent = parent;
  }

  @NotNull
  @Override
  public DomGenericInfo getGenericInfo() {
    return myGenericInfo;
  }

  /**
   * The schema info that registerTagInfo attached to the extension the parent registered this tag
   * under; null when there is none.
   */
  @Nullable
  public PhingTagInfo getPhingInfo() {
    // The root has no parent; PhingPredefinedProject supplies its own info.
    if (myParent == null) {
      return null;
    }
    // Kinds are tried in declaration order; the first extension found decides, even when it
    // carries no info.
    for (Anno anno : Anno.values()) {
      DomExtension extension = anno.getDescription(myParent.getGenericInfo(), myTag.getName());
      if (extension != null) {
        return extension.getUserData(TAG_INFO_KEY);
      }
    }
    return null;
  }

  public static void registerTagInfo(@NotNull DomExtension extension, @NotNull PhingTagInfo info) {
    extension.putUserData(TAG_INFO_KEY, info);
  }

  /**
   * The name attribute.
   */
  @NotNull
  public GenericAttributeValue<String> findName() {
    // Read from the tag on each call, so later edits show; null when the attribute is missing.
    return () -> myTag.getAttributeValue("name");
  }
}
