// Stand-in for the IDE platform API: settings that cannot be applied, with the reason.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }
}
