// Stand-in for the IDE platform API: a child tag or attribute registered on a DOM element.
package com.intellij.util.xml.reflect;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.xml.ResolvingConverter;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DomExtension extends UserDataHolderBase {
  private final Type myType;
  private ResolvingConverter<?> myConverter;

  DomExtension(@NotNull Type type) {
    myType = type;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  @Nullable
  public ResolvingConverter<?> getConverter() {
    return myConverter;
  }

  public void setConverter(@NotNull ResolvingConverter<?> converter) {
    myConverter = converter;
  }
}
