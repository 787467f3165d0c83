/*
 * Registers the Phing DOM inspection with the platform, as the only inspection class this provider
 * returns.
 */
package com.jetbrains.php.phing;

import com.intellij.codeInspection.InspectionToolProvider;
import com.jetbrains.php.phing.dom.PhingDomInspection;

import org.jetbrains.annotations.NotNull;

public class PhingInspectionToolProvider implements InspectionToolProvider {
  @Override
  public Class @NotNull [] getInspectionClasses() {
    return new Class[]{
      PhingDomInspection.class
    };
  }
}
