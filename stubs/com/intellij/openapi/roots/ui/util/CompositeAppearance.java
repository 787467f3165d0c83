// Stand-in for the IDE platform API: text made of sections with their own attributes; equal when
// the text is.
package com.intellij.openapi.roots.ui.util;

import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.roots.ui.CellAppearanceEx;
import com.intellij.ui.HtmlListCellRenderer;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeAppearance implements CellAppearanceEx {
  private final List<String> myTexts = new ArrayList<>();
  private final List<TextAttributes> myAttributes = new ArrayList<>();

  @NotNull
  public DequeEnd getEnding() {
    return new DequeEnd();
  }

  @Override
  public void customize(@NotNull SimpleColoredComponent component) {
    for (int i = 0; i < myTexts.size(); i++) {
      TextAttributes attributes = myAttributes.get(i);
      // Only the foreground color and font type reach the component; the IDE's CompositeAppearance
      // also keeps background and effect attributes.
      component.append(myTexts.get(i), new SimpleTextAttributes(attributes.getFontType(), attributes.getForegroundColor()));
    }
  }

  @Override
  public void customize(@NotNull HtmlListCellRenderer renderer) {
    customize((SimpleColoredComponent)renderer);
  }

  @NotNull
  @Override
  public String getText() {
    return String.join("", myTexts);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CompositeAppearance && getText().equals(((CompositeAppearance)o).getText());
  }

  @Override
  public int hashCode() {
    return getText().hashCode();
  }

  public class DequeEnd {
    public void addText(@NotNull String text, @NotNull TextAttributes attributes) {
      myTexts.add(text);
      myAttributes.add(attributes);
    }
  }
}
