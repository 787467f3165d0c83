// Stand-in for the IDE platform API: hears about renamed and deleted files.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public interface VirtualFileListener {
  default void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
  }

  default void fileDeleted(@NotNull VirtualFileEvent event) {
  }
}
