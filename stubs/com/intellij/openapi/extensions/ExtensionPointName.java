// Stand-in for the IDE platform API: an extension point, read from the META-INF/plugin.xml files
// on the class path the way the IDE finds them.
package com.intellij.openapi.extensions;

import com.intellij.openapi.project.Project;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExtensionPointName<T> {
  private static final String[] CLASS_ATTRIBUTES = {"implementation", "instance", "factoryClass", "extenderClass", "serviceImplementation"};
  private static List<Element> ourPluginRoots;
  private final String myName;

  private ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  /**
   * The root elements of every plugin.xml on the class path.
   */
  public static synchronized List<Element> getPluginRoots() {
    if (ourPluginRoots == null) {
      List<Element> roots = new ArrayList<>();
      try {
        for (URL url : Collections.list(ExtensionPointName.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
          roots.add(new SAXBuilder().build(url).getRootElement());
        }
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      ourPluginRoots = roots;
    }
    return ourPluginRoots;
  }

  /**
   * The entries registered for this extension point, such as "com.intellij.toolWindow".
   */
  public List<Element> getElements() {
    List<Element> result = new ArrayList<>();
    for (Element root : getPluginRoots()) {
      for (Element extensions : root.getChildren("extensions")) {
        for (Element entry : extensions.getChildren()) {
          if (myName.equals(extensions.getAttributeValue("defaultExtensionNs") + "." + entry.getName())) {
            result.add(entry);
          }
        }
      }
    }
    return result;
  }

  /**
   * One new instance for each entry, of the class that its class attribute names.
   */
  @SuppressWarnings("unchecked")
  public List<T> getExtensions(@Nullable Project project) {
    // Every call builds new instances; the IDE creates each extension once and returns the same
    // object.
    List<T> result = new ArrayList<>();
    for (Element entry : getElements()) {
      for (String attribute : CLASS_ATTRIBUTES) {
        String className = entry.getAttributeValue(attribute);
        if (className != null) {
          result.add((T)newInstance(className, project));
          break;
        }
      }
    }
    return result;
  }

  public static Object newInstance(@NotNull String className, @Nullable Project project) {
    try {
      return newInstance(Class.forName(className), project);
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Uses the constructor taking the project where there is one, else the no-arg constructor.
   */
  public static <T> T newInstance(@NotNull Class<T> aClass, @Nullable Project project) {
    try {
      try {
        return aClass.getConstructor(Project.class).newInstance(project);
      }
      catch (NoSuchMethodException e) {
        return aClass.getConstructor().newInstance();
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
