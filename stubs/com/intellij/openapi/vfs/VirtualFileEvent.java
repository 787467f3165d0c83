// Stand-in for the IDE platform API: a change to a file.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileEvent {
  private final VirtualFile myFile;

  /**
   * The requestor is dropped here, while the platform's event keeps it.
   */
  public VirtualFileEvent(Object requestor, @NotNull VirtualFile file) {
    myFile = file;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }
}
