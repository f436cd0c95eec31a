// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.engineintf;

public class WFException extends Exception
{
    public WFException(Throwable cause)
    {
        super(cause);
    }
}
