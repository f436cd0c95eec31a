// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.engineintf;

public class Activity
{
    private final Process process;
    private final Plan plan;
    private Variable[] variables;

    public Activity(Process process, Plan plan, Variable[] variables)
    {
        this.process = process;
        this.plan = plan;
        this.variables = variables;
    }

    /** Null when the activity belongs to no process. */
    public Process getProcess()
    {
        return process;
    }

    public Plan getPlan()
    {
        return plan;
    }

    /** Null when the activity has no variable of that name. */
    public Variable getVariable(String name)
    {
        for (Variable variable : variables)
        {
            if (variable.getName().equals(name))
            {
                return variable;
            }
        }
        return null;
    }

    public Variable[] getVariables()
    {
        return variables;
    }

    public void setVariables(Variable[] variables)
    {
        this.variables = variables;
    }
}
