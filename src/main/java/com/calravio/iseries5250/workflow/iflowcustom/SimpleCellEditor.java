package com.calravio.iseries5250.workflow.iflowcustom;

import com.calravio.workflow.CallProgramCustomNode;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The value column's editor: a row whose argument type is a variable picks a variable name from the combo, any
 * other row types its value into a text field that commits the edit when it loses focus. The value is a String.
 */
public class SimpleCellEditor extends Call5250CustomNode2.SimpleTextEditor
{
    private final DefaultCellEditor comboEditor;
    private boolean variableRow;

    public SimpleCellEditor(Call5250CustomNode2 node, JTable table, JComboBox variableCombo)
    {
        super(node, table, new JTextField());
        comboEditor = new DefaultCellEditor(variableCombo);
        // A variable picked in the combo ends the edit of this editor, which the table listens to.
        comboEditor.addCellEditorListener(new CellEditorListener()
        {
            public void editingStopped(ChangeEvent e)
            {
                stopCellEditing();
            }

            public void editingCanceled(ChangeEvent e)
            {
                cancelCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        variableRow = CallProgramCustomNode.VARIABLE_ARG_TYPE.equals(table.getModel().getValueAt(row, 1));
        if (variableRow)
        {
            return comboEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue()
    {
        Object value = variableRow ? comboEditor.getCellEditorValue() : super.getCellEditorValue();
        return value == null ? "" : value.toString();
    }
}
