// Stand-in for the IDE platform API: a grid layout, handed on to GridBagLayout; a cell that wants
// to grow takes the extra space before one that only can.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  private static final int[] FILLS = {GridBagConstraints.NONE, GridBagConstraints.HORIZONTAL, GridBagConstraints.VERTICAL, GridBagConstraints.BOTH};

  /**
   * Margin, gaps and same-size flags are ignored here; the platform's layout applies them.
   */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap,
                           boolean sameSizeHorizontally, boolean sameSizeVertically) {
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    GridConstraints grid = (GridConstraints)constraints;
    GridBagConstraints bag = new GridBagConstraints();
    bag.gridx = grid.myColumn;
    bag.gridy = grid.myRow;
    bag.gridwidth = grid.myColSpan;
    bag.gridheight = grid.myRowSpan;
    bag.fill = FILLS[grid.myFill];
    bag.weightx = weight(grid.myHSizePolicy);
    bag.weighty = weight(grid.myVSizePolicy);
    super.addLayoutComponent(comp, bag);
  }

  private static double weight(int sizePolicy) {
    if ((sizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0) {
      return 1;
    }
    return (sizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 0.1 : 0;
  }
}
