/*
 * Looks up a message by key in the PhingBundle resource bundle and formats it with MessageFormat,
 * so a {0} in the text is replaced by the first parameter.
 */
package com.jetbrains.php.phing;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * User-visible texts of the plug-in, from messages/PhingBundle.properties.
 */
public final class PhingBundle {
  @NonNls private static final String BUNDLE = "messages.PhingBundle";

  private PhingBundle() {
  }

  @NotNull
  public static String message(@NotNull @NonNls String key, Object @NotNull ... params) {
    // A key missing from the bundle makes getString throw MissingResourceException.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
