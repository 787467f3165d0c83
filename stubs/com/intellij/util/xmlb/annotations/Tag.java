// Stand-in for the IDE platform API: names the XML tag a bean or property is stored in.
package com.intellij.util.xmlb.annotations;

/**
 * With no runtime retention, reflection cannot see this stub, unlike the platform annotation.
 */
public @interface Tag {
  String value() default "";
}
