// Stand-in for the IDE platform API: an element of a project's source.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiElement {
  Project getProject();
}
