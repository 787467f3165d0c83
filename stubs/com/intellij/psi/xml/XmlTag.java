// Stand-in for the IDE platform API: an XML tag with its name, attributes and sub-tags.
package com.intellij.psi.xml;

import org.jdom2.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlTag {
  private final Element myElement;

  public XmlTag(@NotNull Element element) {
    myElement = element;
  }

  @NotNull
  public String getName() {
    return myElement.getName();
  }

  @Nullable
  public String getAttributeValue(@NotNull String name) {
    return myElement.getAttributeValue(name);
  }

  public XmlTag @NotNull [] getSubTags() {
    return myElement.getChildren().stream().map(XmlTag::new).toArray(XmlTag[]::new);
  }
}
