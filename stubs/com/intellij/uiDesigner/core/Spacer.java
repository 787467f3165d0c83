// Stand-in for the IDE platform API: empty space in a grid.
package com.intellij.uiDesigner.core;

import javax.swing.JPanel;

public class Spacer extends JPanel {
}
