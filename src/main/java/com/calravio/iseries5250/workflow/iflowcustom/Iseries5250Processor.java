package com.calravio.iseries5250.workflow.iflowcustom;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class Iseries5250Processor
{

    /**
     * The name of the preference containing the connection name.
     */
    private static final String CONNECTION_NAME_PREFERENCE = "5250ConnectionName";

    /**
     * The default connection name; used when displaying the session selection dialog.
     */
    private static final char CONNECTION_NAME_DEFAULT = '\u0000';

    /**
     * The parent of dialogs displayed by this class.
     */
    private Frame parent;

    /**
     * This will be the 5250 Common API reference
     */
    private _5250 intf5250 = null;

    /**
     * Create the 5250 Processor to perform client specific requests to
     * manipulate data from the 5250 screen
     *
     * @param parent The parent for dialogs opened by this form handler.
     */
    public Iseries5250Processor(Frame parent)
    {
        this.parent = parent;
    }

    public char [] getConnection5250Connections(String clazz)
    {
        char [] connections = null;

        try {
            Class<?> clazz5250 = Class.forName(clazz);
            intf5250 = (_5250) clazz5250.newInstance();
            connections = intf5250.getConnections();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        catch (InstantiationException e)
        {
            e.printStackTrace();
        }

        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return connections;
    }

    public void execute5250Script(char connectionName, String script,Activity activity) throws Exception
    {
        StringTokenizer tokenCt = new StringTokenizer(script, "\t");

        /**
         *  This receives the script data as fixed data
         * pass the complete script received to the emulator for processing
         */
        if(tokenCt.countTokens() == 1) {
            System.out.println("Excuting 5250 v1" + script);
            intf5250.sendByteScriptToConnection(connectionName, script.getBytes());
        }
        else   /**
                *  This receives the script as tab separated records, one per line,
                * and processes them step by step
                */
        {
            System.out.println("Excuting 5250 v2");

            int seqno = 1;
            StringTokenizer scriptRecs = new StringTokenizer( script, "\n" );
            while ( scriptRecs.hasMoreTokens() )
            {
                // parse the script string into it's separate tokens
                String values = scriptRecs.nextToken();
                // an empty field between two tabs is a token too
                Iterator<String> strTokens = Arrays.asList( values.split("\t", -1) ).iterator();

                String sRow = strTokens.next();
                Integer iRow = Integer.valueOf(sRow.trim());

                String sCol = strTokens.next();
                Integer iCol = Integer.valueOf(sCol.trim());

                String scriptVal = strTokens.next();
                String functionKey = strTokens.next();
                String scrType = strTokens.next();
                String udaName = strTokens.next();

                // if the UDA name still has data we are going to try and use it
                // no field validations required, just pass the data into the 5250 field
                if(udaName.trim().length() > 0)
                {

                    Variable variable = activity.getVariable(udaName);
                    VariableType varType = variable.getType();
                    if( varType == VariableType.BIGDECIMAL ||
                            varType == VariableType.FLOAT ||
                            varType == VariableType.INTEGER ||
                            varType == VariableType.LONG )
                    {
                        // if it is a negative number we need to move the - to the end
                        String wrkValue = variable.getValue();
                        if( wrkValue.startsWith("-") )
                        {
                            scriptVal = wrkValue.substring(1,wrkValue.length()) + "-";
                        }
                        else // this is positive
                        {
                            scriptVal = wrkValue.trim();
                        }

                    }
                    else // everything else can just be passed in
                    {
                        scriptVal = variable.getValue();
                    }

                }

                /**
                 * check to see if the row Data is negative (no need to check column data)
                 * If is is then this is a function key only
                 * Doing it this way allows to see Check/Sent/Store the field data but only process a series of function keys
                 */

                System.out.println("**********************");
                System.out.println("Executing Step " + seqno );
                System.out.println("row = " + sRow );
                System.out.println("col = " + sCol );
                System.out.println("script = " + scriptVal );
                System.out.println("funtion key = " + functionKey );
                System.out.println("type = " + scrType );
                System.out.println("UDA Name = " + udaName );

                if( !scrType.equals("Send") ) // already taken care of if we are Sending (as row gets validated)
                {
                    // if there is a value on the screen at this point in the
                    // sequence then see if the script data matches it.
                    // if not then we need to stop and tell the operator
                    if( scrType.equals("Check") )
                    {
                        boolean scriptMatch = false;

                        // put up a wait cursor while we check the field data
                        // the screen may not be ready when requested
                        Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
                        parent.setCursor(busyCursor);

                        for ( int index = 0; index < 20; index++  )
                        {
                            String scrnText = intf5250.getFieldText(connectionName,iRow, iCol);
                            System.out.println("Get screen text=" + scrnText.trim());
                            if( scriptVal.trim().length() > 0 )
                            {
                                if( scrnText.trim().startsWith(scriptVal.trim()) )
                                {
                                    scriptMatch = true;
                                    break;
                                }
                            } else if(intf5250.isInputCapable(connectionName,iRow, iCol))
                            {
                                scriptMatch = true;
                                break;
                            }
                            Thread.sleep(500);

                        }

                        // okay put the cursor back
                        parent.setCursor(Cursor.getDefaultCursor());

                        if( !scriptMatch )
                        {
                            System.out.println("Error: Field text does not match screen");
                            displayCheckScreenDlg(seqno,scriptVal.trim(),iRow, iCol);
                            return;
                        }
                    } else // this has to be a Get
                    {
                        String value5250 = intf5250.getFieldText(connectionName,iRow, iCol);
                        System.out.println(value5250);

                        // find the UDA matching the name and store the field data in it

                        Variable udaVars[] = activity.getVariables();
                        for ( int idx = 0; idx < udaVars.length; idx++  )
                        {
                            if( udaVars[idx].getName().equals(udaName) )
                            {
                                VariableType  varType= udaVars[idx].getType();
                                if( varType == VariableType.BIGDECIMAL )
                                {
                                    BigDecimal  bdValue = new BigDecimal(formatNumericValue(value5250, varType));
                                    udaVars[idx].setValue(bdValue.toString());
                                    System.out.println("big decimal = " + bdValue.toString());
                                } else if( varType == VariableType.FLOAT )
                                {
                                    float    floatValue = Float.parseFloat(formatNumericValue(value5250,varType));
                                    udaVars[idx].setValue(Float.toString(floatValue));
                                    System.out.println("float = " + Float.toString(floatValue));
                                } else if( varType == VariableType.INTEGER )
                                {
                                    int      intValue =   Integer.parseInt(formatNumericValue(value5250,varType));
                                    udaVars[idx].setValue(Integer.toString(intValue));
                                    System.out.println("integer = " + Integer.toString(intValue));
                                } else if( varType == VariableType.LONG )
                                {
                                    long     longValue =  Long.parseLong(formatNumericValue(value5250,varType));
                                    udaVars[idx].setValue(Long.toString(longValue));
                                    System.out.println("long = " + Long.toString(longValue));
                                }else if( varType == VariableType.DATE )
                                {
                                    // make assumption that date is in processor standard format
                                    long      dateValue = Date.parse(value5250);
                                    udaVars[idx].setValue(Long.toString(dateValue));
                                    System.out.println("date = " + Long.toString(dateValue));
                                } else {    // simply put this field data into the UDA
                                    udaVars[idx].setValue(value5250.trim());
                                }

                                // var names should be unique so we can break out when found
                                break;
                            }
                        }

                        //need to put all back at the cell
                        activity.setVariables(udaVars);
                    }

                } else // actual emulator processing so not stop after each step to check data
                {
                    //space format the script data to match the 5250 format
                    if( iRow.intValue() > 0 )
                    {
                        String formattedValue;

                        if( functionKey.equals("[fldext]") ||
                            functionKey.equals("[field+]") ||
                            functionKey.equals("[field-]")    )
                        {
                            // these are special strings so they can be passed as is
                            formattedValue = scriptVal;
                        }
                        else
                        {
                            // normal field data needs to be modified to actual field length
                            formattedValue = format5250Value( connectionName, iRow, iCol, scriptVal );
                        }

                        String sendStr = formattedValue + functionKey.trim();

                        if( (scriptVal.trim().length() > 0) &&
                            !intf5250.isInputCapable(connectionName,iRow, iCol) )
                        {
                            System.out.println("Error: Field not input capable");
                            return;
                        }

                        // send the data string
                        intf5250.sendRowColByteScriptToConnection(connectionName, iRow, iCol,sendStr.getBytes());

                    }
                    else // if the row value is negative then we need to process a function key only
                    {
                        String sendStr = functionKey.trim();

                        // send the function key off to the 5250 emulator
                        intf5250.sendByteScriptToConnection(connectionName, sendStr.getBytes());
                    }
                }
                //  step counter
                seqno++;
            }
        }
    }

    /**
     * Intent of this method is to lengthen the data to the full length of the field
     * In particular the processor requires this
     * The 5250 does this automatically for you
     * @param connectionID
     * @param row
     * @param col
     * @param text
     * @return padded formatted 5250 string
     * @throws Exception
     */
    private String format5250Value( char connectionID, int row,  int col, String text )
            throws Exception
    {
        int fieldLen  = intf5250.getFieldLength(connectionID, row,col);
        System.out.println("field len = " + fieldLen);
        int valueLen = text.length();
        System.out.println("value len = " + valueLen);
        int padLen = fieldLen - valueLen;

        if(padLen > 0 )
        {
            char blankPad[] = new char[padLen];

            for(int index = 0; index < padLen; index++ )
            {
                blankPad[index] = ' ';
            }

            StringBuffer valueBuf = new StringBuffer(text);
            valueBuf.append(blankPad);

            return valueBuf.toString();
        }

        // if we get here the string did not need padding
        return  text;

    }

    /**
     * Intent of this method is to clean the numeric data coming from some host applications
     * In particular the processor cannot handle negative number that follow the 5250 pattern of 123-
     * neither can it process a double byte decimal empty field string like this 0
     * @param value5250
     * @param varType
     * @return clean numeric string
     * @throws Exception
     */
    private String formatNumericValue( String value5250, VariableType varType )
            throws Exception
    {
        // pick the sign or CR off the end of the 5250 value

        String    trim5250 = null;
        String    val5250  = null;

        if(value5250.trim().endsWith("-"))
        {
            // okay we have a negative number here
            trim5250 = value5250.trim();
            val5250 =  "-" + trim5250.substring(0, trim5250.length() -1);
        }
        else if(value5250.trim().endsWith("CR"))
        {
            // okay we have a negative number here
            trim5250 = value5250.trim();
            val5250 =  "-" + trim5250.substring(0, trim5250.length() -2);
        } else
        {
            // okay this 5250 field value must be positive
            val5250 =  value5250.trim();
        }

        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();

        String    dec5250 = null;

        // we must have a double byte decimal string 0
        // do not remove the decimal in this case
        if( varType == VariableType.FLOAT ||
                varType == VariableType.BIGDECIMAL )
        {
            dec5250 = val5250;
        } else {
            // find the location of the single or double byte decimal
            int decPos = val5250.lastIndexOf(dfs.getDecimalSeparator());
            if(decPos > 0)
            {
                dec5250 = val5250.substring(0, decPos);
            } else  // must be a whole number or zero
            {
                dec5250 = val5250;
            }
        }

        // now lets take the grouping(comma) out of the string
        String pure5250 =  dec5250.replace(String.valueOf(dfs.getGroupingSeparator()),"");

        return pure5250;

    }

    /**
     * Displays a dialog indicating that no 5250 connections could be found.
     * @return True if the user cancelled, false if the user chose the option of trying to connect again.
     */
    public boolean displayNoConnectionsDialog()
    {
        // Display cancel dialog.

        Object [] options = { Resources.get("TRY_AGAIN"), Resources.get("CANCEL") };
        return JOptionPane.showOptionDialog(parent, Resources.get("MESSAGE_NO_CONNECTIONS"), Resources.get("PRODUCT_NAME"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null) != JOptionPane.OK_OPTION;
    }

    /**
     * Prompts the user for a 5250 connection.
     *
     * @param pref The preference node for the current user.
     * @param connections A list of these connections.
     * @return The name of the connection chosen by the user.
     * @throws Exception If an error occurs.
     */
    public char displayPickConnectionDialog(Preferences pref, char [] connections) throws Exception
    {
        PickConnectionDialog dialog = new PickConnectionDialog(this, connections);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);


        char connectionName = dialog.getConnectionName(connections);
        if (connectionName != CONNECTION_NAME_DEFAULT) {
            // A choice that is not remembered leaves no session remembered (Preferences refuses U+0000).
            if (dialog.isRemember()) {
                pref.put(CONNECTION_NAME_PREFERENCE, String.valueOf(connectionName));
            } else {
                pref.remove(CONNECTION_NAME_PREFERENCE);
            }
            pref.flush();
        }
        return connectionName;
    }

    /**
     *  Method will display a message box for our Check Field messages while proessing the script
     * @param step
     * @param scrnValue
     * @param row
     * @param col
     */
    public void displayCheckScreenDlg( int step, String scrnValue, int row,  int col )
    {
        Object [] options = { Resources.get("OK") };

        String formattedMsg = Resources.get("MESSAGE_CHECK_SCREEN") +
        " ("  + Resources.get("STEP")       + Integer.toString(step)  +
        "  " + Resources.get("EXPECTED")   + scrnValue +
        "  " + Resources.get("IN_POSITION")+ Integer.toString(row) +
        Resources.get("COMMA")    + Integer.toString(col) + " )";

        JOptionPane.showOptionDialog(parent, formattedMsg, Resources.get("PRODUCT_NAME"),
                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, null);
    }

    /**
     * Modal dialog box allowing the user to pick a session (assuming more than one exists).
     */
    static class PickConnectionDialog extends JDialog
    {

        /**
         * The list of connections.
         */
        private JList connectionList;

        /**
         * Checkbox indicating whether or not the user wants to remember the selected connection.
         */
        private AbstractButton rememberButton;

        /**
         * Flag indicating whether or not the user canceled the dialog.
         */
        boolean canceled;

        private final Iseries5250Processor processor;

        /**
         * Constructs a new object.
         *
         * @param processor The processor whose parent frame owns the modal dialog.
         * @param connections The list of session names.
         */
        private PickConnectionDialog(Iseries5250Processor processor, char [] connections)
        {
            super(processor.parent, true);

            this.processor = processor;

            canceled = true;

            // Copy the connections into a collection.

            Collection listItems = new ArrayList();
            for (int i = 0; i < connections.length; ++i) {
                Object [] args = { connections[i] + "" };
                String listItem = MessageFormat.format(Resources.get("SESSION_LIST_ITEM"), args);
                listItems.add(listItem);
            }

            // Initialize the OK button.

            Action okAction = new AbstractAction(Resources.get("OK")) {
                public void actionPerformed(ActionEvent e)
                {
                    // Just return the value of the selected record.

                    canceled = false;
                    dispose();
                }
            };

            // Initialize the cancel button.

            Action cancelAction = new AbstractAction(Resources.get("CANCEL")) {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            };

            Container pane = getContentPane();

            // Initialize the dialog.

            setResizable(false);
            setTitle(Resources.get("PRODUCT_NAME"));

            // Initialize the record list.

            connectionList = new JList(new Vector(listItems));
            JComponent scroller = new JScrollPane(connectionList);
            scroller.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            // Initialize the remember button.

            rememberButton = new JCheckBox(Resources.get("LABEL_REMEMBER"));

            // Create the top pane.

            Container topPane = new Box(BoxLayout.Y_AXIS);
            topPane.add(new JLabel(Resources.get("LABEL_SELECT")));
            topPane.add(scroller);
            topPane.add(rememberButton);

            // Create the lower pane.

            JComponent buttonPane = new Box(BoxLayout.X_AXIS);
            buttonPane.add(Box.createHorizontalStrut(10));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(new JButton(okAction));
            buttonPane.add(Box.createHorizontalStrut(5));
            buttonPane.add(new JButton(cancelAction));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(Box.createHorizontalStrut(10));

            // Assemble the entire pane.

            pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
            buttonPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            pane.add(topPane);
            pane.add(Box.createVerticalStrut(5));
            pane.add(buttonPane);

            pack();

            // Select the first item in the list.

            connectionList.setSelectedIndex(0);
        }

        /**
         * Returns the name of the connection chosen by the user.
         *
         * @return The name of the connection chosen by the user.
         */
        private char getConnectionName(char [] connections)
        {
            char connectionName = CONNECTION_NAME_DEFAULT;

            if (!canceled && connectionList.getSelectedIndex() >= 0) {
                int selectedIndex = connectionList.getSelectedIndex();
                connectionName = connections[selectedIndex];
            }
            return connectionName;
        }

        /**
         * Returns true if the user wants to remember the selected connection.
         *
         * @return True if the user wants to remember the selected connection.
         */
        private boolean isRemember()
        {
            return rememberButton.isSelected();
        }

    }

}
