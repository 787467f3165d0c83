// Stand-in for the IDE platform API: how an action shows: text, description, icon, enabled.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * Has no visibility flag, unlike the IDE's Presentation, so every action stays shown.
 */
public class Presentation {
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private boolean myEnabled = true;

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }
}
