/*
 * Creates the Phing tool window with a PhingExplorer inside it, and registers or removes the
 * window as build files come and go. As a Condition, value() is true only when the project has
 * build files and the window is not yet registered. initToolWindowListener subscribes to the state
 * service: when exactly one build file is listed after an add, the window is registered on the
 * right anchor on the event dispatch thread, and it is unregistered once none remain.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingStateService;

import icons.PhingIcons;

import org.jetbrains.annotations.NotNull;

public class PhingToolWindowFactory implements ToolWindowFactory, Condition<Project> {
  public static final String WINDOW_ID = PhingBundle.message("phing.tool.window.id");

  public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
    final PhingExplorer explorer = new PhingExplorer(project);
    final ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(explorer, null, false);
    content.setHelpId("reference.phing.tool.window");
    contentManager.addContent(content);

    // Ties the explorer's disposal to the project, so it is released when the project closes.
    Disposer.register(project, explorer);
  }

  public void initToolWindowListener(final PhingStateService stateService) {
    stateService.addPhingStateListener(new PhingStateListener() {
      // Changes to an existing build file need no change to the window.
      public void buildFileChanged(final PhingBuildFile buildFile) {
      }

      public void buildFileAdded(final PhingBuildFile buildFile) {
        // A count of exactly one after an add is treated as the first build file arriving, which
        // is what triggers creating the window.
        if (stateService.getBuildFiles().size() == 1) {
          getOrCreateExplorerToolWindow(buildFile.getProject());
        }
      }

      public void buildFileRemoved(final PhingBuildFile buildFile) {
        // Unregisters the window only once the last build file is removed.
        if (stateService.getBuildFiles().size() == 0) {
          ToolWindowManager.getInstance(buildFile.getProject()).unregisterToolWindow(WINDOW_ID);
        }
      }
    });
  }

  private void getOrCreateExplorerToolWindow(final Project project) {
    final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    ToolWindow toolWindow = toolWindowManager.getToolWindow(WINDOW_ID);

    // Does nothing when the window is already registered.
    if (toolWindow == null) {
      // Registration runs on the event dispatch thread. From any other thread it is queued with
      // invokeLater, so the window appears later.
      if (ApplicationManager.getApplication().isDispatchThread()) {
        createToolWindow(project, toolWindowManager);
      }
      else {
        ApplicationManager.getApplication().invokeLater(
          () -> createToolWindow(project, toolWindowManager));
      }
    }
  }

  private ToolWindow createToolWindow(final Project project, final ToolWindowManager toolWindowManager) {
    // The false argument is canCloseContent, so the user cannot close the explorer content tab.
    final ToolWindow toolWindow = toolWindowManager.registerToolWindow(WINDOW_ID, false, ToolWindowAnchor.RIGHT);
    toolWindow.setIcon(PhingIcons.PhingToolWindow);
    createToolWindowContent(project, toolWindow);
    return toolWindow;
  }

  /**
   * True when the project has at least one build file and no window with this ID is registered
   * yet.
   */
  public boolean value(final Project project) {
    return PhingStateService.getInstance(project).getBuildFiles().size() > 0 &&
           ToolWindowManager.getInstance(project).getToolWindow(WINDOW_ID) == null;
  }
}
