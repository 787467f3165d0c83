// The example host: plays the IDE's part, and no more, so that the plug-in's features are reached
// the way a user reaches them. Everything it creates comes from plugin.xml.
package example;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.RunManagerEx;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jetbrains.php.phing.PhingStateService;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdom2.Element;

/**
 * Reads the project folder from the first argument, or "." when there is none, and treats every
 * further argument as a build file to add before the window opens.
 */
public final class PhingExampleHost {
  public static void main(String[] args) throws Exception {
    UIManager.put("swing.boldMetal", Boolean.FALSE);
    // The project is opened on the main thread, not inside invokeAndWait, because openProject
    // itself calls SwingUtilities.invokeAndWait, which may not be called from the event dispatch
    // thread.
    Project project = openProject(new File(args.length > 0 ? args[0] : "."));
    SwingUtilities.invokeAndWait(() -> {
      // Starts at 1 because args[0] is the project folder, so "host /work/app build.xml" adds only
      // build.xml.
      for (int i = 1; i < args.length; i++) {
        addBuildFile(project, new File(args[i]));
      }
      showWindow(project);
    });
  }

  /**
   * Opens the folder as a project: its state service loads .idea/phing.xml, and the tool windows
   * whose condition holds are registered.
   */
  public static Project openProject(File folder) throws Exception {
    Project project = new Project(folder);
    // Called only to create the state service, which starts loading phing.xml; the returned
    // instance is not needed here.
    PhingStateService.getInstance(project);
    // The state loads on the pooled thread, queued from the event dispatch thread.
    SwingUtilities.invokeAndWait(() -> { });
    // get() blocks the calling thread until this empty pooled task has run, so the tool windows
    // below are created only after that wait.
    ApplicationManager.getApplication().executeOnPooledThread(() -> { }).get();
    SwingUtilities.invokeAndWait(() -> {
      // Each tool window declared in plugin.xml is built only when its conditionClass returns true
      // for this project, and it is then registered at the right side.
      for (Element entry : ExtensionPointName.create("com.intellij.toolWindow").getElements()) {
        Condition<Project> condition = (Condition<Project>)ExtensionPointName.newInstance(entry.getAttributeValue("conditionClass"), project);
        if (condition.value(project)) {
          ToolWindowFactory factory = (ToolWindowFactory)ExtensionPointName.newInstance(entry.getAttributeValue("factoryClass"), project);
          factory.createToolWindowContent(project, ToolWindowManager.getInstance(project).registerToolWindow(entry.getAttributeValue("id"), false, ToolWindowAnchor.RIGHT));
        }
      }
    });
    return project;
  }

  /**
   * Performs the project view's "Add as Phing build file" action on the file.
   */
  public static void addBuildFile(Project project, File file) {
    // Supplies the same two data keys that AddPhingBuildFileAction reads from its event, the
    // project and the selected file.
    Map<DataKey<?>, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT, project);
    // A path the file manager cannot find gives null here, and the action then returns without
    // adding anything or showing a message.
    data.put(CommonDataKeys.VIRTUAL_FILE, VirtualFileManager.getInstance().findFileByUrl("file://" + file.getAbsolutePath()));
    AnAction action = ActionManager.getInstance().getAction("Phing.AddBuildFile");
    // actionPerformed is called directly, as the project view would after the user picks the item.
    action.actionPerformed(new AnActionEvent(action.getTemplatePresentation(), data));
  }

  /**
   * Saves before disposing, so the state is written while the project is still undisposed.
   */
  public static void closeProject(Project project) throws IOException {
    project.save();
    Disposer.dispose(project);
  }

  /**
   * Builds a frame whose Project menu offers the plug-in's entry points, with the tool window
   * component as its content; closing the frame saves and disposes the project.
   */
  private static void showWindow(Project project) {
    JFrame frame = new JFrame(project.getName());
    JMenu menu = new JMenu("Project");
    addItem(menu, "Add as Phing build file…", () -> {
      // The chooser opens in the project's base folder; a cancelled dialog adds nothing.
      JFileChooser chooser = new JFileChooser(project.getBasePath());
      if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
        addBuildFile(project, chooser.getSelectedFile());
      }
    });
    addItem(menu, "Settings…", () -> showSettings(project));
    addItem(menu, "Run configuration…", () -> {
      // Only the first registered before-run provider is offered, so at least one must be
      // registered.
      BeforeRunTaskProvider<?> provider = BeforeRunTaskProvider.EXTENSION_POINT_NAME.getExtensions(project).get(0);
      addBeforeRunTask(project, provider);
      // The host redraws its windows after a run configuration changes.
      SwingUtilities.updateComponentTreeUI(frame);
    });
    // Before-run tasks run on a pooled thread, so a long task does not block the menu; providers
    // run in their registered order, each with all of its stored tasks.
    addItem(menu, "Run", () -> ApplicationManager.getApplication().executeOnPooledThread(() -> {
      for (BeforeRunTaskProvider<?> provider : BeforeRunTaskProvider.EXTENSION_POINT_NAME.getExtensions(project)) {
        executeBeforeRunTasks(project, provider);
      }
    }));
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(menu);
    frame.setJMenuBar(menuBar);
    frame.add(ToolWindowManager.getInstance(project).getComponent());
    // DISPOSE_ON_CLOSE makes closing fire windowClosed below rather than ending the JVM directly.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        try {
          closeProject(project);
        }
        catch (IOException ex) {
          // A failed save is only printed; the windows are still disposed.
          ex.printStackTrace();
        }
        // Disposes every remaining window, such as tool windows or dialogs, so that none of the
        // host's windows stays open after its project is gone.
        for (Window window : Window.getWindows()) {
          window.dispose();
        }
      }
    });
    frame.setSize(700, 500);
    frame.setVisible(true);
  }

  private static void addItem(JMenu menu, String text, Runnable runnable) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(e -> runnable.run());
    menu.add(item);
  }

  private static void showSettings(Project project) {
    // Only the first registered project configurable is shown.
    Configurable configurable = (Configurable)ExtensionPointName.create("com.intellij.projectConfigurable").getExtensions(project).get(0);
    JComponent component = configurable.createComponent();
    // reset runs after createComponent, so the component exists when reset fills it from the
    // stored settings.
    configurable.reset();
    new DialogWrapper(project, true) {
      {
        setTitle(configurable.getDisplayName());
        // init builds the dialog, calling createCenterPanel, which returns the component captured
        // above.
        init();
      }

      @Override
      protected JComponent createCenterPanel() {
        return component;
      }

      @Override
      protected void doOKAction() {
        try {
          configurable.apply();
          super.doOKAction();
        }
        catch (ConfigurationException e) {
          Messages.showErrorDialog(project, e.getMessage(), configurable.getDisplayName());
        }
      }
    }.showAndGet();
  }

  /**
   * The type parameter ties the created task to its provider, so it can be passed to configureTask
   * without a cast; a null task, or false from configureTask, adds nothing.
   */
  private static <T extends BeforeRunTask<?>> void addBeforeRunTask(Project project, BeforeRunTaskProvider<T> provider) {
    T task = provider.createTask();
    if (task != null && provider.configureTask(task)) {
      RunManagerEx.getInstanceEx(project).addBeforeRunTask(task);
    }
  }

  private static <T extends BeforeRunTask<?>> void executeBeforeRunTasks(Project project, BeforeRunTaskProvider<T> provider) {
    // Runs each stored task with this provider's id, in the order the run manager returns them.
    for (T task : RunManagerEx.getInstanceEx(project).getBeforeRunTasks(provider.getId())) {
      provider.executeTask(task);
    }
  }
}
