/*
 * Reports Phing usage statistics for a project under the group "statistics.php.phing". It gives
 * one "build.file" descriptor when PhingStateService has any registered build file, and an empty
 * set otherwise.
 */
package com.jetbrains.php.phing;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PhingUsagesCollector extends ProjectUsagesCollector {

  @NonNls
  private static final String BUILD_FILE_DESCRIPTOR_KEY = "build.file";

  @NotNull
  @Override
  public String getGroupId() {
    return "statistics.php.phing";
  }

  @NotNull
  @Override
  public Set<UsageDescriptor> getUsages(@NotNull Project project) {
    return collectUsages(project);
  }

  /**
   * The descriptor count is always 1, whether one or many build files are registered.
   */
  @NotNull
  static Set<UsageDescriptor> collectUsages(@NotNull Project project) {
    PhingStateService phingStateService = PhingStateService.getInstance(project);
    return phingStateService.getBuildFiles().size() > 0
           ? Collections.singleton(new UsageDescriptor(BUILD_FILE_DESCRIPTOR_KEY, 1))
           : Collections.emptySet();
  }
}
