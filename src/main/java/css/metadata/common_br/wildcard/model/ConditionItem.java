/*
 * Represents one combo choice for a table's AND/OR condition at a given index, and writes the
 * condition's code into the table on selection.
 */
package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.IListItem;

/**
 * A condition choice for one of a table's 2 conditions.
 */
public class ConditionItem implements IListItem {

    private final ConditionType m_oType;
    private final WildCardTable m_oTable;
    private final int m_iIdx;

    public ConditionItem(ConditionType type, WildCardTable table, int idx) {
        m_oType = type;
        m_oTable = table;
        m_iIdx = idx;
    }

    public boolean hasValue() {
        // Conditions carry no value, so the item always reports none and a value of 0.
        return false;
    }

    public int getValue() {
        return 0;
    }

    public void processItemSelection() {
        m_oTable.setCondition(m_iIdx, m_oType.getCode());
    }

    @Override
    public String toString() {
        return m_oType.toString();
    }
}
