// Stand-in for the IDE platform API: tells the host which XML files have a DOM model with this root.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;

public abstract class DomFileDescription<T> {
  /**
   * Both arguments are dropped here, while the platform class keeps the root element class and
   * root tag name.
   */
  protected DomFileDescription(@NotNull Class<T> rootElementClass, @NotNull String rootTagName) {
  }

  public abstract boolean isMyFile(@NotNull XmlFile file);
}
