/*
 * Provides a panel for editing a build file's command-line properties as a name/value table, with
 * Add and Remove buttons and a Delete-key binding. initializeWithBuildFile loads the file's
 * properties into the model. writeToBuildFile drops rows whose name and value are both blank, then
 * hands the remaining rows back to the file. Cells write directly into the property objects held
 * by the model. The value column uses an editor whose button inserts a $macro$ reference at the
 * caret.
 */
package com.jetbrains.php.phing.ui.explorer;

import com.intellij.ide.macro.MacrosDialog;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.IconUtil;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.CellEditorComponentWithBrowseButton;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.jetbrains.php.phing.PhingBuildFile;
import com.jetbrains.php.phing.PhingBuildFileProperty;
import com.jetbrains.php.phing.PhingBundle;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NonNls;

public class PhingPropertiesTab
{
  private static final Logger LOG = Logger.getInstance(PhingPropertiesTab.class);
  @NonNls private static final String REMOVE_KEY = "REMOVE_SELECTED_KEY";
  private TableView<PhingBuildFileProperty> myPropertiesTable;
  private JButton myAddButton;
  private JButton myRemoveButton;
  private JPanel myMainPanel;

  /**
   * Rows are the PhingBuildFileProperty objects themselves, so cell edits change them in place
   * through the column infos' setValue.
   */
  final ListTableModel<PhingBuildFileProperty> myPropertiesModel;

  public PhingPropertiesTab()
  {
    final ColumnInfo<?, ?>[] propertiesColumnInfos = new ColumnInfo[]{
      NAME_COLUMN_INFO, VALUE_COLUMN_INFO
    };
    // setupUI creates the table and buttons that the following lines use, so it has to run before
    // them.
    setupUI();
    myPropertiesModel = new ListTableModel<>(propertiesColumnInfos);
    myPropertiesTable.setModelAndUpdateColumns(myPropertiesModel);
    myPropertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(final ListSelectionEvent e)
      {
        updateButtons();
      }
    });
    // Delete, while the table has focus, triggers the same single-row removal as the Remove
    // button.
    myPropertiesTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_KEY);
    myPropertiesTable.getActionMap().put(REMOVE_KEY, new AbstractAction()
    {
      public void actionPerformed(final ActionEvent e)
      {
        removeSelected();
      }
    });
    myAddButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Adds a blank property. If it is left blank, writeToBuildFile discards it.
        myPropertiesModel.addRow(new PhingBuildFileProperty());
      }
    });

    myRemoveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeSelected();
      }
    });

    // Starts with nothing selected, so Remove is initially disabled.
    updateButtons();
  }

  public JPanel getComponent()
  {
    return myMainPanel;
  }

  /**
   * Removes the row at the current selection, if any; the Remove button is enabled only when a
   * row is selected.
   */
  final void removeSelected()
  {
    // getSelectedRow gives the first selected index, or -1, so at most one row is removed per
    // call.
    int selectedRow = myPropertiesTable.getSelectedRow();
    if (selectedRow != -1)
    {
      myPropertiesModel.removeRow(selectedRow);
    }
  }

  public void initializeWithBuildFile(final PhingBuildFile buildFile)
  {
    // Appends to whatever rows the model already holds, without clearing them first.
    myPropertiesModel.addRows(buildFile.getCommandLineProperties());
  }

  final void updateButtons()
  {
    myRemoveButton.setEnabled(myPropertiesTable.getSelectedRow() != -1);
  }

  public void writeToBuildFile(final PhingBuildFile buildFile)
  {
    for (int i = 0; i < myPropertiesModel.getRowCount(); i++)
    {
      PhingBuildFileProperty property = myPropertiesModel.getItem(i);

      if (StringUtil.isEmptyOrSpaces(property.getName()) && StringUtil.isEmptyOrSpaces(property.getValue()))
      {
        myPropertiesModel.removeRow(i);
        // Steps back so the row that slid into index i is checked too. For example, with blank
        // rows at 1 and 2, removing row 1 moves the old row 2 to index 1, which is then checked
        // again.
        i--;
      }
    }

    buildFile.setCommandLineProperties(myPropertiesModel.getItems());
  }

  private void setupUI()
  {
    final JPanel panel = new JPanel();
    myMainPanel = panel;
    // Uses two rows and three columns: the table spans all of row 0, and row 1 holds Add, Remove
    // and a spacer that takes up the extra width.
    panel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JScrollPane scrollPane = new JBScrollPane();
    panel.add(scrollPane, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final TableView tableView = new TableView();
    myPropertiesTable = tableView;
    scrollPane.setViewportView(tableView);
    final JButton addButton = new JButton();
    myAddButton = addButton;
    // Button labels come from the PhingBundle resource bundle and may carry '&' mnemonic markers.
    loadButtonText(addButton, ResourceBundle.getBundle("messages/PhingBundle").getString("add.property.button.text"));
    panel.add(addButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JButton removeButton = new JButton();
    myRemoveButton = removeButton;
    loadButtonText(removeButton, ResourceBundle.getBundle("messages/PhingBundle").getString("remove.property.button.text"));
    panel.add(removeButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer = new Spacer();
    panel.add(spacer, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$()
  {
    return myMainPanel;
  }

  // Strips '&' markers from the text and applies the first marked character as the mnemonic
  private void loadButtonText(AbstractButton button, String text)
  {
    StringBuffer realText = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++)
    {
      final char ch = text.charAt(i);
      if (ch == '&')
      {
        // Skips the '&' itself. A trailing '&' ends the loop without adding anything.
        i++;
        if (i == text.length())
        {
          break;
        }
        // Only the first marked character becomes the mnemonic, and "&&" yields a literal '&'. For
        // example, "&Add" gives the text "Add" with mnemonic 'A' at index 0, while "R&&D" gives
        // "R&D" with no mnemonic.
        if (!haveMnemonic && text.charAt(i) != '&')
        {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken in the stripped text, so it points at the mnemonic character as
          // displayed.
          mnemonicIndex = realText.length();
        }
      }
      realText.append(text.charAt(i));
    }
    button.setText(realText.toString());
    if (haveMnemonic)
    {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Name cells are always editable and write straight into the property's name.
   */
  private static final ColumnInfo<PhingBuildFileProperty, String> NAME_COLUMN_INFO = new ColumnInfo<PhingBuildFileProperty, String>(PhingBundle.message("property.column.name"))
  {
    public String valueOf(final PhingBuildFileProperty phingBuildFileProperty)
    {
      return phingBuildFileProperty.getName();
    }


    @Override
    public boolean isCellEditable(final PhingBuildFileProperty phingBuildFileProperty)
    {
      return true;
    }

    @Override
    public void setValue(final PhingBuildFileProperty phingBuildFileProperty, final String value)
    {
      phingBuildFileProperty.setName(value);
    }
  };

  /**
   * Value cells are always editable, write into the property's value, and use the macro-aware
   * editor.
   */
  private static final ColumnInfo<PhingBuildFileProperty, String> VALUE_COLUMN_INFO = new ColumnInfo<PhingBuildFileProperty, String>(PhingBundle.message(
    "value.column.name"))
  {
    public String valueOf(final PhingBuildFileProperty phingBuildFileProperty)
    {
      return phingBuildFileProperty.getValue();
    }

    @Override
    public boolean isCellEditable(final PhingBuildFileProperty phingBuildFileProperty)
    {
      return true;
    }

    @Override
    public void setValue(final PhingBuildFileProperty phingBuildFileProperty, final String value)
    {
      phingBuildFileProperty.setValue(value);
    }

    @Override
    public TableCellEditor getEditor(final PhingBuildFileProperty o)
    {
      // A fresh editor is created each time a value cell is edited.
      return new PropertyValueCellEditor();
    }
  };

  /**
   * Edits a value in a text field with a side button that opens the macro dialog. The editor's
   * value is the field's current text.
   */
  private static class PropertyValueCellEditor extends AbstractTableCellEditor
  {
    private static final Icon PLUS_ICON = IconUtil.getAddIcon();

    private final CellEditorComponentWithBrowseButton<JTextField> myComponent;

    private PropertyValueCellEditor()
    {
      myComponent = new CellEditorComponentWithBrowseButton<>(new TextFieldWithBrowseButton(), this);
      getChildComponent().setBorder(BorderFactory.createLineBorder(JBColor.black));

      final FixedSizeButton button = myComponent.getComponentWithButton().getButton();
      button.setIcon(PLUS_ICON);
      button.setToolTipText(PhingBundle.message("insert.macro.tool.tip"));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(final ActionEvent e)
        {
          final MacrosDialog macrosDialog = new MacrosDialog(getChildComponent());
          // Acts only when the dialog is confirmed and a macro is actually selected.
          if (macrosDialog.showAndGet() && macrosDialog.getSelectedMacro() != null)
          {
            final JTextField textField = getChildComponent();
            final String macroName = macrosDialog.getSelectedMacro().getName();
            final int pos = textField.getCaretPosition();
            try
            {
              textField.getDocument().insertString(pos, "$" + macroName + "$", null);
              // Moves the caret past the inserted "$name$"; the +2 accounts for the two dollar
              // signs. For example, inserting macro "FileDir" at caret 3 leaves the caret at 12.
              textField.setCaretPosition(pos + macroName.length() + 2);
            }
            catch (BadLocationException exc)
            {
              // An invalid caret position is logged, and no text is inserted.
              LOG.error(exc);
            }
            // Returns focus to the text field once focus settles after the dialog closes, so
            // editing can continue.
            IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(
              () -> IdeFocusManager.getGlobalInstance().requestFocus(textField, true)
            );
          }
        }
      });
    }

    @Override
    public Object getCellEditorValue()
    {
      return getChildComponent().getText();
    }

    private JTextField getChildComponent()
    {
      return myComponent.getChildComponent();
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column)
    {
      // Column values come from valueOf as Strings, so the cast matches what the value column
      // supplies.
      getChildComponent().setText((String)value);
      return myComponent;
    }
  }
}
