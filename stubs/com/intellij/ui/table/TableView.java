// Stand-in for the IDE platform API: a table over a ListTableModel; each cell's editor comes from
// its column, and an edit in progress is kept when the table loses focus.
package com.intellij.ui.table;

import com.intellij.util.ui.ListTableModel;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

public class TableView<Item> extends JTable {
  public TableView() {
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  }

  /**
   * Sets the model only; the platform also sets column renderers.
   */
  public void setModelAndUpdateColumns(@NotNull ListTableModel<Item> model) {
    setModel(model);
  }

  @SuppressWarnings("unchecked")
  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    ListTableModel<Item> model = (ListTableModel<Item>)getModel();
    TableCellEditor editor = model.getColumnInfos()[convertColumnIndexToModel(column)].getEditor(model.getItem(convertRowIndexToModel(row)));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
