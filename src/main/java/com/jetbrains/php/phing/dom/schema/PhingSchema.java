/*
 * Holds a Phing schema: a tag info for the project element, a table of tag infos by id, and four
 * name-to-description maps for the tasks, types, selectors and conditions containers. All maps are
 * copied into case-insensitive, sorted, read-only maps, so lookups ignore case and output order is
 * stable. toStringRepresentation writes the whole schema as one XML string. read rebuilds it from
 * the parsed element and then runs a consistency check that can reject it.
 */
package com.jetbrains.php.phing.dom.schema;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class PhingSchema {

  /**
   * Each constant ties a container to three things: the XML element name used when writing the
   * schema, the short word used in a tag's container attribute, and the schema map holding its
   * members.
   */
  public enum Containers {
    TASKS("tasks", "task") {
      @Override
      public Map<String, TagDescription> getNameToIdMap(final PhingSchema schema) {
        return schema.getTaskNameToDescription();
      }
    },
    TYPES("types", "type") {
      @Override
      public Map<String, TagDescription> getNameToIdMap(final PhingSchema schema) {
        return schema.getTypesNameToDescription();
      }
    },
    SELECTORS("selectors", "selector") {
      @Override
      public Map<String, TagDescription> getNameToIdMap(final PhingSchema schema) {
        return schema.getSelectorsNameToDescription();
      }
    },
    CONDITIONS("conditions", "condition") {
      @Override
      public Map<String, TagDescription> getNameToIdMap(final PhingSchema schema) {
        return schema.getConditionsNameToDescription();
      }
    };

    private final String myTagName;
    private final String myAttributeValue;

    Containers(String tagName, String attributeValue) {
      myTagName = tagName;
      myAttributeValue = attributeValue;
    }

    public String getTagName() {
      return myTagName;
    }

    public String getAttributeValue() {
      return myAttributeValue;
    }

    public abstract Map<String, TagDescription> getNameToIdMap(final PhingSchema schema);
  }

  /**
   * Case-insensitive ordering for the TreeMaps, so the keys "Copy" and "copy" fall into one entry
   * and the later put replaces the value.
   */
  private static final Comparator<String> IGNORE_CASE_COMPARATOR = new Comparator<String>() {
    @Override
    public int compare(final String o1, final String o2) {
      return StringUtil.compare(o1, o2, true);
    }
  };

  @NonNls private static final String TAGS_TAG = "tags";
  @NonNls private static final String PROJECT_SCHEMA_TAG = "project";

  private final Map<String, PhingTagInfo> myIdToTags;
  private final Map<String, TagDescription> myTaskNameToId;
  private final Map<String, TagDescription> myTypesNameToId;
  private final Map<String, TagDescription> mySelectorsNameToId;
  private final Map<String, TagDescription> myConditionsNameToId;
  private final PhingTagInfo myProjectInfo;

  public PhingSchema(final PhingTagInfo projectInfo,
                    final Map<String, PhingTagInfo> idToTags,
                    final Map<Containers, Map<String, TagDescription>> nameToIds) {
    myProjectInfo = projectInfo;
    // nameToIds must hold a map for all four containers; a missing one reaches putAll as null and
    // fails.
    myIdToTags = copySortedUnmodifiable(idToTags);
    myTaskNameToId = copySortedUnmodifiable(nameToIds.get(Containers.TASKS));
    myTypesNameToId = copySortedUnmodifiable(nameToIds.get(Containers.TYPES));
    mySelectorsNameToId = copySortedUnmodifiable(nameToIds.get(Containers.SELECTORS));
    myConditionsNameToId = copySortedUnmodifiable(nameToIds.get(Containers.CONDITIONS));
  }

  /**
   * Copies rather than wraps, so later changes to the caller's map do not show through.
   * PhingTagInfo also uses this for its child map.
   */
  public static <T> Map<String, T> copySortedUnmodifiable(final Map<String, T> map) {
    final Map<String, T> sortedMap = new TreeMap<String, T>(IGNORE_CASE_COMPARATOR);
    sortedMap.putAll(map);
    return Collections.unmodifiableMap(sortedMap);
  }

  public PhingTagInfo getProjectTagInfo() {
    return myProjectInfo;
  }

  @Nullable
  public PhingTagInfo getTagInfo(final String id) {
    return myIdToTags.get(id);
  }

  public Map<String, TagDescription> getTaskNameToDescription() {
    return myTaskNameToId;
  }

  public Map<String, TagDescription> getTypesNameToDescription() {
    return myTypesNameToId;
  }

  public Map<String, TagDescription> getSelectorsNameToDescription() {
    return mySelectorsNameToId;
  }

  public Map<String, TagDescription> getConditionsNameToDescription() {
    return myConditionsNameToId;
  }

  /**
   * A non-null return is a message that read turns into an IllegalStateException.
   */
  private String ensureConsistency() {
    return null;
  }

  /**
   * Produces a schema element holding a project element, one element per container whose
   * attributes map tag names to description strings, and a tags element with one child named after
   * each tag id.
   */
  public String toStringRepresentation() {
    final Element root = new Element("schema");
    final Element projectElement = new Element(PROJECT_SCHEMA_TAG);
    root.addContent(projectElement);
    myProjectInfo.writeTo(projectElement);
    for (Containers container : Containers.values()) {
      final Element element = new Element(container.getTagName());
      root.addContent(element);
      // Each container's member names become attribute names, so they must be legal XML attribute
      // names for JDOM to accept them.
      for (Map.Entry<String, TagDescription> entry : container.getNameToIdMap(this).entrySet()) {
        element.setAttribute(entry.getKey(), entry.getValue().getStringPresentation());
      }
    }
    final Element others = new Element(TAGS_TAG);
    root.addContent(others);
    for (Map.Entry<String, PhingTagInfo> entry : myIdToTags.entrySet()) {
      // The id becomes the element name, so it must also be a legal XML name; read takes the id
      // back from that name.
      final Element typeElement = new Element(entry.getKey());
      others.addContent(typeElement);
      entry.getValue().writeTo(typeElement);
    }
    return new XMLOutputter().outputString(root);
  }

  /**
   * Expects the layout written by toStringRepresentation: a tags child, all four container
   * children and a project child.
   */
  public static PhingSchema read(final Element element) {
    final Element others = element.getChild(TAGS_TAG);
    final Map<String, PhingTagInfo> idToTag = new HashMap<String, PhingTagInfo>();
    for (Element tagDescription : others.getChildren()) {
      final String id = tagDescription.getName();
      final PhingTagInfo info = PhingTagInfo.read(tagDescription);
      idToTag.put(id, info);
    }
    final Map<Containers, Map<String, TagDescription>> containerToMaps = new HashMap<Containers, Map<String, TagDescription>>();
    for (Containers container : Containers.values()) {
      final Element containerElement = element.getChild(container.getTagName());
      final Map<String, TagDescription> nameToId = new HashMap<String, TagDescription>();
      for (Attribute attribute : containerElement.getAttributes()) {
        // Attribute values go back through TagDescription's string form, mirroring
        // getStringPresentation on write.
        nameToId.put(attribute.getName(), TagDescription.getFromStringPresentation(attribute.getValue()));
      }
      containerToMaps.put(container, nameToId);
    }
    final Element projectElement = element.getChild(PROJECT_SCHEMA_TAG);
    final PhingTagInfo projectInfo = PhingTagInfo.read(projectElement);
    final PhingSchema schema = new PhingSchema(projectInfo, idToTag, containerToMaps);
    // The schema is built first so the check sees the sorted maps; any message aborts loading.
    final String consistentMessage = schema.ensureConsistency();
    if (consistentMessage != null) {
      throw new IllegalStateException("Invalid schema: " + consistentMessage);
    }
    return schema;
  }
}
