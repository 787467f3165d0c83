// Stand-in for the IDE platform API: the font style and color of a text fragment.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Font;

import org.jetbrains.annotations.Nullable;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, null);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.GRAY);
  private final int myStyle;
  private final Color myFgColor;

  /**
   * The style is a java.awt.Font style.
   */
  public SimpleTextAttributes(int style, @Nullable Color fgColor) {
    myStyle = style;
    myFgColor = fgColor;
  }

  public int getStyle() {
    return myStyle;
  }

  @Nullable
  public Color getFgColor() {
    return myFgColor;
  }
}
