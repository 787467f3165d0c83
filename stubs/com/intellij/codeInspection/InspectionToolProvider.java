// Stand-in for the IDE platform API: hands the host a plug-in's inspection classes.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;

public interface InspectionToolProvider {
  Class @NotNull [] getInspectionClasses();
}
