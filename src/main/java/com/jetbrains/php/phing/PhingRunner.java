/*
 * Starts Phing for a target and streams its output into a PhingBuildMessageView, which is returned
 * at once. run queues the view to be shown in the Phing output tool window, checks the Phing path
 * from PhingStateService, and builds the command line from the target's registered build file. It
 * then starts the process in that file's folder, and a separate thread copies the merged output
 * into the view and finishes it with the exit code. If the process cannot be started, the view is
 * finished with -1 and run still returns normally.
 */
package com.jetbrains.php.phing;

import com.intellij.ide.macro.MacroManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.ContentManager;
import com.jetbrains.php.phing.ui.output.PhingBuildMessageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Runs a target with the configured Phing and shows its output in a new view of the Phing output
 * tool window.
 */
public final class PhingRunner {
  @NonNls private static final String PHP_EXECUTABLE = "php";

  private PhingRunner() {
  }

  @NotNull
  public static PhingBuildMessageView run(@NotNull PhingBuildTarget target) {
    Project project = target.getProject();
    PhingBuildMessageView view = new PhingBuildMessageView();
    // invokeLater lets run be called from any thread, such as the pooled thread of before-run
    // tasks, while the tool window is touched only on the event dispatch thread.
    ApplicationManager.getApplication().invokeLater(() -> showView(project, view, target.getName()));
    String phingPath = PhingStateService.getInstance(project).getPhingPath();
    // With an invalid path no process is started; the view shows the reason and finishes with -1.
    if (PhingStateService.isPhingPathInvalid(phingPath)) {
      view.print(PhingBundle.message("phing.path.is.not.valid.message") + "\n");
      view.finish(-1);
      return view;
    }
    try {
      // The working directory is the folder of the registered build file, even for a target
      // declared in an imported file.
      Process process = new ProcessBuilder(getCommandLine(phingPath, target))
        .directory(new File(target.getContextFile().getPath()).getParentFile())
        .redirectErrorStream(true)
        .start();
      // Reading on its own thread lets run return before the build ends.
      new Thread(() -> readOutput(process, view), "Phing output").start();
    }
    catch (IOException e) {
      view.print(PhingBundle.message("phing.cannot.be.started.message", e.getMessage()) + "\n");
      view.finish(-1);
    }
    return view;
  }

  /**
   * phing -buildfile &lt;file&gt; &lt;options&gt; -D&lt;name&gt;=&lt;value with macros expanded&gt;… &lt;target&gt;; a phar runs through php.
   */
  @NotNull
  private static List<String> getCommandLine(@NotNull String phingPath, @NotNull PhingBuildTarget target) {
    PhingBuildFile buildFile = target.getContextBuildFile();
    List<String> command = new ArrayList<>();
    // A path that is not executable, such as a phar, is run as an argument of php.
    if (!PhingStateService.isPhingPathExecutable(phingPath)) {
      command.add(PHP_EXECUTABLE);
    }
    command.add(phingPath);
    command.add("-buildfile");
    command.add(buildFile.getFile().getPath());
    // Options are split at spaces into separate arguments; null options are treated as empty. For
    // example, executable /opt/phing/bin/phing, file /w/build.xml, options "-verbose", property
    // env=dev and target dist give: /opt/phing/bin/phing -buildfile /w/build.xml -verbose
    // -Denv=dev dist.
    command.addAll(StringUtil.split(StringUtil.notNullize(buildFile.getCommandLineOptions()), " "));
    for (PhingBuildFileProperty property : buildFile.getCommandLineProperties()) {
      // Only the value is macro-expanded, against the build file; the property name is used as
      // stored.
      String value = MacroManager.expandMacros(StringUtil.notNullize(property.getValue()), target.getProject(), buildFile.getFile());
      command.add("-D" + property.getName() + "=" + value);
    }
    command.add(target.getName());
    return command;
  }

  private static void readOutput(@NotNull Process process, @NotNull PhingBuildMessageView view) {
    // Stays -1 when reading or waiting fails.
    int exitCode = -1;
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        view.print(line + "\n");
      }
      // Waits only after the output has reached its end, so every line is printed before the exit
      // code.
      exitCode = process.waitFor();
    }
    catch (IOException | InterruptedException e) {
      view.print(e.getMessage() + "\n");
    }
    // finish is reached on every path of this method, after normal exit or after an exception.
    view.finish(exitCode);
  }

  private static void showView(@NotNull Project project, @NotNull PhingBuildMessageView view, String title) {
    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    String id = PhingBundle.message("phing.output.tool.window.id");
    ToolWindow toolWindow = toolWindowManager.getToolWindow(id);
    // The output tool window is registered at the bottom on the first run and reused afterwards;
    // each run adds its own content tab, titled with the target name.
    if (toolWindow == null) {
      toolWindow = toolWindowManager.registerToolWindow(id, true, ToolWindowAnchor.BOTTOM);
    }
    ContentManager contentManager = toolWindow.getContentManager();
    contentManager.addContent(contentManager.getFactory().createContent(view, title, false));
    toolWindow.activate(null);
  }
}
