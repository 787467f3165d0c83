// Stand-in for the IDE platform API: files are read from disk, so every document is committed.
package com.intellij.psi;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
  public static PsiDocumentManager getInstance(Project project) {
    return ServiceManager.getService(project, PsiDocumentManager.class);
  }

  public void commitAllDocuments() {
  }

  public boolean hasUncommitedDocuments() {
    return false;
  }
}
