// Stand-in for the IDE platform API: the Nullable annotation.
package org.jetbrains.annotations;

public @interface Nullable {
}
