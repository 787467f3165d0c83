// Stand-in for the IDE platform API: records the registrations of an extender into the element's
// generic info.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.XmlName;

import java.lang.reflect.Type;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DomExtensionsRegistrar {
  private final DomGenericInfo myInfo;

  public DomExtensionsRegistrar(@NotNull DomGenericInfo info) {
    myInfo = info;
  }

  @NotNull
  public DomExtension registerFixedNumberChildExtension(@NotNull XmlName name, @NotNull Type type) {
    return register(myInfo.myFixedChildren, name, type);
  }

  @NotNull
  public DomExtension registerCollectionChildrenExtension(@NotNull XmlName name, @NotNull Type type) {
    return register(myInfo.myCollectionChildren, name, type);
  }

  @NotNull
  public DomExtension registerGenericAttributeValueChildExtension(@NotNull XmlName name, @NotNull Type type) {
    return register(myInfo.myAttributes, name, type);
  }

  private static DomExtension register(Map<String, DomExtension> map, XmlName name, Type type) {
    DomExtension extension = new DomExtension(type);
    map.put(name.getLocalName(), extension);
    return extension;
  }
}
