// Stand-in for the IDE platform API: an action's invocation with its presentation and data.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  private final Presentation myPresentation;
  private final Map<DataKey<?>, Object> myData;

  public AnActionEvent(@NotNull Presentation presentation, @NotNull Map<DataKey<?>, Object> data) {
    myPresentation = presentation;
    myData = data;
  }

  @NotNull
  public Presentation getPresentation() {
    return myPresentation;
  }

  @Nullable
  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T getData(@NotNull DataKey<T> key) {
    return (T)myData.get(key);
  }
}
