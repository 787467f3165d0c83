// Stand-in for the IDE platform API: a color; the named colors are java.awt.Color's.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public JBColor(int rgb) {
    super(rgb);
  }
}
