// Stand-in for the IDE platform API: a tool window, one tab of its manager, showing its contents.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolWindow {
  private final ContentManager myContentManager = new ContentManager();
  private final JTabbedPane myTabs;

  ToolWindow(@NotNull JTabbedPane tabs) {
    myTabs = tabs;
  }

  @NotNull
  public ContentManager getContentManager() {
    return myContentManager;
  }

  /**
   * Icons are blank here, so the tab shows the id alone.
   */
  public void setIcon(Icon icon) {
  }

  public void activate(@Nullable Runnable runnable) {
    myTabs.setSelectedComponent(myContentManager.getComponent());
    if (runnable != null) {
      runnable.run();
    }
  }
}
