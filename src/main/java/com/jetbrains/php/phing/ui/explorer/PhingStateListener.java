package com.jetbrains.php.phing.ui.explorer;

import com.jetbrains.php.phing.PhingBuildFile;

/**
 * Hears about registered build files being added, removed or changed, such as renamed.
 */
public interface PhingStateListener {
  /**
   * A rename arrives as buildFileChanged, not as a removal and an addition.
   */
  void buildFileAdded(PhingBuildFile buildFile);

  void buildFileRemoved(PhingBuildFile buildFile);

  void buildFileChanged(PhingBuildFile buildFile);
}
