// Stand-in for the IDE platform API: shared empty arrays.
package com.intellij.util;

public final class ArrayUtil {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
}
