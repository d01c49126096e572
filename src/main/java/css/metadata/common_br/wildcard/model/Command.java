package css.metadata.common_br.wildcard.model;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A command of a table's actions or inactions.
 */
public class Command {

    private final CommandType m_oType;
    private final int m_iOperand;
    private final int m_iValue;

    public Command(CommandType type, int operand, int value) {
        m_oType = type;
        m_iOperand = operand;
        m_iValue = value;
    }

    public CommandType getType() {
        return m_oType;
    }

    public int getOperand() {
        return m_iOperand;
    }

    public int getValue() {
        return m_iValue;
    }

    /** @return the bytes write() puts out: the code, then the operand and the value where the type has them */
    public int getSerializedSize() {
        if (m_oType == null || m_oType.getCode() == 0) {
            return 0;
        }
        return 1 + (m_oType.hasOperand() ? 1 : 0) + (m_oType.hasValue() ? 4 : 0);
    }

    void write(DataOutputStream out) throws IOException {
        out.writeByte(m_oType.getCode());
        if (m_oType.hasOperand()) {
            out.writeByte(m_iOperand);
        }
        if (m_oType.hasValue()) {
            out.writeInt(m_iValue);
        }
    }
}
