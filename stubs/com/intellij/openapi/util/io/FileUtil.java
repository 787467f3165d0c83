// Stand-in for the IDE platform API: file path helpers.
package com.intellij.openapi.util.io;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FileUtil {
  @NotNull
  public static String toSystemDependentName(@NotNull String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  @NotNull
  public static String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }
}
