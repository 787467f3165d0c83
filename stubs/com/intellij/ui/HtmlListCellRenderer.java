// Stand-in for the IDE platform API: a list cell made of text fragments.
package com.intellij.ui;

public class HtmlListCellRenderer extends SimpleColoredComponent {
}
