// Stand-in for the IDE platform API: converts an XML value and offers the values it accepts.
package com.intellij.util.xml;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ResolvingConverter<T> {
  @NotNull
  public abstract Collection<? extends T> getVariants(ConvertContext context);

  @Nullable
  public abstract T fromString(@Nullable String s, ConvertContext context);

  @Nullable
  public abstract String toString(@Nullable T t, ConvertContext context);
}
