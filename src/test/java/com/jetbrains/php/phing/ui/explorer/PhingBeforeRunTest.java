/*
 * Covers the Phing before-run task. A task set to a target marks that target's node in the
 * explorer, and it runs only while the target exists. Renaming a target through refactoring
 * updates the target name stored in the tasks. A task and the target chooser match a target only
 * within its own build file. Tasks come from the provider registered under
 * PhingBeforeRunTaskProvider.ID and are added to the project's run manager.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.RunManagerEx;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringElementListenerProvider;
import com.intellij.util.xml.DomTarget;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBuildTarget;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingTestCase;
import com.jetbrains.php.phing.dom.PhingUtils;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedProject;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedTarget;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PhingBeforeRunTest extends PhingTestCase {
  /**
   * The build file has two targets, dist (the default) and then test; the tests rely on get(0)
   * being dist and get(1) being test.
   */
  private static final String BUILD_XML = "<project default='dist'><target name='dist'/><target name='test'/></project>";

  private PhingBeforeRunTaskProvider getProvider() {
    return (PhingBeforeRunTaskProvider)BeforeRunTaskProvider.getProvider(myProject, PhingBeforeRunTaskProvider.ID);
  }

  private List<PhingBuildTarget> getTargets(PhingBuildFile buildFile) {
    return getStateService().getParsedData(buildFile).getTargets();
  }

  /**
   * Adds a task set up as configuring it with the target chosen does.
   */
  private PhingBeforeRunTask addTask(PhingBuildTarget target) {
    PhingBeforeRunTask task = getProvider().createTask();
    // A task identifies its target by name together with its build file; the chooser test shows
    // that a target with the same name in another file does not match.
    task.setTargetName(target.getName());
    task.setBuildFile(target.getContextFile());
    RunManagerEx.getInstanceEx(myProject).addBeforeRunTask(task);
    return task;
  }

  @Test
  void configuredTaskMarksItsTargetAndExecutingRunsIt() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", BUILD_XML);
    PhingBeforeRunTask task = addTask(getTargets(buildFile).get(0));
    PhingBuildFileNodeDescriptor parent = new PhingBuildFileNodeDescriptor(myProject, null, buildFile);
    // The mark is the bundle message formatted with an empty argument, and it is expected as a
    // suffix of the target's node text.
    String mark = PhingBundle.message("phing.target.node.before.run.debug", "");
    List<String> texts = new ArrayList<>();
    for (PhingBuildTarget target : getTargets(buildFile)) {
      PhingTargetNodeDescriptor descriptor = new PhingTargetNodeDescriptor(myProject, parent, target);
      descriptor.update();
      texts.add(descriptor.getHighlightedText().getText());
    }
    // Only dist carries the mark, because only dist has a task.
    assertEquals(List.of("dist" + mark, "test"), texts);

    // With the Phing path set, executing succeeds for dist; it fails once the task names missing,
    // a target the file does not have.
    getStateService().setPhingPath("/usr/bin/phing");
    assertTrue(getProvider().executeTask(task));
    task.setTargetName("missing");
    assertFalse(getProvider().executeTask(task));
  }

  @Test
  void renamingATargetRenamesItInEveryTask() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", BUILD_XML);
    PhingBuildFile otherFile = addBuildFile("other.xml", BUILD_XML);
    PhingBeforeRunTask task = addTask(getTargets(buildFile).get(0));
    PhingBeforeRunTask otherTask = addTask(getTargets(otherFile).get(0));
    PhingBeforeRunTask testTask = addTask(getTargets(buildFile).get(1));
    // Takes the first listener provider of the extension point, which is expected to be the Phing
    // one.
    RefactoringElementListenerProvider provider = ExtensionPointName.<RefactoringElementListenerProvider>create(
      "com.intellij.refactoring.elementListenerProvider").getExtensions(myProject).get(0);

    // The listener is taken for dist before the file changes; the file is then rewritten with
    // every 'dist' replaced by 'release', which covers both the default attribute and the target
    // name.
    RefactoringElementListener listener = provider.getListener(getTargetElement(buildFile));
    createFile("build.xml", BUILD_XML.replace("'dist'", "'release'"));
    // A move is not a rename, so the task still names dist.
    listener.elementMoved(getTargetElement(buildFile));
    assertEquals("dist", task.getTargetName());
    // After the rename, both tasks that named dist now name release, including the task on
    // other.xml whose text never changed; the task on test keeps its name.
    listener.elementRenamed(getTargetElement(buildFile));
    assertEquals("release", task.getTargetName());
    assertEquals("release", otherTask.getTargetName());
    assertEquals("test", testTask.getTargetName());

    // A second rename, with the target already named release, leaves the task unchanged.
    provider.getListener(getTargetElement(buildFile)).elementRenamed(getTargetElement(buildFile));
    assertEquals("release", task.getTargetName());
    PhingPredefinedProject project = PhingUtils.getPhingDomProject(PhingUtils.getPhingXmlFile(buildFile.getFile(), myProject));
    // The provider gives no listener for the project element, only for targets.
    assertNull(provider.getListener(new PomTargetPsiElement(myProject, DomTarget.getTarget(project))));
  }

  private PsiElement getTargetElement(PhingBuildFile buildFile) {
    // The first subtag of the root is the first target, dist or later release, because the project
    // tag has no other children before it.
    PhingPredefinedTarget target = new PhingPredefinedTarget(PhingUtils.getPhingXmlFile(buildFile.getFile(), myProject).getRootTag().getSubTags()[0], null);
    return new PomTargetPsiElement(myProject, DomTarget.getTarget(target));
  }

  @Test
  void taskAndChooserMatchTheTargetOfTheSameBuildFileOnly() throws Exception {
    PhingBuildFile first = addBuildFile("first.xml", BUILD_XML);
    PhingBuildFile second = addBuildFile("second.xml", BUILD_XML);
    PhingBuildTarget target = getTargets(second).get(0);
    PhingBeforeRunTask task = addTask(target);
    // The target has the same name but lives in first.xml, so the task on second.xml does not run
    // it.
    assertFalse(task.isRunningTarget(getTargets(first).get(0)));

    PhingTargetChooserDialog dialog = new PhingTargetChooserDialog(myProject, target);
    // The dialog selects its own object for the passed target instead of the same instance, yet
    // the task still matches it, so matching does not depend on object identity.
    assertNotSame(target, dialog.getSelectedTarget());
    assertTrue(task.isRunningTarget(dialog.getSelectedTarget()));
    assertTrue(dialog.isOKActionEnabled());
    // When null is passed as the target, the OK action starts disabled.
    assertFalse(new PhingTargetChooserDialog(myProject, null).isOKActionEnabled());
  }
}
