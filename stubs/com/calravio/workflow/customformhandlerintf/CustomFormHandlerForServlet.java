// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.customformhandlerintf;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

/** A handler that the engine's servlet asks for the form's script instead of running it. */
public interface CustomFormHandlerForServlet
{
    String handleForm(Form form, String clazz, Activity activity, WFConnection connection, String userName, String passWord)
            throws WFException;
}
