/*
 * Represents one combo choice for an action or inaction slot. The item holds the command type plus
 * an operand and value set before selection. On selection it builds a Command and writes it into
 * the table's action or inaction list at its slot index. Its text shows the type name, followed by
 * the operand where the type has one.
 */
package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.IListItem;

import java.util.List;

/**
 * A command choice for one slot of a table's actions or inactions.
 */
public class CommandItem implements IListItem {

    private final WildCardTable m_oTable;
    private final CommandType m_oType;
    private final boolean m_bIsAction;
    private final int m_iIdx;
    private int m_iOperand = 0;
    /**
     * The operand and value stay 0 unless set, and are copied into a new Command each time one is
     * created.
     */
    private int m_iValue = 0;

    public CommandItem(WildCardTable table, CommandType type, boolean isAction, int idx) {
        m_oTable = table;
        m_oType = type;
        m_bIsAction = isAction;
        m_iIdx = idx;
    }

    public void setOperand(int operand) {
        m_iOperand = operand;
    }

    public void setValue(int value) {
        m_iValue = value;
    }

    public boolean hasValue() {
        return m_oType != null && m_oType.hasValue();
    }

    public int getValue() {
        return m_iValue;
    }

    public Command createCommandObject() {
        return new Command(m_oType, m_iOperand, m_iValue);
    }

    /** Writes the command at its index, appending past the end; the empty item removes the command there. */
    public void processItemSelection() {
        List<Command> commands = m_bIsAction ? m_oTable.getActions() : m_oTable.getInactions();
        // A null type or code 0, the empty type, clears the slot. An index past the end leaves the
        // list unchanged, and a removal shifts every later command down by one.
        if (m_oType == null || m_oType.getCode() == 0) {
            if (m_iIdx < commands.size()) {
                commands.remove(m_iIdx);
            }
        } else if (m_iIdx < commands.size()) {
            commands.set(m_iIdx, createCommandObject());
        } else {
            // An index past the end appends at the end, not at that index; for example, with 2
            // commands and index 5 the command lands at index 2.
            commands.add(createCommandObject());
        }
    }

    @Override
    public String toString() {
        if (m_oType == null || !m_oType.hasOperand()) {
            return m_oType == null ? "" : m_oType.toString();
        }
        if (m_oType.isAudioRoutingCommand()) {
            // A routing operand packs two ports into nibbles; for example, 0x23 shows as "Route
            // Audio 2-3".
            return m_oType + " " + (m_iOperand >> 4) + "-" + (m_iOperand & 0xF);
        }
        return m_oType + " " + m_iOperand;
    }
}
