/*
 * Loads the Phing schema once, from phing-schema.xml next to this class, when the class is
 * initialised, and shares it through getSchema. For each Phing element, registerExtensions passes
 * the element, the registrar and the schema to PhingTagInfo, which registers the child tags and
 * attributes the schema allows.
 */
package com.jetbrains.php.phing.dom;

import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedElement;
import com.jetbrains.php.phing.dom.schema.PhingSchema;
import com.jetbrains.php.phing.dom.schema.PhingTagInfo;

import java.io.IOException;

import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Registers the tags and attributes that the Phing schema allows inside each element.
 */
public class PhingDomExtender extends DomExtender<PhingPredefinedElement> {
  @NonNls private static final String SCHEMA_RESOURCE = "phing-schema.xml";
  /**
   * Read in the static initialiser; if reading fails, the IllegalStateException makes
   * initialisation of the class fail.
   */
  private static final PhingSchema SCHEMA = readSchema();

  @NotNull
  public static PhingSchema getSchema() {
    return SCHEMA;
  }

  @Override
  public void registerExtensions(@NotNull PhingPredefinedElement element, @NotNull DomExtensionsRegistrar registrar) {
    PhingTagInfo.registerChildrenExtensions(element, registrar, SCHEMA);
  }

  private static PhingSchema readSchema() {
    try {
      // getResource resolves the name relative to this class's package.
      return PhingSchema.read(new SAXBuilder().build(PhingDomExtender.class.getResource(SCHEMA_RESOURCE)).getRootElement());
    }
    catch (JDOMException | IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
