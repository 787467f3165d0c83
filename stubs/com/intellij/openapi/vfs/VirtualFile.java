// Stand-in for the IDE platform API: a local file, one instance per path; rename and delete change
// the disk and notify the VirtualFileManager's listeners.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFile extends UserDataHolderBase {
  public static final String PROP_NAME = "name";
  private volatile String myPath;

  VirtualFile(@NotNull String path) {
    myPath = path;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  @NotNull
  public String getName() {
    return new File(myPath).getName();
  }

  @NotNull
  public String getPresentableName() {
    return getName();
  }

  @NotNull
  public String getUrl() {
    return "file://" + myPath;
  }

  public boolean isDirectory() {
    return new File(myPath).isDirectory();
  }

  @Nullable
  public VirtualFile getParent() {
    String parent = new File(myPath).getParent();
    return parent == null ? null : VirtualFileManager.getInstance().findFileByUrl("file://" + parent);
  }

  @Nullable
  public VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    return VirtualFileManager.getInstance().findFileByUrl("file://" + new File(myPath, relativePath));
  }

  public void rename(Object requestor, @NotNull String newName) throws IOException {
    File file = new File(myPath);
    File renamed = new File(file.getParentFile(), newName);
    if (!file.renameTo(renamed)) {
      throw new IOException("Cannot rename " + myPath + " to " + newName);
    }
    VirtualFileManager.getInstance().fileMoved(this, renamed.getPath());
    myPath = renamed.getPath();
    VirtualFileManager.getInstance().getMulticaster().propertyChanged(new VirtualFilePropertyEvent(requestor, this, PROP_NAME));
  }

  /**
   * A non-empty directory cannot be deleted here, because File.delete removes only empty ones; the
   * platform's local file system deletes a directory along with its contents.
   */
  public void delete(Object requestor) throws IOException {
    if (!new File(myPath).delete()) {
      throw new IOException("Cannot delete " + myPath);
    }
    VirtualFileManager.getInstance().fileMoved(this, null);
    VirtualFileManager.getInstance().getMulticaster().fileDeleted(new VirtualFileEvent(requestor, this));
  }
}
