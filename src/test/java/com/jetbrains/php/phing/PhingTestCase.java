/*
 * Gives each test a project that the example host opens over a new JUnit temporary folder, and
 * disposes that project after the test. Subclasses write build files into the folder and register
 * them with the project's Phing state service. They can also fetch the explorer tool window, which
 * first drains the Swing event queue, and use findComponent to locate controls inside a Swing
 * hierarchy.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jetbrains.php.phing.ui.explorer.PhingToolWindowFactory;

import example.PhingExampleHost;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project over a temporary folder, opened by the example host.
 */
public abstract class PhingTestCase {
  @TempDir
  protected File myDir;
  protected Project myProject;

  @BeforeEach
  protected void openProject() throws Exception {
    myProject = PhingExampleHost.openProject(myDir);
  }

  @AfterEach
  protected void disposeProject() {
    Disposer.dispose(myProject);
  }

  protected PhingStateService getStateService() {
    return PhingStateService.getInstance(myProject);
  }

  protected VirtualFile createFile(String name, String text) throws IOException {
    File file = new File(myDir, name);
    Files.writeString(file.toPath(), text);
    // Files.writeString truncates an existing file, so writing an existing name replaces its text;
    // the rename test relies on this when it rewrites build.xml.
    return VirtualFileManager.getInstance().findFileByUrl("file://" + file.getPath());
  }

  protected PhingBuildFile addBuildFile(String name, String text) throws Exception {
    return getStateService().addBuildFile(createFile(name, text));
  }

  protected ToolWindow getExplorerToolWindow() throws Exception {
    // Drains the event queue first, so work already queued on the event thread has finished before
    // the tool window is looked up.
    flushEventQueue();
    return ToolWindowManager.getInstance(myProject).getToolWindow(PhingToolWindowFactory.WINDOW_ID);
  }

  protected static void flushEventQueue() throws Exception {
    // invokeAndWait with an empty task returns only after every event queued before it has been
    // handled; it must not be called from the event thread itself.
    SwingUtilities.invokeAndWait(() -> { });
  }

  /**
   * The first component of the class under the root that the condition accepts, or null.
   */
  protected static <T extends Component> T findComponent(Component root, Class<T> aClass, Predicate<T> condition) {
    if (aClass.isInstance(root) && condition.test(aClass.cast(root))) {
      return aClass.cast(root);
    }
    // The search is depth-first: each component is tested before its children, in getComponents
    // order, and a non-container has no children to visit.
    for (Component child : root instanceof Container ? ((Container)root).getComponents() : new Component[0]) {
      T found = findComponent(child, aClass, condition);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
