/*
 * Builds and round-trips the editor panel for a workflow node that drives a 5250 screen session.
 * getUI builds the combos, the seven-column argument table and the buttons, and getArguments and
 * setArguments convert between that table plus the auto-close checkbox and the XML held by
 * Call5250XML. Each table row becomes five consecutive XML arguments: value, screen row, screen
 * column, function-key keyword and type. init must run before getUI, because initCombos reads the
 * activity and the buttons read editMode. getUI must run before getArguments or setArguments,
 * which use the table, model and checkbox it creates.
 */
package com.calravio.iseries5250.workflow.iflowcustom;

import com.calravio.workflow.CallProgramCustomNode;
import com.calravio.workflow.CallProgramXml;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Call5250CustomNode2 extends CallProgramCustomNode
{
    /**
     * Stores the resource bundle location and the context that getUI needs later. Resources must
     * be configured here before any label lookup in getUI or the combo models.
     */
    public void init(Activity activity, boolean editMode, String bundlePackageName)
    {
        Resources.setResourceBundlePackageName(bundlePackageName);
        this.activity = activity;
        this.editMode = editMode;
    }

    public String getHelpFileName()
    {
        return "iseries5250/Call5250CustomNode2Help.html";
    }

    public String getNodeIdentifier()
    {
        return "Client.call52502.";
    }

    public String getDisplayName()
    {
        return Resources.get("5250_NODE_NAME2");
    }    
    
    public String getArguments() throws WFException
    {
        // The auto-close flag is written as the literal strings "true" or "false", and the table
        // rows are appended after it.
        Call5250XML xmlHelper = new Call5250XML();
        
        if(chkAutoClose.isSelected())
        {
        	xmlHelper.setAutoClose("true");
        }
        
        else
        {
        	xmlHelper.setAutoClose("false");
        }
        
        // The cast holds because getUI and setArguments install only an Args5250TableModel on
        // paramsTable.
        Args5250TableModel model = (Args5250TableModel) paramsTable.getModel();
        model.putArgsInXml(xmlHelper);

        // Any failure during serialization, checked or not, reaches the workflow engine only as a
        // WFException.
        try
        {
            return xmlHelper.serializeToXml();
        }
        catch(Throwable e)
        {
            throw new WFException(e);
        }
    }

    public void setArguments(String arguments) throws WFException
    {
        try
        {
            Call5250XML xmlHelper = new Call5250XML(arguments);
            
            // The Boolean(String) constructor yields true only for "true" in any letter case;
            // every other text, null included, gives false.
            isAutoClose=new Boolean(xmlHelper.getAutoClose());    

	        if(isAutoClose!=null)
	        {
	            chkAutoClose.setSelected(isAutoClose.booleanValue());
	        }
	        else
	        {
	            chkAutoClose.setSelected(false);
	        }                
            
            // Rows are added to the model created in getUI, numbered from its current row count,
            // and the columns are then rebuilt on it.
            argsTblModel.setModelFromXml(xmlHelper);
        	setTableModel(argsTblModel);
        	
        }
        catch(Throwable e)
        {
            throw new WFException(e);
        }
    }

    /**
     * Creates the shared combo boxes that the table's cell editors and the model's default values
     * depend on. It runs inside getUI, so a second getUI replaces every combo and the static
     * function-key model.
     */
    protected void initCombos() throws WFException
    {
        // this combobox model will contain the list of function keys
        comboBoxModel = new FunctionKeyComboModel();
        functionKeysCombo = new JComboBox(comboBoxModel);
        typeCombo = new JComboBox(new TypeKeyComboModel());

        // the combobox model for argument type will contain constant and variable
        argTypeCombo = new JComboBox();
        argTypeCombo.addItem(CONSTANT_ARG_TYPE);
        argTypeCombo.addItem(VARIABLE_ARG_TYPE);

        com.calravio.workflow.engineintf.Process process = activity.getProcess();
        variableCombo = new JComboBox();

        // if the activity belongs to a process, the varlist will be the list of
        // variables defined for the process. If not, the varlist will contain
        // all the variables of the plan
        Variable[] variables = null;
        if (process == null)
        {
            variables = activity.getPlan().getVariables();
        }
        else
        {
            variables = process.getVariables();
        }

        // add the variable names to the variableCombo component...
        for (int i = 0; i < variables.length; i++)
        {
            variableCombo.addItem(variables[i].getName());
        }
    }

    /**
     * JTable.setModel can regenerate default columns, so the custom column model is installed
     * afterwards to attach the editors. Each TableColumn's first argument is the model index 0–6
     * that the table model and validateChanges rely on.
     */
    private void setTableModel(TableModel tableModel)
    {
        JTextField rowText = new JTextField(20);
        JTextField colText = new JTextField(20);
        TableColumn column;

        paramsTable.setModel(tableModel);
        TableColumnModel columnModel = new DefaultTableColumnModel();

        column = new TableColumn(0, 20, new DefaultTableCellRenderer(), null);
        ((DefaultTableCellRenderer) column.getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        column.setHeaderValue(Resources.get("LABEL_NUMBER"));
        columnModel.addColumn(column);

        column = new TableColumn(1, 100, null, new DefaultCellEditor(argTypeCombo));
        column.setHeaderValue(Resources.get("LABEL_ARGUMENT_TYPE"));
        columnModel.addColumn(column);

        column = new TableColumn(2, 120, null, new SimpleCellEditor(this, paramsTable, variableCombo));
        column.setHeaderValue(Resources.get("LABEL_VALUE"));
        columnModel.addColumn(column);

        // Row and column each get their own text field, so each editor owns its component and its
        // focus listener.
        column = new TableColumn(3, 40, null, new SimpleTextEditor(this, paramsTable, rowText));
        column.setHeaderValue(Resources.get("LABEL_ROW"));
        columnModel.addColumn(column);

        column = new TableColumn(4, 40, null, new SimpleTextEditor(this, paramsTable, colText));        
        column.setHeaderValue(Resources.get("LABEL_COLUMN"));
        columnModel.addColumn(column);        
        
        column = new TableColumn(5, 90, null, new DefaultCellEditor(functionKeysCombo));
        column.setHeaderValue(Resources.get("LABEL_FUNCTION_KEY"));
        columnModel.addColumn(column);

        column = new TableColumn(6, 45, null, new DefaultCellEditor(typeCombo));
        column.setHeaderValue(Resources.get("LABEL_TYPE"));
        columnModel.addColumn(column);
        
        paramsTable.setColumnModel(columnModel);
    }

    /**
     * Rebuilds the whole panel on each call: new combos, a new table and an empty model, with the
     * buttons and checkbox enabled only in edit mode. It returns this node as the component.
     */
    public Component getUI() throws WFException
    {
        initCombos();
        paramsTable = new JTable();

        argsTblModel = new Args5250TableModel(this);
        setTableModel(argsTblModel);
        paramsTable.setPreferredScrollableViewportSize(new Dimension(420, 240));
        paramsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        AbstractButton upButton = new JButton(Resources.get("BUTTON_UP"));
        // Width 750 with the button's own height lets the vertical Box stretch all four buttons to
        // the same width.
        Dimension dim = new Dimension(750, upButton.getMaximumSize().height);
        upButton.setMaximumSize(dim);
        upButton.setEnabled(editMode);
        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performUp();
            }
        });

        AbstractButton downButton = new JButton(Resources.get("BUTTON_DOWN"));
        downButton.setMaximumSize(dim);
        downButton.setEnabled(editMode);
        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performDown();
            }
        });

        AbstractButton addButton = new JButton(Resources.get("BUTTON_ADD"));
        addButton.setMaximumSize(dim);
        addButton.setEnabled(editMode);
        addButton.setActionCommand("Add");
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performAdd();
            }
        });

        AbstractButton removeButton = new JButton(Resources.get("BUTTON_REMOVE"));
        removeButton.setMaximumSize(dim);
        removeButton.setEnabled(editMode);
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performRemove();
            }
        });
        
                chkAutoClose = new JCheckBox(Resources.get("AUTO_CLOSE"));
                chkAutoClose.setEnabled(editMode);
                // The listener does nothing; the checkbox state is read only when getArguments
                // runs.
                chkAutoClose.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                    }
                });        

        Container leftButtonPane = Box.createVerticalBox();
        leftButtonPane.add(Box.createVerticalGlue());
        leftButtonPane.add(Box.createVerticalStrut(5));
        leftButtonPane.add(upButton);
        leftButtonPane.add(Box.createVerticalStrut(5));
        leftButtonPane.add(downButton);
        leftButtonPane.add(Box.createVerticalStrut(5));
        leftButtonPane.add(Box.createVerticalGlue());

        Container rightButtonPane = Box.createVerticalBox();
        rightButtonPane.add(Box.createVerticalGlue());
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(addButton);
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(removeButton);
        rightButtonPane.add(Box.createVerticalStrut(15));
        rightButtonPane.add(chkAutoClose);
        rightButtonPane.add(Box.createVerticalStrut(5));        
        rightButtonPane.add(Box.createVerticalGlue());

        JComponent paramsTablePane = Box.createHorizontalBox();
        paramsTablePane.setBorder(BorderFactory.createTitledBorder(Resources.get("LABEL_ARGUMENTS")));
        paramsTablePane.add(Box.createHorizontalGlue());
        paramsTablePane.add(leftButtonPane);
        paramsTablePane.add(Box.createHorizontalStrut(5));
        paramsTablePane.add(new JScrollPane(paramsTable));
        paramsTablePane.add(Box.createHorizontalStrut(5));
        paramsTablePane.add(rightButtonPane);
        paramsTablePane.add(Box.createHorizontalGlue());
        paramsTablePane.setMaximumSize(new Dimension(750, paramsTablePane.getMaximumSize().height));

        // Clears earlier children, so calling getUI again does not stack a second argument pane.
        removeAll();

        add(Box.createVerticalGlue());
        add(Box.createVerticalGlue());
        add(paramsTablePane);
        add(Box.createVerticalGlue());

        validate();

        return this;
    }

    /**
     * Only rows with a non-blank value (column 2) are checked. Their row (column 3) and column
     * (column 4) must be non-empty strings of digits. For example, value "ABC" with row "" gives
     * ROW_INVALID, and row "5" with column "1a" gives COLUMN_INVALID. The loop stops at the first
     * error. The result is always a one-element array whose element is null when every checked row
     * passes.
     */
    public String[] validateChanges()
    {
        String errorMessage = null;

        for(int i = 0; i < paramsTable.getRowCount(); i++)
        {
            if(paramsTable.getModel().getValueAt(i, 2).toString().trim().length() != 0)
            {
            // Length is checked first because isNumericData returns true for an empty string,
            // whose loop never runs.
            if(paramsTable.getModel().getValueAt(i, 3).toString().length() == 0 || !isNumericData(paramsTable.getModel().getValueAt(i, 3).toString()))
            {
                errorMessage = Resources.get("ROW_INVALID");
                break;
            }
            if(paramsTable.getModel().getValueAt(i, 4).toString().length() == 0 || !isNumericData(paramsTable.getModel().getValueAt(i, 4).toString()))
            {
                errorMessage = Resources.get("COLUMN_INVALID");
                break;
            }               
        }
        }

        return new String[]{errorMessage};
    }

    /**
     * Uses Character.isDigit, so digits from any Unicode script pass. A sign, a decimal point or a
     * space fails, so "-1" and " 3" are rejected.
     */
    private boolean isNumericData(String textField)
    {
        try
        {
            for(int index = 0; index < textField.length(); index++)
            {
                if(!Character.isDigit(textField.charAt(index)))
                    return false;
            }
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * The <code>Args5250TableModel</code> is the table model to use with <code>paramsTable</code>.
     *
     */
    private static class Args5250TableModel extends CallProgramCustomNode.ArgsTableModel
    {
        /**
         * Model columns: number, argument type, value, row, column, function key and type,
         * matching the seven TableColumns built in setTableModel.
         */
        private static final int COL_COUNT = 7;        
        /**
         * Back-reference used to read the node's function-key and type combos when creating or
         * loading rows.
         */
        private final Call5250CustomNode2 node;

        /**
         * Initializes the object.
         * @param node The <code>Call5250CustomNode2</code> to which to associate the model.
         */
        public Args5250TableModel(Call5250CustomNode2 node)
        {
            super(node);
            this.node = node;
        }

        /**
         * Initializes the object.
         * @param node The <code>Call5250CustomNode2</code> to which to associate the model.
         * @param formPathXml The form and path variable arguments in XML format.
         */
        public Args5250TableModel(Call5250CustomNode2 node, Call5250XML formPathXml)
        {
            super(node, formPathXml);
            this.node = node;
        }

        /**
         * A new row takes the next number, a constant type, empty value, row and column, and the
         * first item of each combo. Those items are the "none" function key with an empty keyword
         * and "Send".
         */
        public void addNewRow()
        {
           addRow(new Object[] { new Integer(getRowCount() + 1), CONSTANT_ARG_TYPE, "", "","", node.functionKeysCombo.getItemAt(0), node.typeCombo.getItemAt(0)});
        }

        public int getColumnCount()
        {
            return COL_COUNT;
        }

        /**
         * For the row and column cells, a changed value over a non-null stored value is written
         * twice: first as "" and then as the new value. Unchanged values and cells that held null
         * get a single write.
         */
        public void setValueAt(Object newValue, int row, int col)
        {
            if(col == 3 || col == 4)
            {
                Object prevValue = super.getValueAt(row, col);

                if(prevValue != null && !prevValue.equals(newValue))
                {
                    super.setValueAt("", row, col);
                }
            }

            super.setValueAt(newValue, row, col);
        }

        /**
         * Reads in the argument list from the passed XML helper and adds it to this model.
         * Each row is stored as five consecutive arguments.
         * @param formPathXml The helper object from which to read the argument list.
         */
        protected void setModelFromXml(Call5250XML formPathXml)
        {
            Collection args = formPathXml.getArgs();
            Iterator it = args.iterator();
            while (it.hasNext())
            {
                CallProgramXml.Argument arg = (CallProgramXml.Argument)it.next();
                String valArg = "";
                if (arg.getValue() != null)
                {
                    valArg = arg.getValue();
                }
                else
                {
                    valArg = "";
                }

                // Only the first argument of each group carries the variable flag; the other four
                // are read as plain values.
                String type = CONSTANT_ARG_TYPE;
                if (arg.isVariableName())
                {
                    type = VARIABLE_ARG_TYPE;
                }                
                
                arg = (CallProgramXml.Argument)(it.next());
                String rowPos = arg.getValue();
                arg = (CallProgramXml.Argument)(it.next());
                String colPos = arg.getValue();                
                arg = (CallProgramXml.Argument)(it.next());
                String functionKey = arg.getValue();
                arg = (CallProgramXml.Argument)(it.next());
                String typeKey = arg.getValue();
                // This moves the node's type combo selection on every row, leaving it on the last
                // row's type.
                node.typeCombo.setSelectedItem(typeKey);                 
                
                // Only the value is trimmed; row and column text are kept as read. The keyword is
                // turned back into a FunctionKey through the static combo model.
                addRow(new Object[] { new Integer(getRowCount() + 1), type, valArg.trim(), rowPos, colPos, comboBoxModel.getItemByFuncKeyArgValue(functionKey), typeKey });
	        }
            
        }

        /**
         * Sets the argument list in XML format in the helper object.
         * @param helper The helper object to modify.
         */
        protected void putArgsInXml(Call5250XML helper)
        {
            for(int i = 0; i < getRowCount(); i++)
            {                
                String argType = (String) getValueAt(i, 1);                
                String val = (String) getValueAt(i, 2);
                if(val == null)
                {
                    val = "";
                }

                if(VARIABLE_ARG_TYPE.equals(argType))
                {
                    helper.addArgumentVariableName(val);
                }
                else
                {
                    helper.addArgument(val);
                }

                // an empty row or column defaults to 0 without a value, otherwise to 1
                String scriptVal = val;
                val = (String) getValueAt(i, 3);
                if(val == null || val.trim().length() == 0)
                {
                    if(scriptVal.trim().length() == 0)
                        val = "0";
                    else
                        val = "1";
                }
                helper.addArgument(val);

                val = (String) getValueAt(i, 4);
                if(val == null || val.trim().length() == 0)
                {
                    if(scriptVal.trim().length() == 0)
                        val = "0";
                    else
                        val = "1";
                }
                helper.addArgument(val);                
                                
                // Column 5 always holds FunctionKey objects: addNewRow and setModelFromXml insert
                // them, and the combo editor returns the selected FunctionKey item.
                FunctionKey fKey = (FunctionKey) getValueAt(i, 5);
                                               
                val = fKey.getArgument();
                if(val == null)
                {
                    val = "";
                }
                
                helper.addArgument(val);
                // The type text ("Send", "Receive" or "Check") is written verbatim;
                // setModelFromXml reads it back unchanged.
                helper.addArgument((String) getValueAt(i, 6));
            }
        }
    }

    /**
     * Each entry pairs a localized label with the keyword written to XML. Order matters: index 0,
     * the "none" entry with an empty keyword, is the default for new rows and the fallback for
     * lookups.
     */
    private static class FunctionKeyComboModel extends DefaultComboBoxModel
    {
        public FunctionKeyComboModel()
        {
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_NONE"), ""));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_ENTER"), "[enter]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_FIELD_EXIT"), "[fldext]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_TAB"), "[tab]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F1"), "[pf1]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F2"), "[pf2]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F3"), "[pf3]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F4"), "[pf4]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F5"), "[pf5]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F6"), "[pf6]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F7"), "[pf7]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F8"), "[pf8]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F9"), "[pf9]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F10"), "[pf10]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F11"), "[pf11]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F12"), "[pf12]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F13"), "[pf13]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F14"), "[pf14]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F15"), "[pf15]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F16"), "[pf16]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F17"), "[pf17]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F18"), "[pf18]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F19"), "[pf19]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F20"), "[pf20]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F21"), "[pf21]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F22"), "[pf22]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F23"), "[pf23]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_F24"), "[pf24]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_PAGE_UP"), "[pageup]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_PAGE_DOWN"), "[pagedn]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_RESET"), "[reset]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_ATTN"), "[sys attn]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_SYSREQ"), "[sys req]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_PRINT_SCREEN"), "[local copy]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_INSERT_ON"), "[insert on]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_INSERT_OFF"), "[insert off]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_COPY"), "[edit-copy]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_FIELD_PLUS"), "[field+]"));
            addElement(new FunctionKey(Resources.get("FUNCTION_KEY_FIELD_MINUS"), "[field-]"));
        }

        /**
         * Matches keywords ignoring case, so "[ENTER]" finds the Enter entry. A keyword with no
         * match, such as "[pf25]", falls back to the first entry, just as "" matches it directly.
         */
        public FunctionKey getItemByFuncKeyArgValue(String arg)
        {
            FunctionKey one;
            for(int i = 0; i < this.getSize(); ++i)
            {
                one = (FunctionKey) getElementAt(i);
                if(arg.equalsIgnoreCase(one.getArgument()))
                    return one;
            }
            return (FunctionKey)getElementAt(0);
        }
    }

    /**
     * toString returns the label, so the combo and table show localized text while getArgument
     * supplies the keyword stored in XML.
     */
    private static class FunctionKey
    {
        private String display;
        private String argument;

        public FunctionKey(String display, String argument)
        {
            this.display = display;
            this.argument = argument;
        }

        public String getArgument()
        {
            return argument;
        }

        public String getDisplay()
        {
            return display;
        }

        public String toString()
        {
            return getDisplay();
        }
    }
    
    /**
     * The three type names are fixed, not localized, because they are stored in and read from the
     * XML as they stand.
     */
    private static class TypeKeyComboModel extends DefaultComboBoxModel
    {
        public TypeKeyComboModel()
        {
            addElement("Send");
            addElement("Receive");
            addElement("Check");
        }
    }    

    /**
     * Delegates editing to an inner DefaultCellEditor on the same text field. It also commits the
     * edit when the field loses focus, so typed row or column text is kept even if the user clicks
     * outside the table.
     */
    protected static class SimpleTextEditor extends DefaultCellEditor
    {
        private DefaultCellEditor textEditor;
        JTable table;
        private final Call5250CustomNode2 node;

        public SimpleTextEditor(Call5250CustomNode2 node, JTable tbl, final JTextField txtCell)
        {
            super(txtCell);
            this.node = node;
            table = tbl;
            // commit the edited cell when the text field loses focus
            final FocusAdapter focusAdapter = new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    final int row = table.getEditingRow();
                    final int column = table.getEditingColumn();
                    // getEditingRow and getEditingColumn return -1 when no cell is being edited;
                    // then nothing is stopped.
                    if (row != -1 && column != -1)
                    {
                        table.getCellEditor(row, column).stopCellEditing();
                    }
                }
            };
            txtCell.addFocusListener(focusAdapter);
            textEditor = new DefaultCellEditor(txtCell);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            return textEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public Object getCellEditorValue()
        {
            return textEditor.getCellEditorValue();
        }
    }
    
    /**
     * Static, so every node instance shares the model last built by initCombos, and the static
     * nested table model reaches it without a node reference.
     */
    private static FunctionKeyComboModel comboBoxModel;
	private JComboBox functionKeysCombo;
	/**
	 * Read by the table model to choose a new row's default type and to follow the type of each
	 * loaded row.
	 */
	public JComboBox typeCombo;
	protected JComboBox variableCombo;	
	private JTextField textField;

	/**
	 * Created in getUI and reused by setArguments, which adds loaded rows to it.
	 */
	private Args5250TableModel argsTblModel = null;

        private JCheckBox chkAutoClose;
        /**
         * Holds the flag parsed by the last setArguments; getArguments reads the checkbox instead.
         */
        private Boolean isAutoClose;    
}
