// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.customformhandlerintf;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Frame;
import java.util.prefs.Preferences;

/** A handler that the engine's client offers each form to; it returns true when it handled the form. */
public interface CustomFormHandler
{
    boolean handleForm(Form form, String clazz, Activity activity, WFConnection connection, Preferences pref, Frame parent)
            throws WFException;

    boolean isCanceled();

    boolean isAutoChoiceEnabled();
}
