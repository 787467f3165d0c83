/*
 * Builds the Phing explorer tree from a synthetic root object, whose children are the project's
 * build files sorted by presentable name, or one message string when there are none. Each build
 * file's children are its parsed targets, optionally filtered by hide rules and sorted with the
 * default target first. createDescriptor maps each element kind to its node descriptor, and
 * getParentElement walks back from a target to its build file through the state service and from a
 * build file to the root. Build files and targets are read fresh from PhingStateService on each
 * call. The only shared state is the root object's identity and the document manager used for
 * commits.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.ui.JBColor;
import com.intellij.util.ArrayUtil;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBuildFileParsedData;
import com.jetbrains.php.phing.PhingBuildTarget;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingStateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhingExplorerTreeStructure extends AbstractTreeStructure {
  private static final Logger LOG = Logger.getInstance(PhingExplorerTreeStructure.class);
  /**
   * Orders build files by presentable name using String.compareTo, so the order is case-sensitive.
   */
  private static final Comparator<PhingBuildFile> BUILD_FILE_COMPARATOR = (o1, o2) ->
    o1.getPresentableName().compareTo(o2.getPresentableName());
  /**
   * A default target sorts first. Targets whose files share a name are ordered by target name,
   * case-sensitively. Otherwise a target whose file is its own context file sorts ahead, and the
   * rest fall back to file-name order. For example, target "clean" from a file other than its
   * context file sorts after target "build" from its context file, whatever the names.
   */
  private static final Comparator<PhingBuildTarget> TARGET_COMPARATOR =
    (o1, o2) -> {
      if (o1.isDefault()) {
        return -1;
      }
      if (o2.isDefault()) {
        return 1;
      }
      final String o1FileName = o1.getFile().getName();
      final String o2FileName = o2.getFile().getName();

      if (o1FileName.equals(o2FileName)) {
        return StringUtil.compare(o1.getName(), o2.getName(), false);
      }
      if (o1.getFile().equals(o1.getContextFile())) {
        return -1;
      }
      if (o2.getFile().equals(o2.getContextFile())) {
        return 1;
      }
      return o1FileName.compareTo(o2FileName);
    };

  private final Project myProject;
  /**
   * Used purely by identity: createDescriptor, getChildElements and getParentElement recognise the
   * root with ==.
   */
  private final Object myRoot = new Object();
  private final PsiDocumentManager myPsiDocumentManager;

  public PhingExplorerTreeStructure(final Project project) {
    myProject = project;
    myPsiDocumentManager = PsiDocumentManager.getInstance(myProject);
  }

  @Override
  @NotNull
  public PhingNodeDescriptor createDescriptor(@NotNull final Object element, final NodeDescriptor parentDescriptor) {
    if (element == myRoot) {
      return new RootNodeDescriptor(myProject, parentDescriptor);
    }
    // Strings come only from the no-build-files message that getChildElements returns for the
    // root.
    if (element instanceof String) {
      return new TextInfoNodeDescriptor(myProject, parentDescriptor, (String)element);
    }
    else if (element instanceof PhingBuildFile) {
      return new PhingBuildFileNodeDescriptor(myProject, parentDescriptor, (PhingBuildFile)element);
    }
    else if (element instanceof PhingBuildTarget) {
      return new PhingTargetNodeDescriptor(myProject, parentDescriptor, (PhingBuildTarget)element);
    }
    // Any other element type is logged as an error rather than given a node.
    LOG.error("Unknown element for this tree structure " + element);
    return null;
  }

  @Override
  @NotNull
  public Object[] getChildElements(@NotNull final Object element) {
    // The state service is looked up on each call, so a rebuilt tree reflects the current build
    // files and parse results.
    PhingStateService stateService = PhingStateService.getInstance(myProject);

    if (element == myRoot) {
      final List<PhingBuildFile> nodes = stateService.getBuildFiles();

      if (!nodes.isEmpty()) {
        final PhingBuildFile[] allNodes = nodes.toArray(new PhingBuildFile[0]);
        Arrays.sort(allNodes, BUILD_FILE_COMPARATOR);
        return allNodes;
      }
      // With no build files, the root gets a single String child, which createDescriptor renders
      // as a blue text node.
      return new Object[]{PhingBundle.message("phing.tree.structure.no.build.files.message")};
    }

    if (element instanceof PhingBuildFile) {
      final PhingBuildFile buildFile = (PhingBuildFile)element;
      final PhingBuildFileParsedData parsedData = stateService.getParsedData(buildFile);

      // A build file with no parsed data shows no targets.
      if (parsedData == null) {
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }

      PhingBuildTarget[] allTargets;

      // In hide mode, a target is dropped if it is hidden by its own attribute or named in the
      // build file's hide list.
      if (stateService.isHideTargets()) {
        final List<String> targetsToHide = buildFile.getTargetsToHide();
        final List<PhingBuildTarget> result = new ArrayList<>();

        for (PhingBuildTarget target : parsedData.getTargets()) {
          if (!(target.isHiddenByAttribute() || targetsToHide.contains(target.getName()))) {
            result.add(target);
          }
        }

        allTargets = result.toArray(new PhingBuildTarget[0]);
      }
      else {
        final List<PhingBuildTarget> targets = parsedData.getTargets();
        allTargets = targets.toArray(new PhingBuildTarget[0]);
      }

      Arrays.sort(allTargets, TARGET_COMPARATOR);

      return allTargets;
    }

    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Nullable
  @Override
  public Object getParentElement(@NotNull final Object element) {
    if (element instanceof PhingBuildTarget) {
      // The parent is found through the target's context file, not its own file, so the target is
      // listed under the build file that the state service maps that context file to.
      final VirtualFile file = ((PhingBuildTarget)element).getContextFile();

      return PhingStateService.getInstance(((PhingBuildTarget)element).getProject()).getBuildFile(file);
    }
    if (element instanceof PhingBuildFile) {
      return myRoot;
    }
    // The root and message strings have no parent.
    return null;
  }

  @Override
  public void commit() {
    myPsiDocumentManager.commitAllDocuments();
  }

  public boolean hasSomethingToCommit() {
    return myPsiDocumentManager.hasUncommitedDocuments();
  }

  @Override
  @NotNull
  public ActionCallback asyncCommit() {
    return asyncCommitDocuments(myProject);
  }

  @Override
  public boolean isToBuildChildrenInBackground(@NotNull final Object element) {
    // Child lists for every element are built off the UI thread.
    return true;
  }

  @NotNull
  @Override
  public Object getRootElement() {
    return myRoot;
  }

  /**
   * Describes the invisible root, which auto-expands. update() clears the name and reports no
   * change.
   */
  private final class RootNodeDescriptor extends PhingNodeDescriptor {
    private RootNodeDescriptor(final Project project, final NodeDescriptor parentDescriptor) {
      super(project, parentDescriptor);
    }

    @Override
    public boolean isAutoExpand() {
      return true;
    }

    public Object getElement() {
      return myRoot;
    }

    public boolean update() {
      myName = "";
      return false;
    }
  }

  /**
   * Describes a plain message node. Its element is the message text itself, shown in blue, and
   * update() always reports a change.
   */
  private static final class TextInfoNodeDescriptor extends PhingNodeDescriptor {

    private TextInfoNodeDescriptor(final Project project, final NodeDescriptor parentDescriptor, final String text) {
      super(project, parentDescriptor);
      myName = text;
      myColor = JBColor.BLUE;
    }

    public Object getElement() {
      return myName;
    }

    public boolean update() {
      return true;
    }

    @Override
    public boolean isAutoExpand() {
      return true;
    }

  }
}
