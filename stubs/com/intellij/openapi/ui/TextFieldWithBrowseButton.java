// Stand-in for the IDE platform API: a text field with a browse button.
package com.intellij.openapi.ui;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  public TextFieldWithBrowseButton() {
    super(new JTextField(30));
  }

  @NotNull
  public String getText() {
    return getChildComponent().getText();
  }

  public void setText(String text) {
    getChildComponent().setText(text);
  }
}
