// Stand-in for the IDE platform API: an element of an XML file's DOM model.
package com.intellij.util.xml;

import com.intellij.util.xml.reflect.DomGenericInfo;

import org.jetbrains.annotations.NotNull;

public interface DomElement {
  @NotNull
  DomGenericInfo getGenericInfo();
}
