// Stand-in for the IDE platform API: message dialogs.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.Nullable;

public final class Messages {
  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }
}
