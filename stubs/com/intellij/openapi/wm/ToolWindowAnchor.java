// Stand-in for the IDE platform API: the side a tool window docks to.
package com.intellij.openapi.wm;

public enum ToolWindowAnchor {
  /**
   * Only two sides here; the platform also has LEFT and TOP.
   */
  RIGHT, BOTTOM
}
