/*
 * Shows the project's registered Phing build files and their targets as a Swing tree built from
 * PhingExplorerTreeStructure. The whole tree is rebuilt whenever the PhingStateService reports a
 * build file added, removed or changed. Double-click, Enter and the run action start the selected
 * target through PhingRunner, while the other toolbar actions remove the selected build file, flip
 * the service's hide-targets flag or edit properties in a dialog. The listener added in the
 * constructor is removed again in dispose.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ui.tree.TreeUtil;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingRunner;
import com.jetbrains.php.phing.PhingStateService;

import icons.PhingIcons;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Phing tool window's panel: the registered build files with their targets, and a toolbar to
 * remove a build file, run a target, hide targets and edit a build file's properties.
 */
public class PhingExplorer extends JPanel implements Disposable {
  @NonNls private static final String TOOLBAR_PLACE = "PhingExplorerToolbar";

  private final Project myProject;
  private final PhingStateService myStateService;
  private final PhingExplorerTreeStructure myTreeStructure;
  /**
   * The root node starts empty and is replaced by rebuild.
   */
  private final Tree myTree = new Tree(new DefaultMutableTreeNode());
  private final PhingStateListener myStateListener = new PhingStateListener() {
    @Override
    public void buildFileAdded(PhingBuildFile buildFile) {
      // The rebuild is posted with invokeLater so the Swing tree is changed only on the event
      // dispatch thread, whichever thread fires the event.
      ApplicationManager.getApplication().invokeLater(() -> rebuild());
    }

    @Override
    public void buildFileRemoved(PhingBuildFile buildFile) {
      ApplicationManager.getApplication().invokeLater(() -> rebuild());
    }

    @Override
    public void buildFileChanged(PhingBuildFile buildFile) {
      ApplicationManager.getApplication().invokeLater(() -> rebuild());
    }
  };

  public PhingExplorer(@NotNull Project project) {
    super(new BorderLayout());
    myProject = project;
    myStateService = PhingStateService.getInstance(project);
    myTreeStructure = new PhingExplorerTreeStructure(project);
    // With the root hidden and root handles shown, build files are the top visible rows, each with
    // its own expand handle.
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    // Descriptors are updated when drawn, so marks such as a before-run step show without a rebuild.
    myTree.setCellRenderer(new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Only descriptor nodes are drawn here; any other user object gets no text or icon from
        // this renderer.
        Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
        if (userObject instanceof PhingNodeDescriptor) {
          PhingNodeDescriptor descriptor = (PhingNodeDescriptor)userObject;
          descriptor.update();
          setIcon(descriptor.getIcon());
          descriptor.customize(this);
        }
      }
    });
    new DoubleClickListener() {
      @Override
      protected boolean onDoubleClick(MouseEvent event) {
        // Returns false when no target is selected, so the double click is not treated as handled.
        return runSelectedTarget();
      }
    }.installOn(myTree);
    myTree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (KeyEvent.VK_ENTER == e.getKeyCode()) {
          // Enter on a build file node does nothing.
          runSelectedTarget();
        }
      }
    });
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar(TOOLBAR_PLACE, createActionGroup(), true);
    // Enabled states of the toolbar actions depend on the selection, so they are refreshed at once
    // on every selection change.
    myTree.addTreeSelectionListener(e -> toolbar.updateActionsImmediately());
    add(toolbar.getComponent(), BorderLayout.NORTH);
    add(ScrollPaneFactory.createScrollPane(myTree), BorderLayout.CENTER);
    // The listener is added before the first rebuild, so a change fired in between still leads to
    // a later rebuild.
    myStateService.addPhingStateListener(myStateListener);
    rebuild();
  }

  /**
   * Builds the tree anew from the tree structure and expands it.
   */
  private void rebuild() {
    // The model's root is replaced as a whole, so the old selection is dropped and expandAll opens
    // every node again, targets included.
    myTreeStructure.commit();
    ((DefaultTreeModel)myTree.getModel()).setRoot(createNode(myTreeStructure.getRootElement(), null));
    TreeUtil.expandAll(myTree);
  }

  private DefaultMutableTreeNode createNode(@NotNull Object element, @Nullable NodeDescriptor parentDescriptor) {
    // Recursive: each element gets a descriptor whose parent is the caller's, and its children
    // become child nodes; a root with one build file of two targets gives 4 nodes, shown as 3 rows
    // because the root is hidden.
    PhingNodeDescriptor descriptor = myTreeStructure.createDescriptor(element, parentDescriptor);
    descriptor.update();
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(descriptor);
    for (Object child : myTreeStructure.getChildElements(element)) {
      node.add(createNode(child, descriptor));
    }
    return node;
  }

  @Nullable
  private Object getSelectedDescriptor() {
    TreePath path = myTree.getSelectionPath();
    // Every node holds a descriptor, since createNode stores one in each.
    return path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
  }

  /**
   * The selected build file, or the one that the selected target is listed under.
   */
  @Nullable
  private PhingBuildFile getSelectedBuildFile() {
    Object descriptor = getSelectedDescriptor();
    if (descriptor instanceof PhingTargetNodeDescriptor) {
      // For a target, the build file it is listed under, so removing and editing properties also
      // work while a target is selected.
      return ((PhingTargetNodeDescriptor)descriptor).getTarget().getContextBuildFile();
    }
    return descriptor instanceof PhingBuildFileNodeDescriptor ? ((PhingBuildFileNodeDescriptor)descriptor).getBuildFile() : null;
  }

  private boolean runSelectedTarget() {
    Object descriptor = getSelectedDescriptor();
    if (descriptor instanceof PhingTargetNodeDescriptor) {
      // The run is started and not waited on; the view it returns is not used here.
      PhingRunner.run(((PhingTargetNodeDescriptor)descriptor).getTarget());
      return true;
    }
    return false;
  }

  private void editProperties(@NotNull PhingBuildFile buildFile) {
    // The tab is filled from the build file before the dialog shows and written back only on OK,
    // so Cancel discards the edits.
    PhingPropertiesTab propertiesTab = new PhingPropertiesTab();
    propertiesTab.initializeWithBuildFile(buildFile);
    DialogWrapper dialog = new DialogWrapper(myProject, false) {
      {
        setTitle(PhingBundle.message("phing.properties.dialog.title", buildFile.getPresentableName()));
        // DialogWrapper builds its content, including createCenterPanel, in init, so the tab must
        // exist before this runs.
        init();
      }

      @Override
      protected JComponent createCenterPanel() {
        return propertiesTab.getComponent();
      }
    };
    if (dialog.showAndGet()) {
      propertiesTab.writeToBuildFile(buildFile);
    }
  }

  private DefaultActionGroup createActionGroup() {
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(new BuildFileAction(PhingBundle.message("remove.build.file.action.text"), AllIcons.General.Remove) {
      @Override
      void perform(@NotNull PhingBuildFile buildFile) {
        myStateService.removeBuildFile(buildFile);
      }
    });
    group.add(new AnAction(PhingBundle.message("run.target.action.text"), null, AllIcons.Actions.Execute) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(getSelectedDescriptor() instanceof PhingTargetNodeDescriptor);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        runSelectedTarget();
      }
    });
    group.add(new ToggleAction(PhingBundle.message("hide.targets.action.text"), null, PhingIcons.Target_hiding) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return myStateService.isHideTargets();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        // The tree is rebuilt right away so the structure reads the new flag.
        myStateService.setHideTargets(state);
        rebuild();
      }
    });
    group.add(new BuildFileAction(PhingBundle.message("edit.properties.action.text"), PhingIcons.Properties) {
      @Override
      void perform(@NotNull PhingBuildFile buildFile) {
        editProperties(buildFile);
      }
    });
    return group;
  }

  /**
   * An action on the selected build file, enabled while there is one.
   */
  private abstract class BuildFileAction extends AnAction {
    private BuildFileAction(@NotNull String text, @NotNull Icon icon) {
      super(text, null, icon);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Enabled for a selected build file or for a target under one.
      e.getPresentation().setEnabled(getSelectedBuildFile() != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      PhingBuildFile buildFile = getSelectedBuildFile();
      // Checked again because the selection can change between update and the click.
      if (buildFile != null) {
        perform(buildFile);
      }
    }

    abstract void perform(@NotNull PhingBuildFile buildFile);
  }

  @Override
  public void dispose() {
    // Undoes the registration made in the constructor.
    myStateService.removePhingStateListener(myStateListener);
  }
}
