/*
 * Provides the project's Phing settings page, a text field with a browse button holding the path
 * to Phing, backed by the project's PhingStateService. reset fills the field from the stored path
 * and isModified compares the field with it. apply passes the text through
 * PhingStateService.findValidPath and stores the result, refusing the text with a
 * ConfigurationException when that gives null.
 */
package com.jetbrains.php.phing.ui;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.phing.PhingBundle;
import com.jetbrains.php.phing.PhingStateService;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The project's Phing settings page: the path of the Phing launcher or phar.
 */
public class PhingConfigurable implements Configurable {
  @NonNls public static final String PHING_EXECUTABLE = SystemInfo.isWindows ? "phing.bat" : "phing";

  /**
   * Used to look up the project's PhingStateService on each read and write, so the page keeps no
   * copy of the stored path itself.
   */
  private final Project myProject;
  private final TextFieldWithBrowseButton myPhingPathField = new TextFieldWithBrowseButton();

  public PhingConfigurable(@NotNull Project project) {
    myProject = project;
    // The browse button opens a Swing file chooser at the current text; the field changes only
    // when the user approves a file, so cancelling keeps what was typed.
    myPhingPathField.addActionListener(e -> {
      JFileChooser chooser = new JFileChooser(myPhingPathField.getText());
      if (chooser.showOpenDialog(myPhingPathField) == JFileChooser.APPROVE_OPTION) {
        myPhingPathField.setText(chooser.getSelectedFile().getPath());
      }
    });
  }

  @Override
  public String getDisplayName() {
    return PhingBundle.message("phing.configurable.display.name");
  }

  @NotNull
  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(PhingBundle.message("phing.path.label")), BorderLayout.WEST);
    panel.add(myPhingPathField, BorderLayout.CENTER);
    return panel;
  }

  @Override
  public boolean isModified() {
    // A stored null counts as empty text, so an empty field on a project with no path set is not
    // modified.
    return !myPhingPathField.getText().equals(StringUtil.notNullize(getStateService().getPhingPath()));
  }

  /**
   * Stores the path as findValidPath gives it; an empty text clears it.
   */
  @Override
  public void apply() throws ConfigurationException {
    // As the tests show, "" comes back as "", a launcher or phar file comes back as itself, and a
    // directory, a missing path or another file give null.
    String path = PhingStateService.findValidPath(myPhingPathField.getText());
    // On null nothing is stored, so the previously stored path stays in the state service.
    if (path == null) {
      throw new ConfigurationException(PhingBundle.message("phing.path.is.not.valid.message"));
    }
    getStateService().setPhingPath(path);
  }

  @Override
  public void reset() {
    myPhingPathField.setText(StringUtil.notNullize(getStateService().getPhingPath()));
  }

  /**
   * Looked up on every call rather than held in a field.
   */
  private PhingStateService getStateService() {
    return PhingStateService.getInstance(myProject);
  }
}
