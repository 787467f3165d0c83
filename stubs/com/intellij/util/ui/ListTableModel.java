// Stand-in for the IDE platform API: a table model of a list of items, one ColumnInfo a column.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo[] myColumnInfos;
  private final List<Item> myItems = new ArrayList<>();

  public ListTableModel(ColumnInfo @NotNull ... columnInfos) {
    myColumnInfos = columnInfos;
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumnInfos;
  }

  @Override
  public int getRowCount() {
    return myItems.size();
  }

  @Override
  public int getColumnCount() {
    return myColumnInfos.length;
  }

  @Override
  public String getColumnName(int column) {
    return myColumnInfos[column].getName();
  }

  @Override
  public Object getValueAt(int row, int column) {
    return myColumnInfos[column].valueOf(myItems.get(row));
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return myColumnInfos[column].isCellEditable(myItems.get(row));
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    myColumnInfos[column].setValue(myItems.get(row), value);
    fireTableCellUpdated(row, column);
  }

  public void addRow(Item item) {
    myItems.add(item);
    fireTableRowsInserted(myItems.size() - 1, myItems.size() - 1);
  }

  public void addRows(@NotNull Collection<? extends Item> items) {
    myItems.addAll(items);
    fireTableDataChanged();
  }

  public void removeRow(int index) {
    myItems.remove(index);
    fireTableRowsDeleted(index, index);
  }

  public Item getItem(int index) {
    return myItems.get(index);
  }

  @NotNull
  public List<Item> getItems() {
    // Callers get the live list here, and a change made through it fires no table event; the
    // platform's model hands out an unmodifiable view.
    return myItems;
  }
}
