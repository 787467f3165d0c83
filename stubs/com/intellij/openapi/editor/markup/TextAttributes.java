// Stand-in for the IDE platform API: the color and font style of text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

import org.jetbrains.annotations.Nullable;

public class TextAttributes {
  private final Color myForegroundColor;
  private final int myFontType;

  public TextAttributes(@Nullable Color foregroundColor, @Nullable Color backgroundColor, @Nullable Color effectColor,
                        @Nullable EffectType effectType, int fontType) {
    // Unlike the IDE, the background and effect are not kept.
    myForegroundColor = foregroundColor;
    myFontType = fontType;
  }

  @Nullable
  public Color getForegroundColor() {
    return myForegroundColor;
  }

  public int getFontType() {
    return myFontType;
  }
}
