/*
 * Converts a String attribute whose allowed values are a fixed list. The list is offered as
 * completion variants, fromString keeps the text only on an exact, case-sensitive match and gives
 * null otherwise, and toString returns the value unchanged.
 */
package com.jetbrains.php.phing.dom.schema;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ValuesResolvingConverter extends ResolvingConverter<String> {

  private final List<String> myValues;

  /**
   * The list is held as given, not copied.
   */
  ValuesResolvingConverter(final List<String> values) {
    myValues = values;
  }

  @NotNull
  @Override
  public Collection<? extends String> getVariants(final ConvertContext context) {
    return myValues;
  }

  @Nullable
  @Override
  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    if (s != null && myValues.contains(s)) {
      return s;
    }
    return null;
  }

  @Nullable
  @Override
  public String toString(@Nullable final String s, final ConvertContext context) {
    return s;
  }
}
