// Stand-in for the IDE platform API: the event dispatch thread and one pooled thread, which runs
// background work in the order it is queued.
package com.intellij.openapi.application;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class Application {
  private final ExecutorService myPool = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "Pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  public void invokeLater(@NotNull Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  public void invokeAndWait(@NotNull Runnable runnable) {
    if (isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }

  @NotNull
  public Future<?> executeOnPooledThread(@NotNull Runnable runnable) {
    return myPool.submit(runnable);
  }
}
