// Stand-in for the IDE platform API: focus requests, made once pending events are handled.
package com.intellij.openapi.wm;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return ourInstance;
  }

  public void doWhenFocusSettlesDown(@NotNull Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * Returns nothing here; the platform's returns an ActionCallback.
   */
  public void requestFocus(@NotNull Component component, boolean forced) {
    component.requestFocusInWindow();
  }
}
