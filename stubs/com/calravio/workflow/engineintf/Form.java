// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.engineintf;

public class Form
{
    private final String name;
    private final String path;

    /**
     * @param name The form's name, which tells the client which handler opens it.
     * @param path The arguments XML of the node that calls the form.
     */
    public Form(String name, String path)
    {
        this.name = name;
        this.path = path;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }
}
