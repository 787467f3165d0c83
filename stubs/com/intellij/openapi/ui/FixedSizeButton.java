// Stand-in for the IDE platform API: the small button beside a field.
package com.intellij.openapi.ui;

import javax.swing.JButton;

public class FixedSizeButton extends JButton {
  public FixedSizeButton() {
    super("...");
  }
}
