// Stand-in for the IDE platform API: a modal dialog with OK and Cancel around a center panel; its
// window is made only when shown.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public abstract class DialogWrapper {
  private final JButton myOkButton = new JButton("OK");
  private JComponent myCenterPanel;
  private String myTitle;
  private JDialog myDialog;
  private boolean myOk;

  /**
   * Project and canBeParent are ignored, so the dialog has no owner window.
   */
  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public void setOKActionEnabled(boolean enabled) {
    myOkButton.setEnabled(enabled);
  }

  public boolean isOKActionEnabled() {
    return myOkButton.isEnabled();
  }

  /**
   * Closes the dialog as accepted, unless OK is disabled.
   */
  protected void doOKAction() {
    if (isOKActionEnabled()) {
      myOk = true;
      if (myDialog != null) {
        myDialog.dispose();
      }
    }
  }

  /**
   * Shows the dialog and waits until it is closed; true when closed with OK.
   */
  public boolean showAndGet() {
    myDialog = new JDialog(null, myTitle, Dialog.ModalityType.APPLICATION_MODAL);
    JButton cancelButton = new JButton("Cancel");
    myOkButton.addActionListener(e -> doOKAction());
    cancelButton.addActionListener(e -> myDialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(myOkButton);
    buttons.add(cancelButton);
    if (myCenterPanel != null) {
      myDialog.add(myCenterPanel, BorderLayout.CENTER);
    }
    myDialog.add(buttons, BorderLayout.SOUTH);
    myDialog.getRootPane().setDefaultButton(myOkButton);
    myDialog.pack();
    myDialog.setLocationRelativeTo(null);
    JComponent focused = getPreferredFocusedComponent();
    if (focused != null) {
      myDialog.addWindowListener(new java.awt.event.WindowAdapter() {
        @Override
        public void windowOpened(java.awt.event.WindowEvent e) {
          focused.requestFocusInWindow();
        }
      });
    }
    myDialog.setVisible(true);
    return myOk;
  }
}
