// Stand-in for the IDE platform API: the before-run steps of the project's run configuration.
package com.intellij.execution;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class RunManagerEx {
  /**
   * Tasks sit in one flat list per project here; the platform keeps before-run tasks per run
   * configuration.
   */
  private final List<BeforeRunTask<?>> myBeforeRunTasks = new CopyOnWriteArrayList<>();

  public static RunManagerEx getInstanceEx(@NotNull Project project) {
    return ServiceManager.getService(project, RunManagerEx.class);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public <T extends BeforeRunTask<?>> List<T> getBeforeRunTasks(@NotNull Key<T> providerId) {
    List<T> result = new ArrayList<>();
    for (BeforeRunTask<?> task : myBeforeRunTasks) {
      if (task.getProviderId() == providerId) {
        result.add((T)task);
      }
    }
    return result;
  }

  public void addBeforeRunTask(@NotNull BeforeRunTask<?> task) {
    myBeforeRunTasks.add(task);
  }
}
