// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.engineintf;

public class Plan
{
    private final Variable[] variables;

    public Plan(Variable[] variables)
    {
        this.variables = variables;
    }

    public Variable[] getVariables()
    {
        return variables;
    }
}
