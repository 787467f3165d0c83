// Stand-in for the IDE platform API: makes scroll panes.
package com.intellij.ui;

import com.intellij.ui.components.JBScrollPane;

import java.awt.Component;

import javax.swing.JScrollPane;

public final class ScrollPaneFactory {
  public static JScrollPane createScrollPane(Component view) {
    return new JBScrollPane(view);
  }
}
