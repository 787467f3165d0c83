// Stand-in for the IDE platform API: the platform's icons, blank placeholders beside this class.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class AllIcons {
  public static final class Actions {
    public static final Icon Execute = IconLoader.getIcon("/actions/execute.svg", AllIcons.class);
    public static final Icon Pause = IconLoader.getIcon("/actions/pause.svg", AllIcons.class);
  }

  public static final class General {
    public static final Icon Add = IconLoader.getIcon("/general/add.svg", AllIcons.class);
    public static final Icon Remove = IconLoader.getIcon("/general/remove.svg", AllIcons.class);
  }
}
