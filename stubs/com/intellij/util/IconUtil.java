// Stand-in for the IDE platform API: common icons.
package com.intellij.util;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public final class IconUtil {
  public static Icon getAddIcon() {
    return AllIcons.General.Add;
  }
}
