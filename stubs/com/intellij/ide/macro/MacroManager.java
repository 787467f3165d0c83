// Stand-in for the IDE platform API: expands the $Name$ references of the host's macros.
package com.intellij.ide.macro;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class MacroManager {
  /**
   * Three macros only, unlike the platform's many.
   */
  static final Macro[] MACROS = {new Macro("ProjectFileDir"), new Macro("FileDir"), new Macro("FileName")};

  @NotNull
  public static String expandMacros(@NotNull String text, @NotNull Project project, @NotNull VirtualFile file) {
    String[] values = {project.getBasePath(), file.getParent().getPath(), file.getName()};
    for (int i = 0; i < MACROS.length; i++) {
      text = text.replace("$" + MACROS[i].getName() + "$", values[i]);
    }
    return text;
  }
}
