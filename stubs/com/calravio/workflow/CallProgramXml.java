// Stand-in for the workflow engine's API (the engine is a host program that is not here): only what the plug-in calls.
package com.calravio.workflow;

import com.calravio.workflow.engineintf.WFException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The ordered argument list of a call-program node, kept as XML:
 * {@code <callProgram><argument variable="true|false">value</argument>...</callProgram>}.
 */
public class CallProgramXml
{
    private static final String ARGUMENT = "argument";
    private static final String VARIABLE = "variable";

    /** The XML document; subclasses may keep their own attributes on its root element. */
    protected final Document document;

    public CallProgramXml() throws WFException
    {
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new WFException(e);
        }
        document.appendChild(document.createElement("callProgram"));
    }

    /** Parses the XML that serializeToXml wrote. */
    public CallProgramXml(String xml) throws Exception
    {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    public void addArgument(String value)
    {
        add(value, false);
    }

    public void addArgumentVariableName(String variableName)
    {
        add(variableName, true);
    }

    private void add(String value, boolean variableName)
    {
        Element argument = document.createElement(ARGUMENT);
        argument.setAttribute(VARIABLE, String.valueOf(variableName));
        argument.setTextContent(value);
        document.getDocumentElement().appendChild(argument);
    }

    /** The arguments in the order they were added, as {@link Argument}s. */
    public Collection getArgs()
    {
        Collection args = new ArrayList();
        NodeList nodes = document.getDocumentElement().getElementsByTagName(ARGUMENT);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element argument = (Element) nodes.item(i);
            args.add(new Argument(argument.getTextContent(), Boolean.parseBoolean(argument.getAttribute(VARIABLE))));
        }
        return args;
    }

    public String serializeToXml() throws Exception
    {
        StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
        return xml.toString();
    }

    public static class Argument
    {
        private final String value;
        private final boolean variableName;

        Argument(String value, boolean variableName)
        {
            this.value = value;
            this.variableName = variableName;
        }

        /** The constant, or the variable's name; "" when empty, never null. */
        public String getValue()
        {
            return value;
        }

        public boolean isVariableName()
        {
            return variableName;
        }
    }
}
