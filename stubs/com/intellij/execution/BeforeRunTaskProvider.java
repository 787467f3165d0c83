// Stand-in for the IDE platform API: creates, configures and executes one kind of before-run step;
// providers are the stepsBeforeRunProvider entries of plugin.xml.
package com.intellij.execution;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BeforeRunTaskProvider<T extends BeforeRunTask<?>> {
  public static final ExtensionPointName<BeforeRunTaskProvider<?>> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.stepsBeforeRunProvider");

  @NotNull
  public abstract Key<T> getId();

  @NotNull
  public abstract String getName();

  @Nullable
  public abstract T createTask();

  /**
   * Lets the user set the task up; false when cancelled.
   */
  public abstract boolean configureTask(@NotNull T task);

  /**
   * Runs the task, waiting for its end; false when it failed.
   */
  public abstract boolean executeTask(@NotNull T task);

  @SuppressWarnings("unchecked")
  @Nullable
  public static <T extends BeforeRunTask<?>> BeforeRunTaskProvider<T> getProvider(@NotNull Project project, @NotNull Key<T> key) {
    for (BeforeRunTaskProvider<?> provider : EXTENSION_POINT_NAME.getExtensions(project)) {
      if (provider.getId() == key) {
        return (BeforeRunTaskProvider<T>)provider;
      }
    }
    return null;
  }
}
