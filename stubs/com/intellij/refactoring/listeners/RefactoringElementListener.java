// Stand-in for the IDE platform API: hears that an element was moved or renamed.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RefactoringElementListener {
  void elementMoved(@NotNull PsiElement newElement);

  void elementRenamed(@NotNull PsiElement newElement);
}
