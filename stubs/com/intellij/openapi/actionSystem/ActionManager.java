// Stand-in for the IDE platform API: actions by id, starting with the actions of plugin.xml.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom2.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionManager {
  private static ActionManager ourInstance;
  private final Map<String, AnAction> myActions = new LinkedHashMap<>();

  public static synchronized ActionManager getInstance() {
    if (ourInstance == null) {
      ourInstance = new ActionManager();
      for (Element root : ExtensionPointName.getPluginRoots()) {
        for (Element actions : root.getChildren("actions")) {
          for (Element action : actions.getChildren("action")) {
            ourInstance.registerAction(action.getAttributeValue("id"), (AnAction)ExtensionPointName.newInstance(action.getAttributeValue("class"), null));
          }
        }
      }
    }
    return ourInstance;
  }

  public synchronized void registerAction(@NotNull String id, @NotNull AnAction action) {
    // A duplicate id silently replaces the earlier action here; the platform reports a duplicate
    // id as an error.
    myActions.put(id, action);
  }

  public synchronized void unregisterAction(@NotNull String id) {
    myActions.remove(id);
  }

  @Nullable
  public synchronized AnAction getAction(@NotNull String id) {
    return myActions.get(id);
  }

  public synchronized String @NotNull [] getActionIds(@NotNull String idPrefix) {
    return myActions.keySet().stream().filter(id -> id.startsWith(idPrefix)).toArray(String[]::new);
  }

  @NotNull
  public ActionToolbar createActionToolbar(@NotNull String place, @NotNull DefaultActionGroup group, boolean horizontal) {
    // The place argument is ignored in this stub.
    return new ActionToolbar(group, horizontal);
  }
}
