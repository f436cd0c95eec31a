/*
 * Runs both form handlers against an emulator class named by string and captures System.out, where
 * the emulator prints each call with its one-letter session name. Call5250FormHandler1 sends the
 * whole script in one call, while Call5250FormHandler2 works through step rows of five arguments
 * each (value, row, column, key, type) and sends, checks or receives per row. Each handler has a
 * client overload that runs the form and returns whether it handled it, and a servlet overload
 * that only returns the script text. All tests share the activity's variables, the preferences
 * node that remembers the session, and a parent frame, which @Before sets up and @After removes.
 */
package com.calravio.iseries5250.workflow.iflowcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.workflow.customformhandlerintf.CustomFormHandler;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Process;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The form handlers as the engine's client and servlet call them, against the 5250 emulator stand-in. */
public class Call5250FormHandlerTest
{
    /**
     * Passed as handleForm's clazz argument, the name of the provider class the handlers load.
     */
    private static final String EMULATOR = "emulator.Emulator5250";
    /**
     * Preference key that holds the remembered session name.
     */
    private static final String SESSION = "5250ConnectionName";

    /**
     * CUSTNO and REGION supply the values sent; COUNT, BALANCE and NAME start empty and are filled
     * by Receive rows.
     */
    private final Variable[] variables = { new Variable("CUSTNO", VariableType.INTEGER, "42"),
            new Variable("REGION", VariableType.STRING, "NORTH"), new Variable("COUNT", VariableType.INTEGER, ""),
            new Variable("BALANCE", VariableType.BIGDECIMAL, ""), new Variable("NAME", VariableType.STRING, "") };
    /**
     * The process, plan and activity share one array, so values a handler sets are visible through
     * activity.getVariable.
     */
    private final Activity activity = new Activity(new Process(variables), new Plan(variables), variables);
    private final Preferences pref = Preferences.userRoot().node("com/calravio/iseries5250/test");
    private Frame frame;

    @Before
    public void rememberSessionA()
    {
        // With session A remembered, runs go to A without asking unless a test removes the key.
        pref.put(SESSION, "A");
        frame = new Frame();
    }

    @After
    public void forget() throws Exception
    {
        frame.dispose();
        pref.removeNode();
        // Clears the sessions property so a value set in one test does not reach the others.
        System.clearProperty("emulator5250.sessions");
    }

    private static Form form(String name, String sample) throws Exception
    {
        // Form's path carries the arguments XML itself, so the sample file's text is passed, not
        // its location.
        return new Form(name, Files.readString(Path.of("stubs", sample)));
    }

    /** Runs the form through the handler as the client does and gives what the emulator printed. */
    private String run(CustomFormHandler handler, Form form) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every emulator line appear in the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertTrue(handler.handleForm(form, EMULATOR, activity, new WFConnection(), pref, frame));
        }
        finally
        {
            // Restored in finally so a failed assertion does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void stepScriptSendsChecksAndReceives() throws Exception
    {
        Call5250FormHandler2 handler = new Call5250FormHandler2();
        String printed = run(handler, form("client.call52502.inquiry", "script2.xml"));

        // "42" is padded with spaces to ten characters, and in the next expectation "NORTH" is
        // padded the same way before the [enter] key is appended.
        assertTrue(printed, printed.contains("5250 A: sendRowColByteScriptToConnection 4,20 \"42        \""));
        assertTrue(printed, printed.contains("5250 A: sendRowColByteScriptToConnection 5,20 \"NORTH     [enter]\""));
        // A row that has a key and no field goes out as a plain keystroke script, not to a row and
        // column.
        assertTrue(printed, printed.contains("5250 A: sendByteScriptToConnection \"[pf5]\""));
        assertEquals("-123", activity.getVariable("COUNT").getValue());
        // A Receive row into a BIGDECIMAL variable keeps two decimals.
        assertEquals("-1234.50", activity.getVariable("BALANCE").getValue());
        assertEquals("ACME LTD", activity.getVariable("NAME").getValue());
        assertTrue(handler.isAutoChoiceEnabled());
    }

    @Test
    public void sendIntoAnOutputFieldStopsTheScript() throws Exception
    {
        Call5250XML xml = new Call5250XML();
        // Row 6, column 20 is the field that the hand-written test below receives COUNT from, so
        // the first step sends into a field that is not input-capable.
        for (String[] row : new String[][] { { "X", "6", "20" }, { "Y", "4", "20" } })
        {
            xml.addArgument(row[0]);
            xml.addArgument(row[1]);
            xml.addArgument(row[2]);
            xml.addArgument("[enter]");
            xml.addArgument("Send");
        }
        String printed = run(new Call5250FormHandler2(), new Form("client.call52502", xml.serializeToXml()));
        // Neither step is sent; the failure at the first row also stops the valid second row at
        // 4,20.
        assertFalse(printed, printed.contains("sendRowColByteScriptToConnection"));
    }

    @Test
    public void handWrittenStepRecordsMayLeaveFieldsEmptyAndReadNumbersOfADotGroupingLocale() throws Exception
    {
        Call5250XML xml = new Call5250XML();
        // Tab-separated records, one per line: row, column, value, key, type and variable name,
        // with empty fields allowed; the second line takes its value from REGION (NORTH), and the
        // third receives into COUNT.
        xml.addArgument("4\t20\t42\t\tSend\t\n5\t20\t\t[enter]\tSend\tREGION\n6\t20\t\t\tReceive\tCOUNT\n");
        Locale locale = Locale.getDefault();
        // Under the German locale the dot groups thousands, so number handling here runs with that
        // convention; the old default is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            String printed = run(new Call5250FormHandler1(), new Form("client.call52501", xml.serializeToXml()));
            assertTrue(printed, printed.contains("5250 A: sendRowColByteScriptToConnection 4,20 \"42        \""));
            assertTrue(printed, printed.contains("5250 A: sendRowColByteScriptToConnection 5,20 \"NORTH     [enter]\""));
        }
        finally
        {
            Locale.setDefault(locale);
        }
        assertEquals("-123", activity.getVariable("COUNT").getValue());
    }

    @Test
    public void wholeScriptIsSentWithVariablesReplaced() throws Exception
    {
        Call5250FormHandler1 handler = new Call5250FormHandler1();
        String printed = run(handler, form("client.call52501.signon", "script1.xml"));
        assertTrue(printed, printed.contains("5250 A: sendByteScriptToConnection \"42[tab]NORTH[enter]\""));
        // Only the step handler reports auto-choice as enabled.
        assertFalse(handler.isAutoChoiceEnabled());
    }

    @Test
    public void servletGetsTheScriptAndOtherFormsAreLeftAlone() throws Exception
    {
        Form form2 = form("client.call52502", "script2.xml");
        // The servlet overload returns the rows as text, writing a single space for each empty
        // field.
        assertTrue(new Call5250FormHandler2().handleForm(form2, EMULATOR, activity, new WFConnection(), "user", "")
                .startsWith("1\t30\tCustomer Inquiry\t \tCheck\t \n4\t20\t42\t \tSend\tCUSTNO\n"));
        assertEquals("42[tab]NORTH[enter]", new Call5250FormHandler1().handleForm(form("client.iseries", "script1.xml"),
                EMULATOR, activity, new WFConnection(), "user", ""));

        // The client overloads return false for the other handler's form name, leaving the form to
        // someone else.
        assertFalse(new Call5250FormHandler1().handleForm(form2, EMULATOR, activity, new WFConnection(), pref, frame));
        assertFalse(new Call5250FormHandler2().handleForm(form("client.call52501", "script1.xml"), EMULATOR, activity,
                new WFConnection(), pref, frame));
        try
        {
            new Call5250FormHandler2().handleForm(form("client.call52501", "script1.xml"), EMULATOR, activity,
                    new WFConnection(), "user", "");
            fail("not in handler 2's format");
        }
        catch (WFException e)
        {
            // Handler 1's XML is not in step-row form, and the resulting NoSuchElementException
            // comes back wrapped in a WFException.
            assertTrue(e.getCause() instanceof NoSuchElementException);
        }
        try
        {
            new Call5250FormHandler2().handleForm(form2, "", activity, new WFConnection(), pref, frame);
            fail("no provider class");
        }
        catch (WFException e)
        {
            // An empty provider class name fails with the ERROR_MISSING_CLASS message as the
            // cause.
            assertEquals(Resources.get("ERROR_MISSING_CLASS"), e.getCause().getMessage());
        }
    }

    /** Answers the next dialog as the user would: picks a session, ticks "remember" or not, and presses a button. */
    private static void answer(String button, int session, boolean remember)
    {
        new Thread(() -> {
            // Polls up to 100 times at 100 ms, about ten seconds, and answers only the first
            // showing dialog before returning.
            for (int i = 0; i < 100; i++)
            {
                for (Window window : Window.getWindows())
                {
                    if (window instanceof Dialog && window.isShowing())
                    {
                        // Selection and clicks run on the event thread, as Swing requires.
                        SwingUtilities.invokeLater(() -> {
                            Components.find(window, JList.class).forEach(list -> list.setSelectedIndex(session));
                            Components.find(window, JCheckBox.class).forEach(box -> box.setSelected(remember));
                            Components.find(window, JButton.class).stream()
                                    .filter(b -> button.equals(b.getText())).forEach(JButton::doClick);
                        });
                        return;
                    }
                }
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }).start();
    }

    @Test
    public void sessionIsAskedForUnlessOneIsRemembered() throws Exception
    {
        Form form = form("client.call52502", "script2.xml");
        Form form1 = form("client.call52501", "script1.xml");
        Call5250FormHandler1 handler1 = new Call5250FormHandler1();
        Call5250FormHandler2 handler2 = new Call5250FormHandler2();
        // Even with A remembered, this run is expected to open the dialog; Cancel means nothing is
        // sent.
        System.setProperty("emulator5250.sessions", "");
        answer(Resources.get("CANCEL"), 0, false);
        assertFalse(run(handler2, form).contains("sendRowColByteScriptToConnection"));
        answer(Resources.get("CANCEL"), 0, false);
        assertFalse(run(handler1, form1).contains("sendByteScriptToConnection"));

        // a handler that was cancelled once runs the next form
        System.setProperty("emulator5250.sessions", "AB");
        pref.remove(SESSION);
        answer(Resources.get("OK"), 1, false);
        assertTrue(run(handler2, form).contains("5250 B: sendRowColByteScriptToConnection 4,20"));
        // Without "remember" ticked, session B is used only for this run and is not stored.
        assertNull(pref.get(SESSION, null));

        answer(Resources.get("OK"), 1, true);
        assertTrue(run(handler2, form).contains("5250 B: sendRowColByteScriptToConnection 4,20"));
        assertEquals("B", pref.get(SESSION, null));
        // No answer thread is started here, so handler 1 must go straight to the stored session B
        // without a dialog.
        assertTrue(run(handler1, form1).contains("5250 B: sendByteScriptToConnection"));
    }
}
