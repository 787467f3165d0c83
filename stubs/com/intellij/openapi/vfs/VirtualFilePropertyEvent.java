// Stand-in for the IDE platform API: a change to a property of a file, such as its name.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFilePropertyEvent extends VirtualFileEvent {
  private final String myPropertyName;

  /**
   * No old or new value is kept, unlike the platform's event.
   */
  public VirtualFilePropertyEvent(Object requestor, @NotNull VirtualFile file, @NotNull String propertyName) {
    super(requestor, file);
    myPropertyName = propertyName;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }
}
