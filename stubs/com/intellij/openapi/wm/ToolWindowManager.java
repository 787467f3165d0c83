// Stand-in for the IDE platform API: a project's tool windows by id, each a tab of one component.
package com.intellij.openapi.wm;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolWindowManager {
  private final Map<String, ToolWindow> myToolWindows = new HashMap<>();
  private final JTabbedPane myComponent = new JTabbedPane();

  public static ToolWindowManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, ToolWindowManager.class);
  }

  @NotNull
  public synchronized ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor) {
    ToolWindow toolWindow = new ToolWindow(myComponent);
    myToolWindows.put(id, toolWindow);
    myComponent.addTab(id, toolWindow.getContentManager().getComponent());
    return toolWindow;
  }

  public synchronized void unregisterToolWindow(@NotNull String id) {
    ToolWindow toolWindow = myToolWindows.remove(id);
    if (toolWindow != null) {
      myComponent.remove(toolWindow.getContentManager().getComponent());
    }
  }

  @Nullable
  public synchronized ToolWindow getToolWindow(@NotNull String id) {
    return myToolWindows.get(id);
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }
}
