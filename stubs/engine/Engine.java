// Example that plays the workflow engine's part (the engine is a host program, not here): its designer opens the
// node editor, its client and its servlet offer a form to the plug-in's handlers, with the 5250 emulator stand-in.
package engine;

import com.calravio.iseries5250.workflow.iflowcustom.Call5250CustomNode2;
import com.calravio.iseries5250.workflow.iflowcustom.Call5250FormHandler1;
import com.calravio.iseries5250.workflow.iflowcustom.Call5250FormHandler2;
import com.calravio.workflow.customformhandlerintf.CustomFormHandler;
import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Process;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class Engine
{
    private static final String EMULATOR_CLASS = "emulator.Emulator5250";
    private static final String BUNDLE_PACKAGE = "com.calravio.iseries5250.workflow.iflowcustom";

    public static void main(String[] args) throws Exception
    {
        if (args.length < 2 || (!args[0].equals("designer") && args.length < 4))
        {
            System.out.println("usage: designer VARIABLES [ARGUMENTS.xml]");
            System.out.println("       client|servlet VARIABLES FORM_NAME ARGUMENTS.xml");
            return;
        }
        // The variables file holds a line a variable: name, type and value (which may be missing).
        List<Variable> list = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[1])))
        {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length > 1)
            {
                list.add(new Variable(parts[0], VariableType.valueOf(parts[1]), parts.length > 2 ? parts[2] : ""));
            }
        }
        Variable[] variables = list.toArray(new Variable[0]);
        Activity activity = new Activity(new Process(variables), new Plan(variables), variables);

        if (args[0].equals("designer"))
        {
            Path file = args.length > 2 ? Path.of(args[2]) : null;
            SwingUtilities.invokeLater(() -> design(activity, file));
            return;
        }
        Form form = new Form(args[2], Files.readString(Path.of(args[3])));
        if (args[0].equals("servlet"))
        {
            for (CustomFormHandlerForServlet handler : new CustomFormHandlerForServlet[] { new Call5250FormHandler1(), new Call5250FormHandler2() })
            {
                try
                {
                    System.out.println(handler.getClass().getSimpleName() + " script:\n" + handler.handleForm(form,
                            EMULATOR_CLASS, activity, new WFConnection(), System.getProperty("user.name"), ""));
                }
                catch (WFException e)
                {
                    System.out.println(handler.getClass().getSimpleName() + " error: " + e.getCause());
                }
            }
            return;
        }
        Frame frame = new Frame(form.getName());
        Preferences pref = Preferences.userNodeForPackage(Engine.class);
        boolean handled = false;
        for (CustomFormHandler handler : new CustomFormHandler[] { new Call5250FormHandler1(), new Call5250FormHandler2() })
        {
            if (handler.handleForm(form, EMULATOR_CLASS, activity, new WFConnection(), pref, frame))
            {
                for (Variable variable : activity.getVariables())
                {
                    System.out.println(variable);
                }
                System.out.println("auto-close: " + handler.isAutoChoiceEnabled());
                handled = true;
                break;
            }
        }
        if (!handled)
        {
            System.out.println("No handler handles the form " + form.getName());
        }
        System.exit(0);
    }

    /** Opens the node editor as the designer does; OK saves the arguments to the file when they are valid. */
    private static void design(Activity activity, Path file)
    {
        try
        {
            Call5250CustomNode2 node = new Call5250CustomNode2();
            node.init(activity, true, BUNDLE_PACKAGE);
            JFrame frame = new JFrame(node.getDisplayName());
            frame.add(node.getUI(), BorderLayout.CENTER);
            if (file != null && Files.exists(file))
            {
                node.setArguments(Files.readString(file));
            }
            JButton help = new JButton("Help");
            help.addActionListener(e -> showHelp(frame, node.getHelpFileName()));
            JButton ok = new JButton("OK");
            ok.addActionListener(e -> save(frame, node, file));
            JPanel buttons = new JPanel();
            buttons.add(help);
            buttons.add(ok);
            frame.add(buttons, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void showHelp(Frame frame, String helpFileName)
    {
        try
        {
            JEditorPane page = new JEditorPane(Engine.class.getClassLoader().getResource(helpFileName));
            page.setEditable(false);
            JScrollPane scroller = new JScrollPane(page);
            scroller.setPreferredSize(new Dimension(500, 400));
            JOptionPane.showMessageDialog(frame, scroller, helpFileName, JOptionPane.PLAIN_MESSAGE);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void save(JFrame frame, Call5250CustomNode2 node, Path file)
    {
        try
        {
            String message = node.validateChanges()[0];
            if (message != null)
            {
                JOptionPane.showMessageDialog(frame, message, node.getDisplayName(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            String xml = node.getArguments();
            System.out.println(xml);
            if (file != null)
            {
                Files.writeString(file, xml);
            }
            frame.dispose();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
