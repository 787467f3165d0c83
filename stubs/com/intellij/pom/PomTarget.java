// Stand-in for the IDE platform API: something that a source element stands for.
package com.intellij.pom;

public interface PomTarget {
}
