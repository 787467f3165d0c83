// Stand-in for the IDE platform API: one column of a ListTableModel: name, value, editing.
package com.intellij.util.ui;

import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.Nullable;

public abstract class ColumnInfo<Item, Aspect> {
  private final String myName;

  public ColumnInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  @Nullable
  public abstract Aspect valueOf(Item item);

  public boolean isCellEditable(Item item) {
    return false;
  }

  public void setValue(Item item, Aspect value) {
  }

  /**
   * Null for the table's default editor.
   */
  @Nullable
  public TableCellEditor getEditor(Item item) {
    return null;
  }
}
