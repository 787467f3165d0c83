// Stand-in for the IDE platform API: a label made of text fragments, each with its own attributes.
package com.intellij.ui;

import java.awt.Font;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

public class SimpleColoredComponent extends JLabel {
  private final StringBuilder myHtml = new StringBuilder();

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    String text = fragment.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    // Only bold and color show here; the platform draws italic too.
    if ((attributes.getStyle() & Font.BOLD) != 0) {
      text = "<b>" + text + "</b>";
    }
    if (attributes.getFgColor() != null) {
      text = String.format("<font color='#%06x'>%s</font>", attributes.getFgColor().getRGB() & 0xffffff, text);
    }
    myHtml.append(text);
    setText("<html>" + myHtml + "</html>");
  }

  public void clear() {
    myHtml.setLength(0);
    setText("");
  }
}
