/*
 * Checks how PhingStateService registers build files and what follows from registration. It covers
 * the explorer tree and tool window, refusal of files that are not Phing build files, registering
 * a file only once, listener events for renames and deletions on disk, keeping configuration
 * across closing and reopening a project, and the usage statistics. Several tests look up the
 * explorer tool window, which is absent while no build file is registered.
 */
package com.jetbrains.php.phing;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.phing.dom.PhingUtils;
import com.jetbrains.php.phing.ui.explorer.PhingExplorer;
import com.jetbrains.php.phing.ui.explorer.PhingExplorerTreeStructure;
import com.jetbrains.php.phing.ui.explorer.PhingStateListener;

import example.PhingExampleHost;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PhingStateServiceTest extends PhingTestCase {
  /**
   * A project with two targets, dist and test, used by most of the tests.
   */
  static final String BUILD_XML = "<project name='app' default='dist'><target name='dist'/><target name='test'/></project>";

  @Test
  void registeredBuildFileShowsItsTargetsInTheExplorer() throws Exception {
    File file = new File(createFile("build.xml", BUILD_XML).getPath());
    // The example host's addBuildFile runs on the event thread and is waited for before the state
    // is read.
    SwingUtilities.invokeAndWait(() -> PhingExampleHost.addBuildFile(myProject, file));
    PhingBuildFile buildFile = getStateService().getBuildFiles().get(0);
    PhingExplorerTreeStructure structure = new PhingExplorerTreeStructure(myProject);
    // The structure's root has the build file as its only child, and the build file's children are
    // its targets in file order.
    assertArrayEquals(new Object[]{buildFile}, structure.getChildElements(structure.getRootElement()));
    assertEquals(List.of("dist", "test"), Arrays.stream(structure.getChildElements(buildFile))
      .map(target -> ((PhingBuildTarget)target).getName()).collect(Collectors.toList()));
    assertTrue(PhingUtils.isMarkedAsPhingFile(buildFile.getFile()));
    Component explorer = getExplorerToolWindow().getContentManager().getContents().get(0).getComponent();
    // Three rows: the build file and its two targets, with the root hidden and everything
    // expanded.
    assertEquals(3, findComponent(explorer, JTree.class, tree -> true).getRowCount());
  }

  @Test
  void invalidFilesAreRefusedAndAFileIsAddedOnce() throws Exception {
    // Each refused file throws with its own message: not XML, marked for another framework, or XML
    // that is not a Phing project.
    assertRefused(createFile("notes.txt", "not xml"), "phing.the.file.is.not.an.xml.file");
    VirtualFile antFile = createFile("ant.xml", BUILD_XML);
    // Marking the file with the "ant" framework key is enough to refuse it even though its content
    // is a Phing project.
    antFile.putUserData(PhingUtils.BUILD_FRAMEWORK_KEY, "ant");
    assertRefused(antFile, "file.marked.as.belonging.to.other.framework");
    assertRefused(createFile("pom.xml", "<pom/>"), "phing.the.file.is.not.recognized.as.a.phing.file");
    // Refused files register nothing, so the explorer tool window is never created.
    assertNull(getExplorerToolWindow());

    PhingBuildFile buildFile = addBuildFile("build.xml", BUILD_XML);
    // Adding the same file again returns the registered object and keeps the list at one entry.
    assertSame(buildFile, getStateService().addBuildFile(buildFile.getFile()));
    assertEquals(1, getStateService().getBuildFiles().size());
  }

  private void assertRefused(VirtualFile file, String messageKey) {
    InvalidPhingFileException e = assertThrows(InvalidPhingFileException.class, () -> getStateService().addBuildFile(file));
    assertEquals(PhingBundle.message(messageKey), e.getMessage());
  }

  @Test
  void explorerRemoveButtonUnregistersTheFileAndTheToolWindow() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", BUILD_XML);
    PhingExplorer explorer = (PhingExplorer)getExplorerToolWindow().getContentManager().getContents().get(0).getComponent();
    // Row 0 is the build file, since the root is hidden; selecting it enables the remove action.
    findComponent(explorer, JTree.class, tree -> true).setSelectionRow(0);
    // The remove button is found by its text.
    findComponent(explorer, JButton.class, button -> PhingBundle.message("remove.build.file.action.text").equals(button.getText())).doClick();
    assertTrue(getStateService().getBuildFiles().isEmpty());
    // Removal also clears the Phing mark on the file and, with no files left, the tool window.
    assertFalse(PhingUtils.isMarkedAsPhingFile(buildFile.getFile()));
    assertNull(getExplorerToolWindow());
  }

  @Test
  void renamingOnDiskFiresChangedAndDeletingUnregisters() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", BUILD_XML);
    List<String> changes = new ArrayList<>();
    getStateService().addPhingStateListener(new PhingStateListener() {
      @Override
      public void buildFileAdded(PhingBuildFile file) {
      }

      @Override
      public void buildFileRemoved(PhingBuildFile file) {
        changes.add("removed " + file.getPresentableName());
      }

      @Override
      public void buildFileChanged(PhingBuildFile file) {
        changes.add("changed " + file.getPresentableName());
      }
    });

    // The rename fires changed with the new name, and the delete then fires removed for the same
    // file, still named main.xml, and unregisters it.
    buildFile.getFile().rename(this, "main.xml");
    buildFile.getFile().delete(this);
    assertEquals(List.of("changed main.xml", "removed main.xml"), changes);
    assertTrue(getStateService().getBuildFiles().isEmpty());
  }

  @Test
  void configurationIsKeptAcrossReopeningAndMissingFilesAreDropped() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", BUILD_XML);
    buildFile.setCommandLineOptions("-verbose");
    PhingBuildFileProperty property = new PhingBuildFileProperty();
    property.setName("env");
    property.setValue("prod");
    buildFile.setCommandLineProperties(List.of(property));
    // Each of these settings is checked again after the project is reopened.
    buildFile.setTargetsToHide(List.of("test"));
    getStateService().setPhingPath("/usr/bin/phing");
    getStateService().setHideTargets(false);
    VirtualFile goneFile = addBuildFile("gone.xml", BUILD_XML).getFile();
    // gone.xml is deleted while the project is closed, so reopening finds it missing and drops it,
    // leaving one build file.
    PhingExampleHost.closeProject(myProject);
    goneFile.delete(this);

    // myProject is replaced, so getStateService reads the reopened project's service.
    myProject = PhingExampleHost.openProject(myDir);
    PhingBuildFile loaded = getStateService().getBuildFiles().get(0);
    assertEquals(1, getStateService().getBuildFiles().size());
    assertEquals(buildFile.getFile(), loaded.getFile());
    assertEquals("-verbose", loaded.getCommandLineOptions());
    assertEquals("env=prod", loaded.getCommandLineProperties().get(0).getName() + "=" + loaded.getCommandLineProperties().get(0).getValue());
    assertEquals(List.of("test"), loaded.getTargetsToHide());
    assertEquals("/usr/bin/phing", getStateService().getPhingPath());
    assertFalse(getStateService().isHideTargets());
  }

  @Test
  void usagesCollectorReportsWhetherAnyBuildFileIsRegistered() throws Exception {
    ProjectUsagesCollector collector = ExtensionPointName.<ProjectUsagesCollector>create("com.intellij.statistics.projectUsagesCollector").getExtensions(myProject).get(0);
    // No usage is reported while no build file is registered.
    assertTrue(collector.getUsages(myProject).isEmpty());
    addBuildFile("build.xml", BUILD_XML);
    addBuildFile("other.xml", BUILD_XML);
    Set<UsageDescriptor> usages = collector.getUsages(myProject);
    // Two registered files still give one usage, build.file with value 1, so the collector reports
    // that build files exist, not how many.
    assertEquals("build.file=1", usages.iterator().next().getKey() + "=" + usages.iterator().next().getValue());
    assertEquals(1, usages.size());
  }
}
