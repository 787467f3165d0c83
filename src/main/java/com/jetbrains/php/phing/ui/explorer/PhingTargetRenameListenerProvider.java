/*
 * Keeps before-run tasks pointing at a Phing target after that target is renamed. getListener
 * returns null for any element that is not a DOM-backed Phing target, which opts it out. Otherwise
 * it records the current name, and after the rename it reads the new name and, if it differs,
 * hands both names to the before-run task provider. Moves are ignored.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.openapi.util.Comparing;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringElementListenerProvider;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomTarget;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhingTargetRenameListenerProvider implements RefactoringElementListenerProvider {
  public RefactoringElementListener getListener(final PsiElement element) {
    final PhingPredefinedTarget domElement = getDomTarget(element);
    if (domElement == null) {
      return null;
    }

    // Read now because by the time elementRenamed runs, the DOM already holds the new name.
    final String oldName = domElement.findName().getValue();

    return new RefactoringElementListener() {
      public void elementMoved(@NotNull final PsiElement newElement) {
      }

      public void elementRenamed(@NotNull final PsiElement newElement) {
        final PhingPredefinedTarget newDomElement = getDomTarget(newElement);
        // The renamed element is expected to still resolve to a Phing target.
        assert newDomElement != null;

        final String newName = newDomElement.findName().getValue();
        // A null-safe comparison. An unchanged name, null included, skips the provider entirely.
        if (!Comparing.equal(oldName, newName)) {
          final BeforeRunTaskProvider<PhingBeforeRunTask>
            provider = BeforeRunTaskProvider.getProvider(newElement.getProject(), PhingBeforeRunTaskProvider.ID);
          // Only a PhingBeforeRunTaskProvider has handleTargetRename, so any other result,
          // including null, is ignored.
          if (provider instanceof PhingBeforeRunTaskProvider) {
            ((PhingBeforeRunTaskProvider)provider).handleTargetRename(oldName, newName);
          }
        }
      }
    };
  }

  @Nullable
  private static PhingPredefinedTarget getDomTarget(final PsiElement element) {
    if (!(element instanceof PomTargetPsiElement)) {
      return null;
    }

    final PomTarget target = ((PomTargetPsiElement)element).getTarget();
    if (!(target instanceof DomTarget)) {
      return null;
    }

    final DomElement domElement = ((DomTarget)target).getDomElement();
    return domElement instanceof PhingPredefinedTarget ? (PhingPredefinedTarget)domElement : null;
  }
}
