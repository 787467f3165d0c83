// Stand-in for the IDE platform API: icons by resource path. SVG is not drawn: every icon found is a
// blank 16x16 one; a missing resource is an error.
package com.intellij.openapi.util;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

public final class IconLoader {
  private static final Icon BLANK = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

  @NotNull
  public static Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
    if (aClass.getResource(path) == null) {
      throw new IllegalArgumentException("Icon not found: " + path);
    }
    return BLANK;
  }
}
