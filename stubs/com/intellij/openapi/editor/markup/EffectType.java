// Stand-in for the IDE platform API: how an effect is drawn around text.
package com.intellij.openapi.editor.markup;

public enum EffectType {
  BOXED
}
