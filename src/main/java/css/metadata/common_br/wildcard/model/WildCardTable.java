/*
 * Holds one wildcard table and turns it into bytes. Three state code/value pairs, two condition
 * bytes and two command lists are edited in place through index-based accessors and live list
 * getters. write lays these out in a fixed order, and getTableSize measures a table by running
 * write into memory. Each table keeps a reference copy, taken at construction and replaced by
 * setReferenceValuesFromTable, against which its current values can be compared.
 */
package css.metadata.common_br.wildcard.model;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A wildcard table: 3 states joined by 2 conditions, and the commands run when they hold (actions) or not
 * (inactions). Its reference table holds the values last applied.
 */
public class WildCardTable {

    public enum Type {
        /**
         * write stores ordinal() of these constants, so their order is part of the byte format and
         * reordering them changes the bytes written for every table.
         */
        USER_TABLE_TYPE, TRC_TABLE_TYPE, PHONEPATCH_TABLE_TYPE, MAIN_TABLE_TYPE, STANDBY_TABLE_TYPE
    }

    private final Type m_oType;
    private String m_sDescription;
    /**
     * Indexes 0 to 2. A code and its value sit at the same index and are set together by setState.
     */
    private final int[] m_iStateCodes = new int[3];
    private final int[] m_iStateValues = new int[3];
    /**
     * Two condition bytes, indexes 0 and 1, written raw in that order.
     */
    private final byte[] m_oConditions = new byte[2];
    private final List<Command> m_oActions = new ArrayList<Command>();
    private final List<Command> m_oInactions = new ArrayList<Command>();
    /**
     * Null only in copies made by the private constructor; every public instance gets one in its
     * constructor.
     */
    private WildCardTable m_oRefTable;

    public WildCardTable(Type type, String description) {
        m_oType = type;
        m_sDescription = description;
        // Runs last, so the reference copies the description given here along with the zero
        // states, zero conditions and empty lists.
        setReferenceValuesFromTable(this);
    }

    /* a copy of the table's values, without a reference table of its own */
    private WildCardTable(WildCardTable table) {
        m_oType = table.m_oType;
        m_sDescription = table.m_sDescription;
        System.arraycopy(table.m_iStateCodes, 0, m_iStateCodes, 0, 3);
        System.arraycopy(table.m_iStateValues, 0, m_iStateValues, 0, 3);
        System.arraycopy(table.m_oConditions, 0, m_oConditions, 0, 2);
        // These are new lists holding the same Command objects. A change made inside a shared
        // Command shows in both tables, while adding or removing commands does not.
        m_oActions.addAll(table.m_oActions);
        m_oInactions.addAll(table.m_oInactions);
    }

    public Type getTableType() {
        return m_oType;
    }

    public String getDescription() {
        return m_sDescription;
    }

    public void setDescription(String description) {
        m_sDescription = description;
    }

    public int getStateCode(int idx) {
        // An idx outside 0..2 throws ArrayIndexOutOfBoundsException, as does one outside 0..1 in
        // the condition accessors.
        return m_iStateCodes[idx];
    }

    public int getStateValue(int idx) {
        return m_iStateValues[idx];
    }

    public void setState(int idx, int code, int value) {
        m_iStateCodes[idx] = code;
        m_iStateValues[idx] = value;
    }

    public byte getCondition(int idx) {
        return m_oConditions[idx];
    }

    public void setCondition(int idx, byte code) {
        m_oConditions[idx] = code;
    }

    public List<Command> getActions() {
        // Returns the live list: callers that add or remove commands change the table and its next
        // getTableSize.
        return m_oActions;
    }

    public List<Command> getInactions() {
        return m_oInactions;
    }

    public WildCardTable getRefTable() {
        return m_oRefTable;
    }

    /** Takes a copy of the table's current values as this table's reference. */
    public void setReferenceValuesFromTable(WildCardTable table) {
        // Passing this, as the constructor does, freezes the current values, because later
        // setState or setCondition calls on this table do not reach the copy's arrays.
        m_oRefTable = new WildCardTable(table);
    }

    /** @return the bytes this table takes in the wildcard data */
    public int getTableSize() {
        // Measures by writing, so the count always matches write. An empty description and no
        // commands give 1 + 2 + 15 + 2 + 1 + 1 = 22 bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            // writing to memory does not fail
        }
        return bytes.size();
    }

    void write(DataOutputStream out) throws IOException {
        out.writeByte(m_oType.ordinal());
        // writeUTF puts a 2-byte length before the modified UTF-8 text, so a null description
        // throws NullPointerException here.
        out.writeUTF(m_sDescription);
        for (int i = 0; i < 3; i++) {
            // Each state takes 5 bytes: writeByte keeps only the low 8 bits of the code, and
            // writeInt stores the value in 4 bytes, big-endian.
            out.writeByte(m_iStateCodes[i]);
            out.writeInt(m_iStateValues[i]);
        }
        out.write(m_oConditions);
        writeCommands(out, m_oActions);
        writeCommands(out, m_oInactions);
    }

    private static void writeCommands(DataOutputStream out, List<Command> commands) throws IOException {
        // The command count is a single byte ahead of the commands, low 8 bits only.
        out.writeByte(commands.size());
        for (Command command : commands) {
            command.write(out);
        }
    }
}
