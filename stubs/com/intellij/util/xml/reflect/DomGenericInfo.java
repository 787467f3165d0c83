// Stand-in for the IDE platform API: what is registered on a DOM element, by tag or attribute name.
package com.intellij.util.xml.reflect;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DomGenericInfo {
  final Map<String, DomExtension> myFixedChildren = new HashMap<>();
  final Map<String, DomExtension> myCollectionChildren = new HashMap<>();
  final Map<String, DomExtension> myAttributes = new HashMap<>();

  @Nullable
  public DomExtension getFixedChildDescription(@NotNull String tagName) {
    return myFixedChildren.get(tagName);
  }

  @Nullable
  public DomExtension getCollectionChildDescription(@NotNull String tagName) {
    return myCollectionChildren.get(tagName);
  }

  @Nullable
  public DomExtension getAttributeChildDescription(@NotNull String attributeName) {
    return myAttributes.get(attributeName);
  }
}
