// Stand-in for a 5250 emulator (a terminal program on the user's machine, not here): the provider class that the
// plug-in loads by name. Its sessions are named by the characters of the system property emulator5250.sessions
// (one session, A, when it is not set); all of them show one screen, whose fields are read from the file named by
// emulator5250.screen (stubs/screen.txt when it is not set), and a field's text comes back padded with blanks to
// the field's length. It prints each call it gets and each key pressed.
package emulator;

import com.calravio.iseries5250.workflow.iflowcustom._5250;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Emulator5250 implements _5250
{
    /** The keys that move the cursor to the next input field instead of going to the host. */
    private static final List<String> FIELD_KEYS = Arrays.asList("[tab]", "[fldext]", "[field+]", "[field-]");

    private final char[] sessions = System.getProperty("emulator5250.sessions", "A").toCharArray();
    private final List<Field> fields = new ArrayList<>();
    private Field cursorField;
    private int cursorOffset;

    /**
     * Reads the screen: a line a field, "row column length input|output text", where the text, which may be
     * missing, is what the field shows at first. Lines starting with # are comments.
     */
    public Emulator5250() throws IOException
    {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("emulator5250.screen", "stubs/screen.txt"))))
        {
            if (line.isBlank() || line.startsWith("#"))
            {
                continue;
            }
            String[] parts = line.trim().split("\\s+", 5);
            fields.add(new Field(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    parts[3].equals("input"), parts.length > 4 ? parts[4] : ""));
        }
        nextInputField();
    }

    public char[] getConnections()
    {
        System.out.println("5250: sessions " + new String(sessions));
        return sessions.clone();
    }

    public void sendByteScriptToConnection(char connectionName, byte[] script)
    {
        System.out.println("5250 " + connectionName + ": sendByteScriptToConnection \"" + new String(script) + "\"");
        type(connectionName, new String(script));
    }

    public void sendRowColByteScriptToConnection(char connectionName, int row, int col, byte[] script)
    {
        System.out.println("5250 " + connectionName + ": sendRowColByteScriptToConnection " + row + "," + col + " \""
                + new String(script) + "\"");
        cursorField = fieldAt(row, col);
        cursorOffset = cursorField == null ? 0 : col - cursorField.col;
        type(connectionName, new String(script));
    }

    public String getFieldText(char connectionName, int row, int col)
    {
        Field field = fieldAt(row, col);
        String text = field == null ? "" : String.format("%-" + field.length + "s", field.text);
        System.out.println("5250 " + connectionName + ": getFieldText " + row + "," + col + " = \"" + text + "\"");
        return text;
    }

    public boolean isInputCapable(char connectionName, int row, int col)
    {
        Field field = fieldAt(row, col);
        return field != null && field.input;
    }

    public int getFieldLength(char connectionName, int row, int col)
    {
        Field field = fieldAt(row, col);
        return field == null ? 0 : field.length;
    }

    /** Types text at the cursor, no further than the field's end; a bracketed mnemonic is a key. */
    private void type(char connectionName, String script)
    {
        int i = 0;
        while (i < script.length())
        {
            int end = script.indexOf(']', i);
            if (script.charAt(i) == '[' && end > i)
            {
                String key = script.substring(i, end + 1).toLowerCase();
                if (FIELD_KEYS.contains(key))
                {
                    nextInputField();
                }
                else
                {
                    System.out.println("5250 " + connectionName + ": key pressed " + key);
                }
                i = end + 1;
                continue;
            }
            if (cursorField != null && cursorField.input && cursorOffset < cursorField.length)
            {
                while (cursorField.text.length() <= cursorOffset)
                {
                    cursorField.text.append(' ');
                }
                cursorField.text.setCharAt(cursorOffset++, script.charAt(i));
            }
            i++;
        }
    }

    /** Puts the cursor at the start of the input field that follows the cursor's in the screen file. */
    private void nextInputField()
    {
        int start = fields.indexOf(cursorField);
        for (int i = 1; i <= fields.size(); i++)
        {
            Field field = fields.get((start + i + fields.size()) % fields.size());
            if (field.input)
            {
                cursorField = field;
                cursorOffset = 0;
                return;
            }
        }
    }

    private Field fieldAt(int row, int col)
    {
        for (Field field : fields)
        {
            if (field.row == row && col >= field.col && col < field.col + field.length)
            {
                return field;
            }
        }
        return null;
    }

    private static class Field
    {
        final int row;
        final int col;
        final int length;
        final boolean input;
        final StringBuilder text;

        Field(int row, int col, int length, boolean input, String text)
        {
            this.row = row;
            this.col = col;
            this.length = length;
            this.input = input;
            this.text = new StringBuilder(text);
        }
    }
}
