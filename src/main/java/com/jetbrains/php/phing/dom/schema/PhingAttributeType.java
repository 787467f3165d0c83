/*
 * Describes the declared type of a Phing attribute and turns it into an IntelliJ DOM attribute
 * extension. A type is either class-based, registering a generic attribute value of that class, or
 * values-based, registering a String attribute whose converter offers a fixed list of words. Types
 * round-trip through a "type" XML attribute: writeTo stores the representation, and
 * readFrom/fromString first try a cached short id or class name and fall back to a comma-separated
 * value list.
 */
package com.jetbrains.php.phing.dom.schema;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtension;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class PhingAttributeType {

  /**
   * Keyed by representation and built from the class cache in the static block, so "boolean" gives
   * the shared Boolean type and "" gives the String type.
   */
  private static final Map<String, ClassBasedType> FREQUENT_ID_TO_CLASS_TYPE_CACHE;
  private static final Map<Class, ClassBasedType> FREQUENT_CLASS_TYPE_CACHE;

  static {
    final Map<Class, ClassBasedType> classToType = new HashMap<Class, ClassBasedType>();
    classToType.put(String.class, new ClassBasedType(String.class, ""));
    classToType.put(Boolean.class, new ClassBasedType(Boolean.class, "boolean"));
    classToType.put(Integer.class, new ClassBasedType(Integer.class, "int"));
    classToType.put(PsiFileSystemItem.class, new ClassBasedType(PsiFileSystemItem.class, "psiFSItem"));
    FREQUENT_CLASS_TYPE_CACHE = Collections.unmodifiableMap(classToType);
    final Map<String, ClassBasedType> idToType = new HashMap<String, ClassBasedType>();
    for (ClassBasedType classBasedType : FREQUENT_CLASS_TYPE_CACHE.values()) {
      idToType.put(classBasedType.getRepresentation(), classBasedType);
    }
    FREQUENT_ID_TO_CLASS_TYPE_CACHE = Collections.unmodifiableMap(idToType);
  }

  @NotNull
  abstract DomExtension registerXmlName(String name, DomExtensionsRegistrar registrar);

  void writeTo(Element element) {
    final String representation = getRepresentation();
    // A blank representation writes nothing. The String type uses "", so it writes no attribute
    // and still reads back as String: the absent value arrives as null and parseRepresentation
    // turns it into "".
    if (!StringUtil.isEmptyOrSpaces(representation)) {
      element.setAttribute(TYPE_ATTRIBUTE_NAME, representation);
    }
  }

  @Nullable
  protected abstract String getRepresentation();

  @SuppressWarnings("ConstantConditions")
  @NotNull
  static PhingAttributeType fromString(@Nullable String description) {
    // The class parse is tried first. For "a,b", Class.forName throws, the class parse returns
    // null, and the values parse yields the list [a, b]. The values parse always builds an
    // instance, so the result is never null.
    PhingAttributeType result = ClassBasedType.parseRepresentation(description);
    if (result == null) {
      result = ValuesBasedType.parseRepresentation(description);
    }
    return result;
  }

  @NonNls private static final String TYPE_ATTRIBUTE_NAME = "type";

  @NotNull
  public static PhingAttributeType readFrom(final Element element) {
    final String typeValue = element.getAttributeValue(TYPE_ATTRIBUTE_NAME);
    return fromString(typeValue);
  }

  /**
   * Each of the four cached classes returns its shared instance. Any other class gets a new type
   * whose representation is its full class name, which parseRepresentation can load again with
   * Class.forName.
   */
  public static PhingAttributeType getForClass(final Class aClass) {
    final ClassBasedType type = FREQUENT_CLASS_TYPE_CACHE.get(aClass);
    if (type != null) {
      return type;
    }
    return new ClassBasedType(aClass);
  }

  private static class ValuesBasedType extends PhingAttributeType {

    private final List<String> myValues;

    private ValuesBasedType(final List<String> values) {
      myValues = values;
    }

    @Override
    @NotNull
    DomExtension registerXmlName(final String name, final DomExtensionsRegistrar registrar) {
      final DomExtension extension = registrar.registerGenericAttributeValueChildExtension(new XmlName(name), String.class);
      // The converter offers the listed values as completion variants and accepts only an exact
      // match.
      extension.setConverter(new ValuesResolvingConverter(myValues));
      return extension;
    }

    @Override
    protected String getRepresentation() {
      // Joined with the same comma that parseRepresentation splits on.
      return StringUtil.join(myValues, ",");
    }

    public static PhingAttributeType parseRepresentation(final String description) {
      final List<String> values = StringUtil.split(description, ",");
      return new ValuesBasedType(values);
    }
  }

  private static class ClassBasedType extends PhingAttributeType {

    private final Class myType;
    private final String myRepresentation;

    private ClassBasedType(final Class type) {
      this(type, type.getName());
    }

    private ClassBasedType(final Class type, @NonNls final String representation) {
      myType = type;
      myRepresentation = representation;
    }

    @Override
    @NotNull
    DomExtension registerXmlName(String name, final DomExtensionsRegistrar registrar) {
      return registrar.registerGenericAttributeValueChildExtension(new XmlName(name), myType);
    }

    @Override
    protected String getRepresentation() {
      return myRepresentation;
    }

    public Class getType() {
      return myType;
    }

    public static PhingAttributeType parseRepresentation(String description) {
      // A missing description becomes "", which the cache maps to the String type.
      description = StringUtil.notNullize(description);
      final ClassBasedType frequentType = FREQUENT_ID_TO_CLASS_TYPE_CACHE.get(description);
      if (frequentType != null) {
        return frequentType;
      }
      final Class result;
      try {
        // Any text not in the cache is treated as a fully qualified class name. A name that cannot
        // be loaded returns null, so fromString falls back to a value list.
        result = Class.forName(description);
      }
      catch (ClassNotFoundException e) {
        return null;
      }
      return result == null ? null : getForClass(result);
    }
  }
}
