// Stand-in for the IDE platform API: the value of an XML attribute.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public interface GenericAttributeValue<T> {
  @Nullable
  T getValue();
}
