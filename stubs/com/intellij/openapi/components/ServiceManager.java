// Stand-in for the IDE platform API: project services, one instance per project.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;

public final class ServiceManager {
  public static <T> T getService(Project project, Class<T> serviceClass) {
    return project.getService(serviceClass);
  }
}
