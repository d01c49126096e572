package css.metadata.common_br.wildcard.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A wildcard command type, made from a row of the command types table that the adapter hands to init().
 */
public class CommandType {

    /* rows by code: code, name, has operand, has value, expanded-only, audio routing, default value */
    private static final Map<Integer, Object[]> TYPES = new LinkedHashMap<Integer, Object[]>();
    /* audio routes: source audio port in the high nibble, destination in the low one */
    private static final List<Integer> AUDIO_ROUTING_OPERANDS = Arrays.asList(0x12, 0x13, 0x21, 0x23, 0x31, 0x32);

    private final Object[] m_oRow;

    private CommandType(Object[] row) {
        m_oRow = row;
    }

    public static void init(Object[][] rows) {
        TYPES.clear();
        for (Object[] row : rows) {
            TYPES.put((Integer) row[0], row);
        }
    }

    /** @return the type of the code, or null for an unknown code */
    public static CommandType createType(byte code) {
        Object[] row = TYPES.get(code & 0xFF);
        return row == null ? null : new CommandType(row);
    }

    public static CommandType createEmptyType() {
        return new CommandType(new Object[] { 0, "", false, false, false, false, 0 });
    }

    public static List<Integer> getValidCommandCodes() {
        return new ArrayList<Integer>(TYPES.keySet());
    }

    public static List<Integer> getValidAudioRoutingOperands() {
        return AUDIO_ROUTING_OPERANDS;
    }

    public int getCode() {
        return (Integer) m_oRow[0];
    }

    public boolean hasOperand() {
        return (Boolean) m_oRow[2];
    }

    public boolean hasValue() {
        return (Boolean) m_oRow[3];
    }

    public boolean isExpanded() {
        return (Boolean) m_oRow[4];
    }

    public boolean isAudioRoutingCommand() {
        return (Boolean) m_oRow[5];
    }

    public int getDefaultValue() {
        return (Integer) m_oRow[6];
    }

    @Override
    public String toString() {
        return (String) m_oRow[1];
    }
}
