// Stand-in for the IDE platform API: a component with a button at its right.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel {
  private final Comp myComponent;
  private final FixedSizeButton myButton = new FixedSizeButton();

  public ComponentWithBrowseButton(@NotNull Comp component) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  @NotNull
  public Comp getChildComponent() {
    return myComponent;
  }

  @NotNull
  public FixedSizeButton getButton() {
    return myButton;
  }

  public void addActionListener(@NotNull ActionListener listener) {
    myButton.addActionListener(listener);
  }
}
