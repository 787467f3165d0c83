// Stand-in for the IDE platform API: reports a project's usage statistics.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ProjectUsagesCollector {
  @NotNull
  public abstract String getGroupId();

  @NotNull
  public abstract Set<UsageDescriptor> getUsages(@NotNull Project project);
}
