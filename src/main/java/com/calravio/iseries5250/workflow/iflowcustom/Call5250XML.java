package com.calravio.iseries5250.workflow.iflowcustom;

import com.calravio.workflow.CallProgramXml;
import com.calravio.workflow.engineintf.WFException;

/**
 * The 5250 node's arguments XML: the argument list, five arguments a row, and the auto-close flag kept as an
 * attribute of the root element.
 */
public class Call5250XML extends CallProgramXml
{
    private static final String AUTO_CLOSE = "autoClose";

    public Call5250XML() throws WFException
    {
        super();
    }

    public Call5250XML(String xml) throws Exception
    {
        super(xml);
    }

    public void setAutoClose(String autoClose)
    {
        document.getDocumentElement().setAttribute(AUTO_CLOSE, autoClose);
    }

    /** "" when the XML has no flag, never null. */
    public String getAutoClose()
    {
        return document.getDocumentElement().getAttribute(AUTO_CLOSE);
    }
}
