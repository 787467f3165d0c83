// Stand-in for the IDE platform API: how a collection property is stored in XML.
package com.intellij.util.xmlb.annotations;

/**
 * With no runtime retention, reflection cannot see this stub, unlike the platform annotation.
 */
public @interface XCollection {
  String propertyElementName() default "";

  String elementName() default "";
}
