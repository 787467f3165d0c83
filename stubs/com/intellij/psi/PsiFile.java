// Stand-in for the IDE platform API: a file as a source element.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * A class here; the platform's PsiFile is an interface.
 */
public class PsiFile implements PsiFileSystemItem {
  private final VirtualFile myFile;
  private final Project myProject;

  public PsiFile(@NotNull VirtualFile file, @NotNull Project project) {
    myFile = file;
    myProject = project;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public Project getProject() {
    return myProject;
  }
}
