/*
 * Drives the 5250 node editor as the designer does: init builds it over an activity, getUI lays it
 * out, and the tests then find the JTable, the buttons and the auto-close checkbox by walking the
 * component tree. Rows are changed through the table model and the inherited performAdd,
 * performRemove, performUp and performDown, then read back through getArguments and setArguments
 * or validateChanges. Columns are fixed by position: 0 is the row number, 1 the argument type, 2
 * the value, 3 and 4 the screen row and column, 5 the function key, and 6 the step type.
 */
package com.calravio.iseries5250.workflow.iflowcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.CallProgramCustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Process;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** The node editor as the engine's designer uses it: init, getUI, edit, getArguments, setArguments. */
public class Call5250CustomNode2Test
{
    /**
     * The plug-in's own package, which is also where Resources reads its messages bundle until
     * another package is named.
     */
    private static final String BUNDLE_PACKAGE = "com.calravio.iseries5250.workflow.iflowcustom";

    private final Variable[] planVariables = { new Variable("CUSTNO", VariableType.INTEGER, "42") };

    private Call5250CustomNode2 node(Process process, boolean editMode) throws Exception
    {
        Call5250CustomNode2 node = new Call5250CustomNode2();
        // One variable array serves as both the plan's and the activity's variables, so a node
        // built with a null process can offer only CUSTNO.
        node.init(new Activity(process, new Plan(planVariables), planVariables), editMode, BUNDLE_PACKAGE);
        node.getUI();
        return node;
    }

    private static JTable table(Call5250CustomNode2 node)
    {
        // The first JTable in depth-first order; the node holds only the argument table.
        return Components.find(node, JTable.class).get(0);
    }

    private static void fillRow(JTable table, int row, String argType, String value, String rowPos, String colPos, int functionKey, String type)
    {
        // The key column's editor wraps a combo, so the caller passes an index and the cell gets
        // the node's own label for it: index 0 shows as "None" and 1 as "Enter" in the expected
        // rows below.
        JComboBox keys = (JComboBox) ((DefaultCellEditor) table.getColumnModel().getColumn(5).getCellEditor()).getComponent();
        Object[] cells = { argType, value, rowPos, colPos, keys.getItemAt(functionKey), type };
        // Column 0 is skipped because renumber owns the row numbers.
        for (int col = 1; col <= 6; col++)
        {
            table.setValueAt(cells[col - 1], row, col);
        }
    }

    private static Component valueEditor(JTable table, int row)
    {
        // Asks the value column's editor for its component, which it picks from that row's
        // argument type in column 1.
        return table.getColumnModel().getColumn(2).getCellEditor().getTableCellEditorComponent(table, "", false, row, 2);
    }

    @Test
    public void editedRowsAndAutoCloseComeBackFromTheArgumentsXml() throws Exception
    {
        Call5250CustomNode2 node = node(null, true);
        JTable table = table(node);
        for (int i = 0; i < 3; i++)
        {
            node.performAdd();
        }
        fillRow(table, 0, CallProgramCustomNode.CONSTANT_ARG_TYPE, "DROPPED", "1", "1", 0, "Send");
        fillRow(table, 1, CallProgramCustomNode.CONSTANT_ARG_TYPE, "Customer Inquiry", "1", "30", 0, "Check");
        fillRow(table, 2, CallProgramCustomNode.VARIABLE_ARG_TYPE, "CUSTNO", "4", "20", 1, "Send");
        // The value column edits a variable row with the plan's variables (the activity has no process), others as text.
        assertTrue(valueEditor(table, 1) instanceof JTextField);
        assertEquals("CUSTNO", ((JComboBox) valueEditor(table, 2)).getItemAt(0));

        // With row 0 selected, Down, Up, Down leaves the rows as Customer Inquiry, DROPPED, CUSTNO
        // with row 1 selected; selecting row 1 and removing it drops DROPPED and renumbers the
        // rest to 1 and 2.
        table.setRowSelectionInterval(0, 0);
        node.performDown();
        node.performUp();
        node.performDown();
        table.setRowSelectionInterval(1, 1);
        node.performRemove();
        Components.find(node, JCheckBox.class).get(0).setSelected(true);

        // Round trip: the XML written by one node must rebuild the same rows and checkbox state in
        // a new node.
        String xml = node.getArguments();
        Call5250CustomNode2 loaded = node(null, true);
        loaded.setArguments(xml);
        JTable loadedTable = table(loaded);
        assertEquals(2, loadedTable.getRowCount());
        String[][] expected = { { "1", "Constant", "Customer Inquiry", "1", "30", "None", "Check" },
                { "2", "Variable", "CUSTNO", "4", "20", "Enter", "Send" } };
        for (int row = 0; row < 2; row++)
        {
            for (int col = 0; col < 7; col++)
            {
                assertEquals(expected[row][col], String.valueOf(table.getValueAt(row, col)));
                assertEquals(expected[row][col], String.valueOf(loadedTable.getValueAt(row, col)));
            }
        }
        assertTrue(Components.find(loaded, JCheckBox.class).get(0).isSelected());
        assertEquals("Call 5250 Session", loaded.getDisplayName());
        // The help file name must resolve on the classpath.
        assertTrue(getClass().getClassLoader().getResource(loaded.getHelpFileName()) != null);
    }

    @Test
    public void viewModeOffersTheProcessVariablesAndNoEditing() throws Exception
    {
        Variable[] processVariables = { new Variable("REGION", VariableType.STRING, "") };
        Call5250CustomNode2 node = node(new Process(processVariables), false);
        node.performAdd();
        JTable table = table(node);
        table.setValueAt(CallProgramCustomNode.VARIABLE_ARG_TYPE, 0, 1);
        assertEquals("REGION", ((JComboBox) valueEditor(table, 0)).getItemAt(0));
        // In view mode the model refuses every edit, because isCellEditable checks editMode before
        // the column.
        assertFalse(table.isCellEditable(0, 2));
        // Up, Down, Add, Remove and the auto-close checkbox; the scroll bars' arrows have no text.
        int labelled = 0;
        for (AbstractButton button : Components.find(node, AbstractButton.class))
        {
            if (!button.getText().isEmpty())
            {
                assertFalse(button.getText(), button.isEnabled());
                labelled++;
            }
        }
        assertEquals(5, labelled);
    }

    @Test
    public void validateChangesNamesTheFirstBadRowOrColumn() throws Exception
    {
        Call5250CustomNode2 node = node(null, true);
        JTable table = table(node);
        node.performAdd();
        node.performAdd();
        // An empty value, row and column with a key chosen is accepted; only the second row's bad
        // row or column produces a message.
        fillRow(table, 0, CallProgramCustomNode.CONSTANT_ARG_TYPE, "", "", "", 1, "Send");
        fillRow(table, 1, CallProgramCustomNode.CONSTANT_ARG_TYPE, "A", "4", "20", 0, "Send");
        assertNull(node.validateChanges()[0]);

        table.setValueAt("-4", 1, 3);
        assertEquals(Resources.get("ROW_INVALID"), node.validateChanges()[0]);
        table.setValueAt("4", 1, 3);
        table.setValueAt("", 1, 4);
        assertEquals(Resources.get("COLUMN_INVALID"), node.validateChanges()[0]);
    }
}
