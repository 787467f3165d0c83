// Stand-in for the IDE platform API: reads a file as it is on disk now: an XmlFile when it parses
// as XML, a plain PsiFile otherwise.
package com.intellij.psi;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.io.File;
import java.io.IOException;

import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiManager {
  private final Project myProject;

  public PsiManager(Project project) {
    myProject = project;
  }

  public static PsiManager getInstance(Project project) {
    return ServiceManager.getService(project, PsiManager.class);
  }

  @Nullable
  public PsiFile findFile(@NotNull VirtualFile file) {
    if (file.isDirectory()) {
      return null;
    }
    try {
      return new XmlFile(file, myProject, new XmlTag(new SAXBuilder().build(new File(file.getPath())).getRootElement()));
    }
    catch (JDOMException e) {
      return new PsiFile(file, myProject);
    }
    catch (IOException e) {
      return null;
    }
  }
}
