// Stand-in for the IDE platform API: string helpers.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtil {
  public static boolean isEmpty(@Nullable String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmptyOrSpaces(@Nullable String s) {
    return s == null || s.trim().isEmpty();
  }

  @NotNull
  public static String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  /**
   * Nulls go first.
   */
  public static int compare(@Nullable String s1, @Nullable String s2, boolean ignoreCase) {
    if (s1 == null || s2 == null) {
      return s1 == null ? (s2 == null ? 0 : -1) : 1;
    }
    return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
  }

  @NotNull
  public static String join(@NotNull Collection<String> strings, @NotNull String separator) {
    return String.join(separator, strings);
  }

  /**
   * The parts between separators; empty parts are left out.
   */
  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator) {
    List<String> result = new ArrayList<>();
    for (String part : s.split(java.util.regex.Pattern.quote(separator))) {
      if (!part.isEmpty()) {
        result.add(part);
      }
    }
    return result;
  }

  /**
   * Upper-cases the first letter of each word.
   */
  @NotNull
  public static String toTitleCase(@NotNull String s) {
    StringBuilder result = new StringBuilder(s);
    for (int i = 0; i < result.length(); i++) {
      if (i == 0 || result.charAt(i - 1) == ' ') {
        result.setCharAt(i, Character.toUpperCase(result.charAt(i)));
      }
    }
    return result.toString();
  }
}
