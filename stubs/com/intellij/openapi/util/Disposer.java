// Stand-in for the IDE platform API: disposes a parent together with the children registered to it.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();

  public static synchronized void register(@NotNull Disposable parent, @NotNull Disposable child) {
    ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  /**
   * Children go first, the last registered first.
   */
  public static void dispose(@NotNull Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      children = ourChildren.remove(disposable);
    }
    for (int i = children == null ? -1 : children.size() - 1; i >= 0; i--) {
      dispose(children.get(i));
    }
    // Unlike the IDE, a second call disposes the object again.
    disposable.dispose();
  }
}
