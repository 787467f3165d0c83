/*
 * Drives the Phing explorer UI. The tool window's tree lists build files with their own targets
 * and their imported targets, and a toggle hides targets that are marked hidden or named in the
 * file's hide list. The properties tab writes back only rows that have a name. The tree structure
 * sorts build files by name and maps each target back to its build file. Tree rows are read by
 * rendering each row through the tree's own cell renderer and keeping the label text.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBuildTarget;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PhingExplorerTest extends PhingTestCase {
  /**
   * The grey font tag appears before the names of hidden targets and before the name of an
   * import's source file.
   */
  private static final String GREY = "<font color='#808080'>";

  @Test
  void explorerShowsTargetsInOrderAndTheToggleHidesThem() throws Exception {
    createFile("common.xml", "<project><target name='lint' description='style'/></project>");
    PhingBuildFile buildFile = addBuildFile("build.xml", "<project default='dist'><import file='common.xml'/>" +
      "<target name='test'/><target name='secret' hidden='true'/><target name='dist' description='package'/></project>");
    // Test is hidden through the file's hide list, and secret through its hidden attribute.
    buildFile.setTargetsToHide(List.of("test"));
    PhingExplorer explorer = (PhingExplorer)getExplorerToolWindow().getContentManager().getContents().get(0).getComponent();
    // Both lookups take the first match in a depth-first walk of the explorer.
    JTree tree = findComponent(explorer, JTree.class, t -> true);
    JToggleButton hideToggle = findComponent(explorer, JToggleButton.class, b -> true);

    // The click runs on the event thread; afterwards isHideTargets is false, so hiding was on
    // before the click.
    SwingUtilities.invokeAndWait(hideToggle::doClick);
    assertFalse(getStateService().isHideTargets());
    List<String> rows = getRows(tree);
    // Five rows: build.xml, then its own targets dist, secret and test in name order, then the
    // imported lint; secret and test are shown grey.
    assertEquals(5, rows.size());
    assertTrue(rows.get(2).contains(GREY + "secret") && rows.get(3).contains(GREY + "test"));

    SwingUtilities.invokeAndWait(hideToggle::doClick);
    rows = getRows(tree);
    // With hiding back on, secret and test disappear, leaving the file, dist in bold as the
    // default with its description in brackets, and lint after its grey source file name.
    assertEquals(3, rows.size());
    assertTrue(rows.get(0).contains("build.xml"));
    assertTrue(rows.get(1).contains("<b>dist</b>") && rows.get(1).contains(" [package]"));
    assertTrue(rows.get(2).contains(GREY + "common.xml </font>") && rows.get(2).contains("lint") && rows.get(2).contains(" [style]"));
  }

  private static List<String> getRows(JTree tree) {
    List<String> rows = new ArrayList<>();
    for (int row = 0; row < tree.getRowCount(); row++) {
      Object node = tree.getPathForRow(row).getLastPathComponent();
      // Each row is rendered as unselected, collapsed, a leaf and without focus, and only the
      // label's text is kept.
      rows.add(((JLabel)tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, row, false)).getText());
    }
    return rows;
  }

  @Test
  void propertiesAreWrittenBackWithoutBlankRows() throws Exception {
    PhingBuildFile buildFile = addBuildFile("build.xml", "<project><target name='dist'/></project>");
    PhingPropertiesTab tab = new PhingPropertiesTab();
    tab.initializeWithBuildFile(buildFile);
    JButton addButton = findComponent(tab.getComponent(), JButton.class, b -> b.getText().equals("Add"));
    JButton removeButton = findComponent(tab.getComponent(), JButton.class, b -> b.getText().equals("Remove"));
    // Three empty rows are added; the first gets a name and a value, the third a name of a single
    // space, and the second stays empty.
    addButton.doClick();
    addButton.doClick();
    addButton.doClick();
    tab.myPropertiesModel.setValueAt("env", 0, 0);
    tab.myPropertiesModel.setValueAt("prod", 0, 1);
    tab.myPropertiesModel.setValueAt(" ", 2, 0);
    // No row is selected, so Remove is disabled, and removeSelected is called with nothing
    // selected.
    assertFalse(removeButton.isEnabled());
    tab.removeSelected();

    // Only the row with a non-blank name is written; the empty row and the row named by a space
    // are dropped.
    tab.writeToBuildFile(buildFile);
    assertEquals(1, buildFile.getCommandLineProperties().size());
    assertEquals("env", buildFile.getCommandLineProperties().get(0).getName());
    assertEquals("prod", buildFile.getCommandLineProperties().get(0).getValue());
  }

  @Test
  void buildFilesSortByNameAndTargetsFindTheirBuildFile() throws Exception {
    PhingExplorerTreeStructure structure = new PhingExplorerTreeStructure(myProject);
    Object root = structure.getRootElement();
    // Without build files, the root's only child is the bundle's no-build-files message.
    assertArrayEquals(new Object[]{PhingBundle.message("phing.tree.structure.no.build.files.message")}, structure.getChildElements(root));

    createFile("common.xml", "<project><target name='b'/><target name='a'/></project>");
    PhingBuildFile second = addBuildFile("second.xml", "<project><target name='Z'/><import file='common.xml'/><target name='a'/></project>");
    PhingBuildFile first = addBuildFile("first.xml", "<project/>");
    // Build files come back sorted by name, first before second, although second was added first.
    assertArrayEquals(new Object[]{first, second}, structure.getChildElements(root));
    Object[] targets = structure.getChildElements(second);
    // Own targets come first, Z before a, so uppercase sorts first; then common.xml's b and a
    // follow in sorted order, which makes a appear twice.
    assertEquals("Z a a b", Arrays.stream(targets).map(target -> ((PhingBuildTarget)target).getName()).collect(Collectors.joining(" ")));
    // Index 3 holds b, which is imported, yet its parent is the importing second.xml.
    assertSame(second, structure.getParentElement(targets[3]));
    assertSame(root, structure.getParentElement(second));
  }
}
