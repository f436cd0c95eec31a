package com.calravio.iseries5250.workflow.iflowcustom;

/**
 * The 5250 provider class that Iseries5250Processor loads by name: it reaches the emulator's open sessions,
 * each named by one character. Rows and columns count from 1.
 */
public interface _5250
{
    /** The names of the open sessions. */
    char[] getConnections() throws Exception;

    /** Types the script from the cursor; bracketed mnemonics such as [enter] are keys. */
    void sendByteScriptToConnection(char connectionName, byte[] script) throws Exception;

    /** Types the script into the field at row and column; a trailing mnemonic is the key pressed. */
    void sendRowColByteScriptToConnection(char connectionName, int row, int col, byte[] script) throws Exception;

    String getFieldText(char connectionName, int row, int col) throws Exception;

    boolean isInputCapable(char connectionName, int row, int col) throws Exception;

    int getFieldLength(char connectionName, int row, int col) throws Exception;
}
