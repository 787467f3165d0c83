// Stand-in for the IDE platform API: a file that parses as XML.
package com.intellij.psi.xml;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlFile extends PsiFile {
  private final XmlTag myRootTag;

  public XmlFile(@NotNull VirtualFile file, @NotNull Project project, @NotNull XmlTag rootTag) {
    super(file, project);
    myRootTag = rootTag;
  }

  @Nullable
  public XmlTag getRootTag() {
    return myRootTag;
  }
}
