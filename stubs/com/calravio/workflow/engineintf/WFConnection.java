// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow.engineintf;

/** The client's connection to the engine's server; the plug-in only hands it on. */
public class WFConnection
{
}
