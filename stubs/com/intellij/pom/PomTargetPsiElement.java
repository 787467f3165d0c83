// Stand-in for the IDE platform API: the source element of a PomTarget, such as a renamed target.
package com.intellij.pom;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A class here; the platform's is an interface.
 */
public class PomTargetPsiElement implements PsiElement {
  private final Project myProject;
  private final PomTarget myTarget;

  public PomTargetPsiElement(@NotNull Project project, @NotNull PomTarget target) {
    myProject = project;
    myTarget = target;
  }

  @NotNull
  public PomTarget getTarget() {
    return myTarget;
  }

  @Override
  public Project getProject() {
    return myProject;
  }
}
