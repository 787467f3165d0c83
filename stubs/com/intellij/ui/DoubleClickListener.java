// Stand-in for the IDE platform API: reacts to a double-click on a component.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public abstract class DoubleClickListener {
  /**
   * True when the click was handled.
   */
  protected abstract boolean onDoubleClick(MouseEvent event);

  public void installOn(@NotNull Component component) {
    component.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && onDoubleClick(e)) {
          e.consume();
        }
      }
    });
  }
}
