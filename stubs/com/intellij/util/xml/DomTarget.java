// Stand-in for the IDE platform API: a DOM element as the target of a source element.
package com.intellij.util.xml;

import com.intellij.pom.PomTarget;

import org.jetbrains.annotations.NotNull;

public class DomTarget implements PomTarget {
  private final DomElement myDomElement;

  private DomTarget(DomElement domElement) {
    myDomElement = domElement;
  }

  /**
   * This stub always gives a target, while the platform returns null for an element that has no
   * name value.
   */
  @NotNull
  public static DomTarget getTarget(@NotNull DomElement element) {
    return new DomTarget(element);
  }

  @NotNull
  public DomElement getDomElement() {
    return myDomElement;
  }
}
