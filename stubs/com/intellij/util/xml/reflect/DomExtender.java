// Stand-in for the IDE platform API: adds children and attributes to DOM elements of a class.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

public abstract class DomExtender<T extends DomElement> {
  public abstract void registerExtensions(@NotNull T element, @NotNull DomExtensionsRegistrar registrar);
}
