package com.jetbrains.php.phing.dom;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.jetbrains.php.phing.dom.predefined.PhingPredefinedProject;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Marks files as Phing build files and reads them as XML.
 */
public final class PhingUtils {
  /**
   * The build framework that a file is marked for: "phing" for a registered Phing build file, the
   * name of another framework for a file that belongs to it.
   */
  public static final Key<String> BUILD_FRAMEWORK_KEY = Key.create("BUILD_FRAMEWORK");
  @NonNls private static final String PHING_FRAMEWORK = "phing";

  private PhingUtils() {
  }

  /**
   * The mark lives in the file's user data; false clears whatever framework the file was marked
   * for.
   */
  public static void markFileAsPhingFile(@NotNull VirtualFile file, @NotNull Project project, boolean value) {
    file.putUserData(BUILD_FRAMEWORK_KEY, value ? PHING_FRAMEWORK : null);
  }

  public static boolean isMarkedAsPhingFile(@NotNull VirtualFile file) {
    return PHING_FRAMEWORK.equals(file.getUserData(BUILD_FRAMEWORK_KEY));
  }

  public static boolean belongsToOtherFramework(@NotNull VirtualFile file) {
    // A file with no mark belongs to no framework.
    return file.getUserData(BUILD_FRAMEWORK_KEY) != null && !isMarkedAsPhingFile(file);
  }

  @Nullable
  public static XmlFile getPhingXmlFile(@NotNull VirtualFile file, @NotNull Project project) {
    // Null for a file that is not found or is not XML.
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile instanceof XmlFile ? (XmlFile)psiFile : null;
  }

  /**
   * The &lt;project&gt; element of a Phing file, or null for any other file.
   */
  @Nullable
  public static PhingPredefinedProject getPhingDomProject(@NotNull PsiFile file) {
    if (file instanceof XmlFile && PhingDomFileDescription.isPhingFile((XmlFile)file)) {
      return new PhingPredefinedProject(((XmlFile)file).getRootTag());
    }
    return null;
  }
}
