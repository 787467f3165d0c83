// Stand-in for the IDE platform API: where a value is being converted.
package com.intellij.util.xml;

public interface ConvertContext {
}
