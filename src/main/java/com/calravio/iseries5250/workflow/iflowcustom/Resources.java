package com.calravio.iseries5250.workflow.iflowcustom;

import java.util.ResourceBundle;

/**
 * The plug-in's text, read from the bundle <code>messages</code> in the package that the designer names; this
 * plug-in's own package until then.
 */
public class Resources
{
    private static String resourceBundlePackageName = Resources.class.getPackage().getName();

    public static void setResourceBundlePackageName(String packageName)
    {
        resourceBundlePackageName = packageName;
    }

    public static String get(String key)
    {
        return ResourceBundle.getBundle(resourceBundlePackageName + ".messages").getString(key);
    }
}
