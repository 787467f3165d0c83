// Stand-in for the IDE platform API: a task; a Backgroundable one runs on the pooled thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class Task {
  public abstract void run(@NotNull ProgressIndicator indicator);

  public abstract static class Backgroundable extends Task {
    private final Project myProject;

    /**
     * Title and cancel flag are unused; the IDE shows both.
     */
    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption option) {
      myProject = project;
    }

    public Project getProject() {
      return myProject;
    }

    public void queue() {
      ApplicationManager.getApplication().executeOnPooledThread(() -> run(new ProgressIndicator()));
    }
  }
}
