// Stand-in for the IDE platform API: picks one of the host's macros.
package com.intellij.ide.macro;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.Nullable;

public class MacrosDialog extends DialogWrapper {
  private final JList<Macro> myList = new JList<>(MacroManager.MACROS);

  public MacrosDialog(Component parent) {
    // The parent argument is ignored here, while the platform dialog is parented to it.
    super(null, false);
    setTitle("Macros");
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JScrollPane(myList);
  }

  @Nullable
  public Macro getSelectedMacro() {
    return myList.getSelectedValue();
  }
}
