/*
 * Reads and writes one attribute entry of the schema and registers it with the DOM. readFrom
 * builds it from an element whose tag name is the attribute name, and writeTo produces the same
 * form. registerAsChildOf lets the attribute's PhingAttributeType register the XML name, and that
 * type also decides what else the element carries.
 */
package com.jetbrains.php.phing.dom.schema;

import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

import java.util.Comparator;

import org.jdom2.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * An attribute in the schema: its name, its type, and whether its value names a property that the
 * tag defines. Its element form is &lt;name type="…" property="true"/&gt;.
 */
public class PhingAttributeInfo {
  /**
   * Orders attributes alphabetically by name.
   */
  public static final Comparator<PhingAttributeInfo> NAME_COMPARATOR = Comparator.comparing(PhingAttributeInfo::getName);
  @NonNls private static final String PROPERTY_ATTRIBUTE_NAME = "property";

  private final String myName;
  private final PhingAttributeType myType;
  private final boolean myProperty;

  private PhingAttributeInfo(@NotNull String name, @NotNull PhingAttributeType type, boolean property) {
    myName = name;
    myType = type;
    myProperty = property;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public boolean isProperty() {
    return myProperty;
  }

  public void registerAsChildOf(@NotNull DomExtensionsRegistrar registrar) {
    myType.registerXmlName(myName, registrar);
  }

  @NotNull
  public Element writeTo() {
    Element element = new Element(myName);
    myType.writeTo(element);
    // The property flag is written only when true; readFrom reads a missing flag as false, so a
    // write and a later read give the same value.
    if (myProperty) {
      element.setAttribute(PROPERTY_ATTRIBUTE_NAME, Boolean.TRUE.toString());
    }
    return element;
  }

  @NotNull
  public static PhingAttributeInfo readFrom(@NotNull Element element) {
    // parseBoolean accepts only "true" in any letter case; any other value or a missing attribute
    // means the attribute is not a property.
    return new PhingAttributeInfo(element.getName(), PhingAttributeType.readFrom(element),
                                  Boolean.parseBoolean(element.getAttributeValue(PROPERTY_ATTRIBUTE_NAME)));
  }
}
