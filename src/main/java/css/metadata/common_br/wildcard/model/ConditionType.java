package css.metadata.common_br.wildcard.model;

import java.util.Arrays;
import java.util.List;

/**
 * The condition joining two states of a table: code 0 is AND, 1 is OR.
 */
public class ConditionType {

    private static final String[] NAMES = { "AND", "OR" };

    private final byte m_iCode;

    private ConditionType(byte code) {
        m_iCode = code;
    }

    /** @return the type of the code, or null for an unknown code */
    public static ConditionType createType(byte code) {
        return code >= 0 && code < NAMES.length ? new ConditionType(code) : null;
    }

    public static List<Integer> getAllConditionCodes() {
        return Arrays.asList(0, 1);
    }

    public byte getCode() {
        return m_iCode;
    }

    @Override
    public String toString() {
        return NAMES[m_iCode];
    }
}
