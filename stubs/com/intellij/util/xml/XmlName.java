// Stand-in for the IDE platform API: the name of an XML tag or attribute.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

public class XmlName {
  private final String myLocalName;

  public XmlName(@NotNull String localName) {
    myLocalName = localName;
  }

  @NotNull
  public String getLocalName() {
    return myLocalName;
  }
}
