package com.calravio.iseries5250.workflow.iflowcustom;

import com.calravio.workflow.CallProgramXml;
import com.calravio.workflow.customformhandlerintf.CustomFormHandler;
import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * This CustomFormHandler implementation provides an interface to an installed 5250 provider class to allow callback from the iFlow
 * server into a 5250 emulator. It handles forms whose names start with client.call52502.
 *
 * <p>
 * The form arguments are processed as either UDAs or fixed text and are grouped into script records of
 * data, row, column, function key and type.
 *
 */
public class Call5250FormHandler2 implements CustomFormHandler, CustomFormHandlerForServlet {

    /**
     * The name of the form handled by this event handler.
     */
    private static final String ISERIES_FORM_NAME = "client.iseries";

    /**
     * The name of the preference containing the connection name.
     */
    private static final String CONNECTION_NAME_PREFERENCE = "5250ConnectionName";

    /**
     * The default connection name; used when displaying the session selection dialog.
     */
    private static final char CONNECTION_NAME_DEFAULT = '\u0000';

    /**
      * Session names of edit sessions available to the current user.
     */
    private char[] connections = null;

    /**
     * The parent of dialogs displayed by this class.
     */
    private Frame parent;

    /**
     * The current user's preferences.
     */
    private Preferences pref;

    /**
     * Flag indicating whether or not user cancelled the dialog.
     */
    boolean canceled;

    /**
     * 5250 Processor to perform client specific requests to
     * get data from the 5250 screen
     */
    private Iseries5250Processor i5250 = null;

    /**
     * The parsed form XML holding the script arguments.
     */
    private Call5250XML xml;

    /**
     * True if the form handler has handled the form.
     *
     * @param form The form being opened. Its name determines whether or not the event handler can handle this form.
     * @param clazz The name of the 5250 provider class.
     * @param activity The activity for which the form is opened.
     * @param connection The current connection to the server.
     * @param pref The Preferences node for the current user.
     * @param parent The parent for dialogs opened by this form handler.
     * @return True if the form handler has handled the form.
     * @throws WFException If an error occurs.
     */

    public boolean handleForm(Form form, String clazz, Activity activity, WFConnection connection, Preferences pref, Frame parent)
            throws WFException
            {
        boolean canHandle = form.getName().toLowerCase().startsWith("client.call52502");
        if (!canHandle)
            return canHandle;

        try {
            if (clazz.length() == 0) { throw new IllegalArgumentException(Resources.get("ERROR_MISSING_CLASS")); }

            // Create the 5250 Processor to perform client specific requests to
            // manipulate data from the 5250 screen

            canceled = false;
            while (!canceled) {
                i5250 = new Iseries5250Processor(parent);
                connections = i5250.getConnection5250Connections(clazz);
                if (connections.length != 0) break;
                canceled = i5250.displayNoConnectionsDialog();
            }

            // Continue if we were not canceled

            char connectionName = CONNECTION_NAME_DEFAULT;
            if (!canceled) {
                // Sorted connections make for faster lookups.

                Arrays.sort(connections);
                connectionName = pref.get(CONNECTION_NAME_PREFERENCE, new String(new char[] { CONNECTION_NAME_DEFAULT }))
                        .charAt(0);

                if (Arrays.binarySearch(connections, connectionName) < 0) {
                    connectionName = i5250.displayPickConnectionDialog(pref, connections);
                }

                if (connectionName != CONNECTION_NAME_DEFAULT) {
                    i5250.execute5250Script(connectionName, getScript(form.getPath(), activity),activity);
                }
            }
        }
        catch (Exception e) {
            throw new WFException(e);
        }

        return canHandle;
    }

    public boolean isCanceled()
    {
        return false;
    }

    private String getScript(String formPath, Activity activity)
    throws Exception {

        xml = new Call5250XML(formPath);

        StringBuffer script = new StringBuffer();

        Collection args = xml.getArgs();
        Iterator i = args.iterator();
        while (i.hasNext())
        {
            CallProgramXml.Argument argument = (CallProgramXml.Argument) i.next();
            String argumentValue = argument.getValue();
            String wrkScript = " ";
            String udaName = "";

            /**
             * As this is the second processing route we need to determine
             * if we have fixed data or UDA (Variable) data
             */
            if (argument.isVariableName())
            {
                Variable variable = activity.getVariable(argumentValue);
                udaName = variable.getName();
                wrkScript = variable.getValue();
            } else
            {
                wrkScript = argumentValue;
            }

            /**
             *  Start building our scripting data from the argument pieces
             */

            argument = (CallProgramXml.Argument) i.next();
            argumentValue = argument.getValue();
            script.append(argumentValue + "\t");  // row

            argument = (CallProgramXml.Argument) i.next();
            argumentValue = argument.getValue();
            script.append(argumentValue + "\t");  // col

            if(wrkScript.length() > 0)
            {
                script.append(wrkScript + "\t");  // data
            } else
            {
                script.append(wrkScript + " \t");  // data
            }

            argument = (CallProgramXml.Argument) i.next();
            argumentValue = argument.getValue();
            if(argumentValue.length() > 0)          // FKey
            {
                script.append(argumentValue + "\t");
            } else
            {
                script.append(" \t");
            }

            argument = (CallProgramXml.Argument) i.next();
            argumentValue = argument.getValue();
            script.append(argumentValue + "\t");  // type

            if (udaName.length() > 0)
            {
                script.append(udaName + "\n");    // UDA name or blank field
            } else
            {
                script.append(" \n");    // UDA name or blank field
            }
        }

        return script.toString();
    }

    public String handleForm(Form form, String clazz, Activity activity, WFConnection connection, String userName, String passWord)
            throws WFException {
        String script = null;
        try {
            script = getScript(form.getPath(),activity);
        } catch (WFException e) {
            throw e;
        } catch (Exception e) {
            throw new WFException(e);
        }
        return script;
    }
    /**
     * Returns true if auto-choice is enabled for this form.
     * @return True if auto-choice is enabled, false otherwise.
     */
    public boolean isAutoChoiceEnabled()
    {
        if(this.xml == null)
            return false;

        String autoClose = xml.getAutoClose();
        if(autoClose.equals("true"))
            return true;
        else
            return false;
    }
}
