// Stand-in for the IDE platform API: a logger that prints errors.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.Nullable;

public class Logger {
  private final String myCategory;

  private Logger(String category) {
    myCategory = category;
  }

  public static Logger getInstance(Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  /**
   * Only prints to standard error, unlike the IDE, where an error is reported as an internal IDE
   * error.
   */
  public void error(String message) {
    error(message, null);
  }

  public void error(Throwable t) {
    error(t.getMessage(), t);
  }

  public void error(String message, @Nullable Throwable t) {
    System.err.println("ERROR " + myCategory + ": " + message);
    if (t != null) {
      t.printStackTrace();
    }
  }
}
