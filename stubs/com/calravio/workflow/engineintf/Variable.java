// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.engineintf;

public class Variable
{
    private final String name;
    private final VariableType type;
    private String value;

    public Variable(String name, VariableType type, String value)
    {
        this.name = name;
        this.type = type;
        setValue(value);
    }

    public String getName()
    {
        return name;
    }

    public VariableType getType()
    {
        return type;
    }

    /** An empty variable gives "", never null. */
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value == null ? "" : value;
    }

    public String toString()
    {
        return name + " (" + type + ") = " + value;
    }
}
