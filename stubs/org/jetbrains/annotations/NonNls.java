// Stand-in for the IDE platform API: the NonNls annotation.
package org.jetbrains.annotations;

public @interface NonNls {
}
