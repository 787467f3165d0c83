// Stand-in for the IDE platform API: typing in a tree selects the first row whose text holds what
// was typed; a control key starts over.
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.function.Function;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public class TreeSpeedSearch {
  private final StringBuilder myPattern = new StringBuilder();

  public TreeSpeedSearch(@NotNull JTree tree, @NotNull Function<TreePath, String> toString) {
    tree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        if (Character.isISOControl(e.getKeyChar())) {
          myPattern.setLength(0);
          return;
        }
        myPattern.append(e.getKeyChar());
        // Matches any substring here; the platform uses a camel-hump matcher.
        String pattern = myPattern.toString().toLowerCase(Locale.ROOT);
        for (int row = 0; row < tree.getRowCount(); row++) {
          String text = toString.apply(tree.getPathForRow(row));
          if (text != null && text.toLowerCase(Locale.ROOT).contains(pattern)) {
            tree.setSelectionRow(row);
            tree.scrollRowToVisible(row);
            return;
          }
        }
      }
    });
  }
}
