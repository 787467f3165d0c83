// Stand-in for the IDE platform API: the progress of a running task; the host shows none.
package com.intellij.openapi.progress;

public class ProgressIndicator {
  public void pushState() {
  }

  public void popState() {
  }

  public void setText(String text) {
  }
}
