// Stand-in for the IDE platform API: a predicate.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
