// Stand-in for the IDE platform API: calls each listener through one multicaster.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class EventDispatcher<T> {
  private final List<T> myListeners = new CopyOnWriteArrayList<>();
  private final T myMulticaster;

  private EventDispatcher(Class<T> listenerClass) {
    myMulticaster = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.invoke(this, args);
      }
      for (T listener : myListeners) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          // A listener's exception stops the rest here; the platform still calls the remaining
          // listeners.
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  public static <T> EventDispatcher<T> create(@NotNull Class<T> listenerClass) {
    return new EventDispatcher<>(listenerClass);
  }

  @NotNull
  public T getMulticaster() {
    return myMulticaster;
  }

  public void addListener(@NotNull T listener) {
    myListeners.add(listener);
  }

  /**
   * The listener is removed when the parent is disposed.
   */
  public void addListener(@NotNull T listener, @NotNull Disposable parentDisposable) {
    addListener(listener);
    Disposer.register(parentDisposable, () -> removeListener(listener));
  }

  public void removeListener(@NotNull T listener) {
    myListeners.remove(listener);
  }
}
