// Stand-in for the IDE platform API: an inspection of the DOM model of files with this root; the
// checking engine is not rebuilt.
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

public abstract class BasicDomElementsInspection<T extends DomElement> {
  private final Class<T> myDomClass;

  protected BasicDomElementsInspection(@NotNull Class<T> domClass) {
    myDomClass = domClass;
  }

  @NotNull
  public Class<T> getDomClass() {
    return myDomClass;
  }
}
