package css.metadata.common_br.wildcard.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A wildcard state type, made from a row of the state types table that the adapter hands to init().
 */
public class StateType {

    /* rows by code: code, name, has value, expanded-only, default value */
    private static final Map<Integer, Object[]> TYPES = new LinkedHashMap<Integer, Object[]>();

    private final Object[] m_oRow;

    private StateType(Object[] row) {
        m_oRow = row;
    }

    public static void init(Object[][] rows) {
        TYPES.clear();
        for (Object[] row : rows) {
            TYPES.put((Integer) row[0], row);
        }
    }

    /** @return the empty type for code 0, null for an unknown code */
    public static StateType createType(int code) {
        if (code == 0) {
            return createEmptyType();
        }
        Object[] row = TYPES.get(code);
        return row == null ? null : new StateType(row);
    }

    public static StateType createEmptyType() {
        return new StateType(new Object[] { 0, "", false, false, 0 });
    }

    public static List<Integer> getValidStateCodes() {
        return new ArrayList<Integer>(TYPES.keySet());
    }

    public static boolean isStateWithValuePresent() {
        for (Object[] row : TYPES.values()) {
            if ((Boolean) row[2]) {
                return true;
            }
        }
        return false;
    }

    public int getCode() {
        return (Integer) m_oRow[0];
    }

    public boolean hasValue() {
        return (Boolean) m_oRow[2];
    }

    public boolean isExpandedState() {
        return (Boolean) m_oRow[3];
    }

    public int getDefaultValue() {
        return (Integer) m_oRow[4];
    }

    @Override
    public String toString() {
        return (String) m_oRow[1];
    }
}
