// Stand-in for the IDE platform API: null-safe comparisons.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
  public static boolean equal(Object o1, Object o2) {
    return Objects.equals(o1, o2);
  }

  public static boolean strEqual(String s1, String s2) {
    return Objects.equals(s1, s2);
  }
}
