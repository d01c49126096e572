/*
 * Represents one combo choice for a table's state at a given index. On selection it writes the
 * state's code and value into the table.
 */
package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.IListItem;

/**
 * A state choice for one of a table's 3 states.
 */
public class StateItem implements IListItem {

    private final WildCardTable m_oTable;
    private final StateType m_oType;
    private final int m_iIdx;
    private int m_iValue = 0;

    public StateItem(WildCardTable table, StateType type, int idx) {
        m_oTable = table;
        m_oType = type;
        m_iIdx = idx;
    }

    public void setValue(int value) {
        m_iValue = value;
    }

    public boolean hasValue() {
        return m_oType.hasValue();
    }

    public int getValue() {
        return m_iValue;
    }

    public void processItemSelection() {
        // The value is written even for a state type without one, and it stays 0 unless setValue
        // was called.
        m_oTable.setState(m_iIdx, m_oType.getCode(), m_iValue);
    }

    @Override
    public String toString() {
        return m_oType.toString();
    }
}
