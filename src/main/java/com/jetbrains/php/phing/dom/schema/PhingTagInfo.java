/*
 * Describes one Phing tag: its id, its attributes, its named child tags, the containers whose
 * members may nest inside it, and the DOM element class used when the tag is registered. The
 * constructor freezes sorted copies and derives the names of property-defining attributes.
 * register installs DOM extensions for attributes, explicit children and container members, each
 * child going through registerExtension on that child's own info, looked up in the schema. writeTo
 * and read convert the info to and from a JDOM element inside a PhingSchema document.
 */
package com.jetbrains.php.phing.dom.schema;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.reflect.DomExtension;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedElement;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedPropertyDefiningElement;
import com.jetbrains.php.phing.dom.schema.PhingSchema.Containers;
import com.jetbrains.php.phing.dom.schema.TagDescription.Anno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhingTagInfo {

  private static final Logger LOG = Logger.getInstance(PhingTagInfo.class);

  private final String myId;
  private final List<PhingAttributeInfo> myAttributes;
  private final Map<String, TagDescription> myChildTagsNameToIds;
  private final List<Containers> myContainers;
  private final Class<? extends PhingPredefinedElement> myClassToRegister;
  private final List<String> myPropertyNames;

  public PhingTagInfo(final String id,
                      final List<PhingAttributeInfo> attributes,
                      final Map<String, TagDescription> childTagsIds,
                      final List<Containers> containers,
                      @Nullable final Class<? extends PhingPredefinedElement> classToRegister) {
    myId = id;
    // Attributes are sorted by NAME_COMPARATOR, so registration and writing follow that order, and
    // the property names below come out in it too.
    final List<PhingAttributeInfo> list = new ArrayList<PhingAttributeInfo>(attributes);
    Collections.sort(list, PhingAttributeInfo.NAME_COMPARATOR);
    myAttributes = Collections.unmodifiableList(list);
    myChildTagsNameToIds = PhingSchema.copySortedUnmodifiable(childTagsIds);
    myContainers = Collections.unmodifiableList(new ArrayList<Containers>(containers));
    // A null class means the default PhingPredefinedElement, which writeTo then leaves out of the
    // class attribute.
    myClassToRegister = classToRegister == null ? PhingPredefinedElement.class : classToRegister;
    // The test uses the parameter, not the defaulted field. With null, property names are still
    // gathered; with a class outside PhingPredefinedPropertyDefiningElement, the list is empty.
    // For example, attributes dir and name, where only name is a property, give [name] when the
    // class is null.
    if (classToRegister != null && !PhingPredefinedPropertyDefiningElement.class.isAssignableFrom(classToRegister)) {
      myPropertyNames = Collections.emptyList();
    }
    else {
      final List<String> names = new ArrayList<String>();
      for (PhingAttributeInfo attribute : list) {
        if (attribute.isProperty()) {
          names.add(attribute.getName());
        }
      }
      myPropertyNames = Collections.unmodifiableList(names);
    }
  }

  public String getId() {
    return myId;
  }

  public Map<String, TagDescription> getChildTagsNameToIds() {
    return myChildTagsNameToIds;
  }

  @NotNull
  public List<String> getPropertyNames() {
    return myPropertyNames;
  }

  public List<Containers> getContainers() {
    return myContainers;
  }

  /**
   * Order is attributes, then explicitly named children, then every member of each container this
   * tag accepts. Each child's extension is registered through the child's own info, which carries
   * its class.
   */
  private void register(final DomExtensionsRegistrar registrar,
                        final PhingSchema schema,
                        final DomGenericInfo genericInfo) {
    for (PhingAttributeInfo attribute : myAttributes) {
      attribute.registerAsChildOf(registrar);
    }
    for (Map.Entry<String, TagDescription> entry : myChildTagsNameToIds.entrySet()) {
      final String tagName = entry.getKey();
      // Children are stored by id and the schema resolves the id to the child's info; the map key
      // is the tag name under which the child is registered.
      final String tagId = entry.getValue().getId();
      final PhingTagInfo tagInfo = schema.getTagInfo(tagId);
      if (tagInfo == null) {
        LOG.error("Failed to find description for id " + tagId);
        return;
      }
      tagInfo.registerExtension(tagName, registrar, genericInfo, entry.getValue().getAnno());
    }
    for (Containers container : myContainers) {
      final Map<String, TagDescription> nameToDescription = container.getNameToIdMap(schema);
      for (Map.Entry<String, TagDescription> entry : nameToDescription.entrySet()) {
        // Container members whose id has no info are skipped without logging.
        final PhingTagInfo info = schema.getTagInfo(entry.getValue().getId());
        if (info != null) {
          info.registerExtension(entry.getKey(), registrar, genericInfo, entry.getValue().getAnno());
        }
      }
    }
  }

  @Nullable
  public static PhingTagInfo registerChildrenExtensions(@NotNull final PhingPredefinedElement element,
                                                       @NotNull final DomExtensionsRegistrar registrar,
                                                       @NotNull final PhingSchema schema) {
    // Works only for elements that already carry an info; otherwise nothing is registered and null
    // is returned.
    final PhingTagInfo info = element.getPhingInfo();
    if (info != null) {
      info.register(registrar, schema, element.getGenericInfo());
    }
    return info;
  }

  public void registerExtension(@NotNull final String name,
                                @NotNull final DomExtensionsRegistrar registrar,
                                final DomGenericInfo elementInfo,
                                final Anno anno) {
    // register only when the element has no description for this name yet
    if (anno.getDescription(elementInfo, name) == null) {
      // The extension is typed with this tag's class and then linked to this info through
      // registerTagInfo.
      final DomExtension extension = anno.register(registrar, name, myClassToRegister);
      PhingPredefinedElement.registerTagInfo(extension, this);
    }
  }

  public void writeTo(final Element tagElement) {
    // The attrs element is always written, even when empty, because read expects it.
    final Element attributesRoot = new Element("attrs");
    tagElement.addContent(attributesRoot);

    for (PhingAttributeInfo attribute : myAttributes) {
      final Element attrElement = attribute.writeTo();
      attributesRoot.addContent(attrElement);
    }
    // The children element and the container attribute are written only when non-empty; read
    // treats their absence as empty.
    if (!myChildTagsNameToIds.isEmpty()) {
      final Element childrenElement = new Element("children");
      tagElement.addContent(childrenElement);

      for (Map.Entry<String, TagDescription> entry : myChildTagsNameToIds.entrySet()) {
        childrenElement.setAttribute(entry.getKey(), entry.getValue().getStringPresentation());
      }
    }
    if (!myContainers.isEmpty()) {
      final List<String> values = new ArrayList<String>();
      for (Containers container : myContainers) {
        values.add(container.getAttributeValue());
      }
      tagElement.setAttribute("container", StringUtil.join(values, ","));
    }
    if (myClassToRegister != null && myClassToRegister != PhingPredefinedElement.class) {
      tagElement.setAttribute("class", myClassToRegister.getName());
    }
  }

  public static PhingTagInfo read(final Element element) {
    // Mirrors writeTo: attrs is required, children and container are optional, and the id is the
    // element name.
    final Element attrs = element.getChild("attrs");
    final List<PhingAttributeInfo> attributeInfos = new ArrayList<PhingAttributeInfo>();
    for (Element attribute : attrs.getChildren()) {
      attributeInfos.add(PhingAttributeInfo.readFrom(attribute));
    }
    final Element children = element.getChild("children");
    final Map<String, TagDescription> childNameToId = new HashMap<String, TagDescription>();
    if (children != null) {
      for (Attribute attribute : children.getAttributes()) {
        childNameToId.put(attribute.getName(), TagDescription.getFromStringPresentation(attribute.getValue()));
      }
    }
    final String id = element.getName();

    final List<Containers> containers;
    final String containerValue = element.getAttributeValue("container");
    if (!StringUtil.isEmpty(containerValue)) {
      containers = new ArrayList<Containers>();
      final List<String> values = StringUtil.split(containerValue, ",");
      // Walks the enum rather than the text, so the order follows declaration order and unknown
      // words are dropped: "type,task" gives [TASKS, TYPES].
      for (Containers container : Containers.values()) {
        if (values.contains(container.getAttributeValue())) {
          containers.add(container);
        }
      }
    }
    else {
      containers = Collections.emptyList();
    }
    final String classToRegisterValue = element.getAttributeValue("class");
    Class classToRegister = null;
    if (!StringUtil.isEmptyOrSpaces(classToRegisterValue)) {
      try {
        // A class that cannot be loaded is logged and left null, so the constructor falls back to
        // PhingPredefinedElement.
        classToRegister = Class.forName(classToRegisterValue);
      }
      catch (ClassNotFoundException e) {
        LOG.error("Failed to create class " + classToRegisterValue, e);
      }
    }
    return new PhingTagInfo(id, attributeInfos, childNameToId, containers, classToRegister);
  }
}
