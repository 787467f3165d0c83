/*
 * Checks the Phing schema model from end to end. The shipped schema must come back unchanged after
 * being written and read again. The first extender registered at com.intellij.dom.extender must
 * give a project element property and target children, and must give echo a level attribute whose
 * converter rejects unknown values. The first inspection class must target the project DOM class.
 * The other tests cover how PhingAttributeType turns type strings into shared instances, classes
 * or value lists, and how PhingTagInfo.registerChildrenExtensions adds children from a container
 * map.
 */
package com.jetbrains.php.phing.dom.schema;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.ResolvingConverter;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.jetbrains.php.phing.dom.PhingDomExtender;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedElement;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedProject;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedPropertyDefiningElement;
import com.jetbrains.php.phing.dom.schema.PhingSchema.Containers;
import com.jetbrains.php.phing.dom.schema.TagDescription.Anno;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PhingSchemaTest {
  @SuppressWarnings("unchecked")
  @Test
  void shippedSchemaRoundTripsAndRegistersTagsOfAPhingFile() throws Exception {
    String text = PhingDomExtender.getSchema().toStringRepresentation();
    // The schema text is parsed back with JDOM and written out again; equal text means read and
    // toStringRepresentation agree, so nothing is lost or changed between them.
    assertEquals(text, PhingSchema.read(new SAXBuilder().build(new StringReader(text)).getRootElement()).toStringRepresentation());

    // Takes the first extender of the point; the assertions below assume the Phing extender is the
    // one listed first.
    DomExtender<PhingPredefinedElement> extender = ExtensionPointName.<DomExtender<PhingPredefinedElement>>create("com.intellij.dom.extender").getExtensions(null).get(0);
    Element echoElement = new Element("echo");
    // The project tag holds the echo element as its only child, and that same element is wrapped
    // again below with the project as its parent.
    PhingPredefinedProject project = new PhingPredefinedProject(new XmlTag(new Element("project").addContent(echoElement)));
    extender.registerExtensions(project, new DomExtensionsRegistrar(project.getGenericInfo()));
    // Property children of a project get the property-defining element type rather than the plain
    // element type.
    assertEquals(PhingPredefinedPropertyDefiningElement.class, project.getGenericInfo().getCollectionChildDescription("property").getType());
    assertNotNull(project.getGenericInfo().getCollectionChildDescription("target"));

    PhingPredefinedElement echo = new PhingPredefinedElement(new XmlTag(echoElement), project);
    extender.registerExtensions(echo, new DomExtensionsRegistrar(echo.getGenericInfo()));
    // The level converter returns the text itself for a known level and null for an unknown one;
    // here info is accepted and loud is not.
    ResolvingConverter<String> converter = (ResolvingConverter<String>)echo.getGenericInfo().getAttributeChildDescription("level").getConverter();
    assertEquals("info", converter.fromString("info", null));
    assertNull(converter.fromString("loud", null));

    InspectionToolProvider inspections = ExtensionPointName.<InspectionToolProvider>create("com.intellij.inspectionToolProvider").getExtensions(null).get(0);
    // The inspection is created reflectively through its no-argument constructor; getDomClass
    // reports which root element it checks.
    BasicDomElementsInspection<?> inspection = (BasicDomElementsInspection<?>)inspections.getInspectionClasses()[0].getConstructor().newInstance();
    assertEquals(PhingPredefinedProject.class, inspection.getDomClass());
  }

  @Test
  void attributeTypeIsACachedTypeAClassOrAListOfValues() {
    // The string int resolves to the very instance that getForClass returns for Integer, so a type
    // string and a class share one instance.
    assertSame(PhingAttributeType.getForClass(Integer.class), PhingAttributeType.fromString("int"));
    // Null and the empty string map to one shared instance.
    assertSame(PhingAttributeType.fromString(""), PhingAttributeType.fromString(null));
    DomGenericInfo info = new DomGenericInfo();
    // A class name string yields a type that registers its attribute with that class as the
    // attribute type, here File.
    PhingAttributeType.fromString("java.io.File").registerXmlName("file", new DomExtensionsRegistrar(info));
    assertEquals(File.class, info.getAttributeChildDescription("file").getType());
    // A comma-separated string becomes a list of values, offered as converter variants in written
    // order; writeTo stores the same text under the type attribute.
    PhingAttributeType values = PhingAttributeType.fromString("yes,no");
    values.registerXmlName("flag", new DomExtensionsRegistrar(info));
    assertEquals(List.of("yes", "no"), info.getAttributeChildDescription("flag").getConverter().getVariants(null));
    Element element = new Element("flag");
    values.writeTo(element);
    assertEquals("yes,no", element.getAttributeValue("type"));
  }

  @Test
  void unknownContainerEntriesAreSkippedAndDescribedTagsKept() {
    // The echo tag has no children and no containers; the root tag lists only the TASKS container.
    PhingTagInfo echo = new PhingTagInfo("echo", List.of(), Map.of(), List.of(), null);
    PhingTagInfo root = new PhingTagInfo("root", List.of(), Map.of(), List.of(Containers.TASKS), null);
    Map<Containers, Map<String, TagDescription>> containers = new HashMap<>();
    // Every container gets an empty map first, so each container has a map and only TASKS receives
    // entries below.
    for (Containers container : Containers.values()) {
      containers.put(container, Map.of());
    }
    // Three entries: echo names a tag the schema describes, ghost points at the tag name missing,
    // which is absent from the schema's tag map, and print is parsed from the text form
    // echo:FIXED.
    containers.put(Containers.TASKS, Map.of("echo", new TagDescription("echo", Anno.COLLECTION), "ghost", new TagDescription("missing", Anno.COLLECTION),
                                            "print", TagDescription.getFromStringPresentation("echo:FIXED")));
    PhingSchema schema = new PhingSchema(root, Map.of("echo", echo), containers);
    PhingPredefinedElement parent = new PhingPredefinedElement(new XmlTag(new Element("parent")), null);
    // Root is registered as a collection child of parent before element is created under it; the
    // call below is then expected to return root's tag info.
    root.registerExtension("root", new DomExtensionsRegistrar(parent.getGenericInfo()), parent.getGenericInfo(), Anno.COLLECTION);
    PhingPredefinedElement element = new PhingPredefinedElement(new XmlTag(new Element("root")), parent);
    DomGenericInfo info = element.getGenericInfo();
    // Print is already registered as a fixed child of type String before the call, and it is still
    // String afterwards, so the existing registration is kept.
    new DomExtensionsRegistrar(info).registerFixedNumberChildExtension(new XmlName("print"), String.class);

    assertSame(root, PhingTagInfo.registerChildrenExtensions(element, new DomExtensionsRegistrar(info), schema));
    assertEquals(PhingPredefinedElement.class, info.getCollectionChildDescription("echo").getType());
    // No child is registered for ghost, because its tag missing has no entry in the tag map.
    assertNull(info.getCollectionChildDescription("ghost"));
    assertEquals(String.class, info.getFixedChildDescription("print").getType());
  }
}
