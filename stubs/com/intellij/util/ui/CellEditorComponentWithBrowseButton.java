// Stand-in for the IDE platform API: a cell editor's component with a button; Enter in its text
// field ends the edit.
package com.intellij.util.ui;

import com.intellij.openapi.ui.ComponentWithBrowseButton;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

public class CellEditorComponentWithBrowseButton<C extends JComponent> extends JPanel {
  private final ComponentWithBrowseButton<C> myComponent;

  public CellEditorComponentWithBrowseButton(@NotNull ComponentWithBrowseButton<C> component, @NotNull TableCellEditor editor) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    if (component.getChildComponent() instanceof JTextField) {
      ((JTextField)component.getChildComponent()).addActionListener(e -> editor.stopCellEditing());
    }
  }

  @NotNull
  public ComponentWithBrowseButton<C> getComponentWithButton() {
    return myComponent;
  }

  @NotNull
  public C getChildComponent() {
    return myComponent.getChildComponent();
  }
}
