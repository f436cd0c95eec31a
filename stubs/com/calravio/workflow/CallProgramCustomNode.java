// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow;

import com.calravio.workflow.engineintf.Activity;

import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The designer's base panel for a call-program node: a vertical container holding the argument table, whose
 * rows the Add, Remove, Up and Down buttons change.
 */
public class CallProgramCustomNode extends Container
{
    public static final String CONSTANT_ARG_TYPE = "Constant";
    public static final String VARIABLE_ARG_TYPE = "Variable";

    protected Activity activity;
    protected boolean editMode;
    protected JTable paramsTable;
    protected JComboBox argTypeCombo;

    public CallProgramCustomNode()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void performAdd()
    {
        stopEditing();
        ((ArgsTableModel) paramsTable.getModel()).addNewRow();
    }

    public void performRemove()
    {
        int row = paramsTable.getSelectedRow();
        if (row < 0)
        {
            return;
        }
        stopEditing();
        ArgsTableModel model = (ArgsTableModel) paramsTable.getModel();
        model.removeRow(row);
        model.renumber();
    }

    public void performUp()
    {
        move(-1);
    }

    public void performDown()
    {
        move(1);
    }

    private void move(int by)
    {
        int row = paramsTable.getSelectedRow();
        ArgsTableModel model = (ArgsTableModel) paramsTable.getModel();
        if (row < 0 || row + by < 0 || row + by >= model.getRowCount())
        {
            return;
        }
        stopEditing();
        model.moveRow(row, row, row + by);
        model.renumber();
        paramsTable.setRowSelectionInterval(row + by, row + by);
    }

    private void stopEditing()
    {
        if (paramsTable.isEditing())
        {
            paramsTable.getCellEditor().stopCellEditing();
        }
    }

    /** The argument rows; column 0 holds the row's number, 1 to n. */
    public abstract static class ArgsTableModel extends DefaultTableModel
    {
        private final CallProgramCustomNode node;

        public ArgsTableModel(CallProgramCustomNode node)
        {
            this.node = node;
        }

        /** The subclass reads its rows from the XML itself. */
        public ArgsTableModel(CallProgramCustomNode node, CallProgramXml xml)
        {
            this(node);
        }

        public abstract void addNewRow();

        public boolean isCellEditable(int row, int column)
        {
            return node.editMode && column != 0;
        }

        void renumber()
        {
            for (int i = 0; i < getRowCount(); i++)
            {
                setValueAt(Integer.valueOf(i + 1), i, 0);
            }
        }
    }
}
