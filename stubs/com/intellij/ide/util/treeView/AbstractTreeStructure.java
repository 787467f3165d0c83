// Stand-in for the IDE platform API: the elements of a tree and their descriptors.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.psi.PsiDocumentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTreeStructure {
  @NotNull
  public abstract Object getRootElement();

  @NotNull
  public abstract Object[] getChildElements(@NotNull Object element);

  @Nullable
  public abstract Object getParentElement(@NotNull Object element);

  @NotNull
  public abstract NodeDescriptor createDescriptor(@NotNull Object element, @Nullable NodeDescriptor parentDescriptor);

  public abstract void commit();

  @NotNull
  public abstract ActionCallback asyncCommit();

  public boolean isToBuildChildrenInBackground(@NotNull Object element) {
    return false;
  }

  @NotNull
  protected static ActionCallback asyncCommitDocuments(@NotNull Project project) {
    // This stub commits synchronously and returns a callback that is already done, while the
    // platform may wait for pending commits.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    return ActionCallback.DONE;
  }
}
