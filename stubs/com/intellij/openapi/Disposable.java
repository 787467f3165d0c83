// Stand-in for the IDE platform API: something that releases its resources when disposed.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
