// Stand-in for the IDE platform API: gives a listener for an element about to be refactored.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RefactoringElementListenerProvider {
  @Nullable
  RefactoringElementListener getListener(PsiElement element);
}
