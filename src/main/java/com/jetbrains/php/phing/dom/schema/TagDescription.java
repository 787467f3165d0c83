package com.jetbrains.php.phing.dom.schema;

import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtension;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import com.intellij.util.xml.reflect.DomGenericInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A child tag in the schema: the id of its tag info and how many times it may occur. Its string
 * form, used as an XML attribute value, is the id, followed by ":FIXED" for a single child.
 */
public class TagDescription {
  private static final char ANNO_SEPARATOR = ':';

  /**
   * How a child tag is registered: any number of times, or once.
   */
  public enum Anno {
    COLLECTION {
      @Nullable
      @Override
      public DomExtension getDescription(@NotNull DomGenericInfo info, @NotNull String name) {
        return info.getCollectionChildDescription(name);
      }

      @NotNull
      @Override
      public DomExtension register(@NotNull DomExtensionsRegistrar registrar, @NotNull String name, @NotNull Class<?> aClass) {
        return registrar.registerCollectionChildrenExtension(new XmlName(name), aClass);
      }
    },
    FIXED {
      @Nullable
      @Override
      public DomExtension getDescription(@NotNull DomGenericInfo info, @NotNull String name) {
        return info.getFixedChildDescription(name);
      }

      @NotNull
      @Override
      public DomExtension register(@NotNull DomExtensionsRegistrar registrar, @NotNull String name, @NotNull Class<?> aClass) {
        return registrar.registerFixedNumberChildExtension(new XmlName(name), aClass);
      }
    };

    /**
     * What the element has registered for this name, or null.
     */
    @Nullable
    public abstract DomExtension getDescription(@NotNull DomGenericInfo info, @NotNull String name);

    @NotNull
    public abstract DomExtension register(@NotNull DomExtensionsRegistrar registrar, @NotNull String name, @NotNull Class<?> aClass);
  }

  private final String myId;
  private final Anno myAnno;

  public TagDescription(@NotNull String id, @NotNull Anno anno) {
    myId = id;
    myAnno = anno;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public Anno getAnno() {
    return myAnno;
  }

  @NotNull
  public String getStringPresentation() {
    // COLLECTION is the default and carries no suffix, so "build" reads back as COLLECTION and
    // "build:FIXED" as FIXED.
    return myAnno == Anno.COLLECTION ? myId : myId + ANNO_SEPARATOR + myAnno.name();
  }

  @NotNull
  public static TagDescription getFromStringPresentation(@NotNull String presentation) {
    // The first ':' ends the id, so an id must not itself hold ':'.
    int index = presentation.indexOf(ANNO_SEPARATOR);
    // No separator means the default kind, which matches how getStringPresentation writes
    // COLLECTION.
    if (index < 0) {
      return new TagDescription(presentation, Anno.COLLECTION);
    }
    // valueOf is case-sensitive and throws IllegalArgumentException for a suffix other than an
    // Anno name, such as "x:fixed".
    return new TagDescription(presentation.substring(0, index), Anno.valueOf(presentation.substring(index + 1)));
  }
}
