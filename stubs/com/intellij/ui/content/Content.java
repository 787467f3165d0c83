// Stand-in for the IDE platform API: one component shown in a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Content {
  private final JComponent myComponent;
  private final String myDisplayName;

  Content(@NotNull JComponent component, @Nullable String displayName) {
    myComponent = component;
    myDisplayName = displayName;
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  @Nullable
  public String getDisplayName() {
    return myDisplayName;
  }

  /**
   * The host shows no help.
   */
  public void setHelpId(String helpId) {
  }
}
