/*
 * Shows the project's Phing build files in a tree, each with its named targets beneath it, and
 * lets the user pick one target. The tree's selection listener keeps mySelectedTarget in step with
 * the selected row and enables OK only while a target row is selected. Enter or a double-click on
 * a target row confirms the dialog. A target passed to the constructor is matched by name and
 * context file so its row starts selected. Callers read the result through getSelectedTarget once
 * the dialog closes.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ui.tree.TreeUtil;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBuildFileParsedData;
import com.jetbrains.php.phing.PhingBuildTarget;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingStateService;
import com.jetbrains.php.phing.dom.PhingUtils;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedProject;

import icons.PhingIcons;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.Nullable;

public class PhingTargetChooserDialog extends DialogWrapper {
  private final Project myProject;
  /**
   * Holds the target passed in at first, then the target of whichever row is selected; null while
   * a build-file row or nothing is selected.
   */
  @Nullable private PhingBuildTarget mySelectedTarget;
  private Tree myTree;

  public PhingTargetChooserDialog(Project project, @Nullable PhingBuildTarget selectedTarget) {
    super(project, false);

    myProject = project;
    mySelectedTarget = selectedTarget;

    setTitle(PhingBundle.message("phing.target.chooser.title"));
    // OK starts enabled only when a target was passed in; after that the tree selection listener
    // decides.
    setOKActionEnabled(mySelectedTarget != null);

    // init() runs last because DialogWrapper builds the center panel during init, and that panel
    // reads myProject and mySelectedTarget, which must already be set.
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    myTree = initTree();
    panel.add(ScrollPaneFactory.createScrollPane(myTree), BorderLayout.CENTER);

    myTree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (KeyEvent.VK_ENTER == e.getKeyCode()) {
          doOKAction();
        }
      }
    });

    new DoubleClickListener() {
      @Override
      protected boolean onDoubleClick(MouseEvent mouseEvent) {
        // Confirms only when a target row is selected. Returning false marks the click as not
        // consumed, so a double-click on a build-file row does not close the dialog.
        if (mySelectedTarget != null) {
          doOKAction();
          return true;
        }
        return false;
      }
    }.installOn(myTree);
    return panel;
  }

  private Tree initTree() {
    // The root is hidden, so its label never shows and build-file nodes appear as the top-level
    // rows.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
    Tree tree = new Tree(root);
    // Single selection means valueChanged only has to read one path.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(final TreeSelectionEvent e) {
        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath != null) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
          Object userObject = node.getUserObject();
          // Only target rows carry a PhingTargetNodeDescriptor. Build-file rows carry a
          // PhingBuildFile, so selecting one clears the choice and disables OK.
          if (userObject instanceof PhingTargetNodeDescriptor) {
            mySelectedTarget = ((PhingTargetNodeDescriptor)userObject).getPhingTarget();
          }
          else {
            mySelectedTarget = null;
          }
        }
        else {
          mySelectedTarget = null;
        }
        setOKActionEnabled(mySelectedTarget != null);
      }
    });
    tree.setCellRenderer(new MyTreeCellRenderer());
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setLineStyleAngled();

    TreeUtil.installActions(tree);

    // Speed search matches target names only. Returning null for build-file rows leaves them out
    // of the search.
    new TreeSpeedSearch(tree, path -> {
      Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();

      if (userObject instanceof PhingTargetNodeDescriptor) {
        return ((PhingTargetNodeDescriptor)userObject).getPhingTarget().getName();
      }

      return null;
    });

    // Remains null when no row matches. When rows in several files match, the last file processed
    // wins, because each match overwrites this.
    DefaultMutableTreeNode selectedNode = null;

    final PhingStateService stateService = PhingStateService.getInstance(myProject);
    List<PhingBuildFile> phingBuildFiles = stateService.getBuildFiles();
    for (final PhingBuildFile buildFile : phingBuildFiles) {
      DefaultMutableTreeNode buildFileNode = new DefaultMutableTreeNode(buildFile);
      PhingBuildFileParsedData parsedData = stateService.getParsedData(buildFile);

      // Build files without parsed data get no node at all. Files whose target list is null or
      // empty are also left out below.
      if (parsedData == null) {
        continue;
      }

      List<PhingBuildTarget> targets = parsedData.getTargets();
      if (targets != null && !targets.isEmpty()) {
        DefaultMutableTreeNode selection = processFileTargets(targets, buildFile, buildFileNode);
        if (selection != null) {
          selectedNode = selection;
        }
        // A file is added whenever its target list is non-empty, so a file whose targets all lack
        // names shows up with no children.
        root.add(buildFileNode);
      }
    }

    TreeUtil.expandAll(tree);
    // When a match was found, this selects it; the selection listener then sets mySelectedTarget
    // and the OK state from that row.
    TreeUtil.selectInTree(selectedNode, true, tree);

    return tree;
  }

  public JComponent getPreferredFocusedComponent() {
    return myTree;
  }

  /**
   * Adds one child per named target under buildFileNode and skips targets with a null name.
   * Returns the child matching the preselected target, or null if there is none.
   */
  @Nullable
  private DefaultMutableTreeNode processFileTargets(final List<PhingBuildTarget> targets,
                                                    final PhingBuildFile buildFile,
                                                    final DefaultMutableTreeNode buildFileNode) {
    DefaultMutableTreeNode result = null;
    for (PhingBuildTarget target : targets) {
      if (target.getName() == null) {
        continue;
      }

      PhingTargetNodeDescriptor descriptor = new PhingTargetNodeDescriptor(target, buildFile);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(descriptor);

      if (isSelected(descriptor)) {
        result = node;
      }

      buildFileNode.add(node);
    }

    return result;
  }

  /**
   * A row matches when the names are equal, compared null-safely by Comparing.strEqual, and the
   * preselected target's context file equals the row's build file. For example, target "deploy"
   * from build.xml matches only the "deploy" row under build.xml, not a "deploy" target in another
   * file.
   */
  private boolean isSelected(final PhingTargetNodeDescriptor descriptor) {
    return mySelectedTarget != null &&
           Comparing.strEqual(mySelectedTarget.getName(), descriptor.getPhingTarget().getName()) &&
           mySelectedTarget.getContextFile().equals(descriptor.getBuildFile().getFile());
  }

  @Nullable
  public PhingBuildTarget getSelectedTarget() {
    return mySelectedTarget;
  }

  /**
   * Build-file rows are drawn in gray, with the project name from the file's XML appended as "
   * <name>" when it can be resolved. Target rows show the target name next to the target icon.
   */
  private static class MyTreeCellRenderer extends ColoredTreeCellRenderer {

    @Override
    public void customizeCellRenderer(
      final JTree tree,
      final Object value,
      final boolean selected,
      final boolean expanded,
      final boolean leaf,
      final int row,
      final boolean hasFocus) {
      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
        Object userObject = treeNode.getUserObject();
        if (userObject instanceof PhingBuildFile) {
          PhingBuildFile buildFile = (PhingBuildFile)userObject;
          append(buildFile.getPresentableName(), SimpleTextAttributes.GRAY_ATTRIBUTES);

          Project project = buildFile.getProject();
          // Each early return leaves only the presentable file name: when the project, PSI file or
          // DOM project is missing, or the project name is blank.
          if (project == null) {
            return;
          }

          PsiFile psiFile = PhingUtils.getPhingXmlFile(buildFile.getFile(), project);
          if (psiFile == null) {
            return;
          }

          PhingPredefinedProject domProject = PhingUtils.getPhingDomProject(psiFile);
          if (domProject == null) {
            return;
          }

          String projectName = StringUtil.notNullize(domProject.findName().getValue());
          if (StringUtil.isEmptyOrSpaces(projectName)) {
            return;
          }

          append(" <" + projectName + ">", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
        else if (userObject instanceof PhingTargetNodeDescriptor) {
          append(((PhingTargetNodeDescriptor)userObject).getPhingTarget().getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);

          setIcon(PhingIcons.Target);
        }
      }
    }
  }

  /**
   * Row payload that pairs a target with the build file it is listed under. Inside this dialog it
   * shadows the package-level class of the same simple name.
   */
  private static class PhingTargetNodeDescriptor {
    private final PhingBuildTarget myPhingTarget;
    private final PhingBuildFile myBuildFile;

    private PhingTargetNodeDescriptor(final PhingBuildTarget phingTarget, final PhingBuildFile buildFile) {
      myPhingTarget = phingTarget;
      myBuildFile = buildFile;
    }

    public PhingBuildTarget getPhingTarget() {
      return myPhingTarget;
    }

    public PhingBuildFile getBuildFile() {
      return myBuildFile;
    }
  }
}
