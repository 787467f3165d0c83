/*
 * Exercises running Phing from the plugin. It covers the settings page storing a valid path and
 * refusing another, running a target through its generated action with options and properties, the
 * message shown when no Phing path is set, and the rules for accepted Phing paths. It also checks
 * that paused output is held past the end of a run and that per-target actions follow the
 * registered build files.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jetbrains.php.phing.ui.output.PhingBuildMessageView;
import com.jetbrains.php.phing.ui.output.actions.PauseOutputAction;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static com.jetbrains.php.phing.PhingStateService.*;
import static org.junit.jupiter.api.Assertions.*;

class PhingRunTest extends PhingTestCase {
  private static final String PHING = "/usr/bin/phing";

  @Test
  void settingsPageStoresAValidPathAndRefusesAnother() throws Exception {
    // The first project configurable is taken as the Phing page, and its only text field as the
    // path field.
    Configurable configurable = ExtensionPointName.<Configurable>create("com.intellij.projectConfigurable").getExtensions(myProject).get(0);
    JTextField field = findComponent(configurable.createComponent(), JTextField.class, f -> true);
    // No path is stored yet, so any text marks the page modified.
    field.setText(PHING);
    assertTrue(configurable.isModified());
    configurable.apply();
    // An empty file named tool.sh is neither a launcher nor a phar, so apply throws and the stored
    // path stays PHING, which reset brings back into the field.
    field.setText(createFile("tool.sh", "").getPath());
    assertThrows(ConfigurationException.class, configurable::apply);
    configurable.reset();
    assertEquals(PHING, field.getText());
    assertFalse(configurable.isModified());
  }

  @Test
  void targetActionRunsPhingWithOptionsAndProperties() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", "<project default='hello'><target name='hello'><echo msg='${greeting} ${extra}'/></target></project>");
    buildFile.setCommandLineOptions("-Dextra=again");
    PhingBuildFileProperty property = new PhingBuildFileProperty();
    property.setName("greeting");
    // The echoed line asserted below shows $FileName$ expanding to build.xml and $ProjectFileDir$
    // to the test directory.
    property.setValue("hello $FileName$ in $ProjectFileDir$");
    buildFile.setCommandLineProperties(List.of(property));
    getStateService().setPhingPath(PHING);

    // Target actions have ids starting with "Phing_", the project name and "_"; this build file
    // has one target, so the first id is its action.
    String id = ActionManager.getInstance().getActionIds("Phing_" + myProject.getName() + "_")[0];
    ActionManager.getInstance().getAction(id).actionPerformed(new AnActionEvent(new com.intellij.openapi.actionSystem.Presentation(), Map.of()));
    // Pending events are flushed so the output tool window and its view exist before the lookup.
    flushEventQueue();
    PhingBuildMessageView view = (PhingBuildMessageView)ToolWindowManager.getInstance(myProject)
      .getToolWindow(PhingBundle.message("phing.output.tool.window.id")).getContentManager().getContents().get(0).getComponent();
    // The output is the failure message, so a failed run shows what Phing printed.
    assertTrue(view.waitFor(), view.getOutput());
    assertTrue(view.isStopped());
    assertTrue(view.getOutput().contains("[echo] hello build.xml in " + myDir + " again"), view.getOutput());
  }

  @Test
  void missingPhingPathIsReportedInTheView() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", "<project><target name='hello'/></project>");
    // No Phing path was set, so the run fails and the view holds only the path-invalid message and
    // a newline.
    PhingBuildMessageView view = PhingRunner.run(getStateService().getParsedData(buildFile).getTargets().get(0));
    assertFalse(view.waitFor());
    assertEquals(PhingBundle.message("phing.path.is.not.valid.message") + "\n", view.getOutput());
  }

  @Test
  void phingPathRules() throws Exception {
    String launcher = createFile("phing", "").getPath();
    String phar = createFile("phing-2.17.phar", "").getPath();
    String other = createFile("build.sh", "").getPath();
    // A directory named phing.phar passes isPhingPathInvalid but is refused by findValidPath.
    File pharFolder = new File(myDir, "phing.phar");
    assertTrue(pharFolder.mkdir());
    // This path is never created; it counts as invalid, yet isPhingPathExecutable is true for it.
    String missing = myDir + "/bin/phing";

    assertTrue(isPhingPathInvalid(null));
    assertTrue(isPhingPathInvalid(missing));
    assertTrue(isPhingPathInvalid(other));
    assertFalse(isPhingPathInvalid(launcher));
    assertFalse(isPhingPathInvalid(phar));
    assertFalse(isPhingPathInvalid(pharFolder.getPath()));

    // findValidPath keeps an empty string, which is how apply clears the stored path.
    assertEquals("", findValidPath(""));
    assertEquals(launcher, findValidPath(launcher));
    assertEquals(phar, findValidPath(phar));
    assertNull(findValidPath(pharFolder.getPath()));
    assertNull(findValidPath(other));
    assertNull(findValidPath(missing));

    assertTrue(isPhingPathExecutable(missing));
    assertFalse(isPhingPathExecutable(phar));
    assertFalse(isPhingPathExecutable(null));
  }

  @Test
  void pausedOutputIsHeldAndPauseStaysEnabledAfterTheEndOnlyWhilePaused() {
    PhingBuildMessageView view = new PhingBuildMessageView();
    PauseOutputAction action = new PauseOutputAction(view);
    AnActionEvent event = new AnActionEvent(action.getTemplatePresentation(), Map.of());
    // Pausing first sends "held" to the held buffer, so the view stays empty even after finish.
    action.actionPerformed(event);
    view.print("held\n");
    view.finish(0);
    assertEquals("", view.getOutput());
    // With the run ended, the action stays enabled while paused and offers to resume.
    action.update(event);
    assertTrue(event.getPresentation().isEnabled());
    assertEquals(PhingBundle.message("resume.output.action.text"), event.getPresentation().getText());

    // Resuming shows the held text; once the run has ended and output is not paused, the action is
    // disabled.
    action.actionPerformed(event);
    assertEquals("held\n", view.getOutput());
    action.update(event);
    assertFalse(event.getPresentation().isEnabled());
  }

  @Test
  void targetActionsFollowAddedAndRemovedBuildFiles() throws Exception {
    String prefix = "Phing_" + myProject.getName() + "_";
    PhingBuildFile first = addBuildFile("first.xml", "<project><target name='a'/><target name='b'/></project>");
    PhingBuildFile second = addBuildFile("second.xml", "<project><target name='c'/></project>");
    // Two targets in first.xml plus one in second.xml give 3 actions.
    assertEquals(3, ActionManager.getInstance().getActionIds(prefix).length);
    getStateService().removeBuildFile(first);
    // An action id is the prefix, the build file's path, "_" and the target name; removing
    // first.xml drops both of its actions.
    assertArrayEquals(new String[]{prefix + second.getFile().getPath() + "_c"}, ActionManager.getInstance().getActionIds(prefix));
  }
}
