/*
 * Holds Phing's icons as static constants, each loaded once through IconLoader when the class
 * initializes. Paths are resolved against this class's resources.
 */
package icons;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class PhingIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, PhingIcons.class);
  }

  /**
   * Resolves the path against another class's resources; Properties uses it to take a platform
   * icon from AllIcons.
   */
  private static Icon load(String path, Class<?> aClass) {
    return IconLoader.getIcon(path, aClass);
  }

  public static final Icon ClosedPhingKeymap = load("/icons/phing/closedPhingKeymap.svg");
  public static final Icon Phing = load("/icons/phing/phing.svg");
  public static final Icon PhingToolWindow = load("/icons/phing/phingToolWindow.svg");
  public static final Icon Target = load("/icons/phing/target.svg");
  public static final Icon Target_hiding = load("/icons/phing/target_hiding.svg");

  @Deprecated
  public static final Icon Properties = load("/actions/properties.svg", AllIcons.class);
}
