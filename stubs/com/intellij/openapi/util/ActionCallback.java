// Stand-in for the IDE platform API: the result of an asynchronous step; here every step is done.
package com.intellij.openapi.util;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback();
}
