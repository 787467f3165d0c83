package com.jetbrains.php.phing;

/**
 * A property passed to Phing as -D&lt;name&gt;=&lt;value&gt;; a bean, so that it is stored in phing.xml.
 */
public class PhingBuildFileProperty {
  /**
   * Either field may be null; the runner passes a null value as empty.
   */
  private String myName;
  private String myValue;

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getValue() {
    return myValue;
  }

  public void setValue(String value) {
    myValue = value;
  }
}
