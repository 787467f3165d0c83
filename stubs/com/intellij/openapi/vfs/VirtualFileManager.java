// Stand-in for the IDE platform API: the local file system: files by URL and their listeners.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileManager {
  private static final String PROTOCOL_PREFIX = "file://";
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  private final Map<String, VirtualFile> myFiles = new HashMap<>();
  private final EventDispatcher<VirtualFileListener> myDispatcher = EventDispatcher.create(VirtualFileListener.class);

  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  public void addVirtualFileListener(@NotNull VirtualFileListener listener, @NotNull Disposable parentDisposable) {
    myDispatcher.addListener(listener, parentDisposable);
  }

  /**
   * The file at a "file://" URL, or null when there is none on disk.
   */
  @Nullable
  public synchronized VirtualFile findFileByUrl(@NotNull String url) {
    if (!url.startsWith(PROTOCOL_PREFIX)) {
      return null;
    }
    File file = new File(url.substring(PROTOCOL_PREFIX.length())).toPath().toAbsolutePath().normalize().toFile();
    return file.exists() ? myFiles.computeIfAbsent(file.getPath(), VirtualFile::new) : null;
  }

  synchronized void fileMoved(@NotNull VirtualFile file, @Nullable String newPath) {
    myFiles.remove(file.getPath());
    if (newPath != null) {
      myFiles.put(newPath, file);
    }
  }

  VirtualFileListener getMulticaster() {
    return myDispatcher.getMulticaster();
  }
}
