// Stand-in for the IDE platform API: makes contents for tool windows.
package com.intellij.ui.content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ContentFactory {
  @NotNull
  public Content createContent(@NotNull JComponent component, @Nullable String displayName, boolean isLockable) {
    return new Content(component, displayName);
  }
}
