package css.metadata.common_br.wildcard.model;

/**
 * Tells whether a table's state and its value differ from its reference table (1) or not (0).
 */
public class StateIndicatorHandler {

    private int m_iStateInd = 0;
    private int m_iValueInd = 0;

    public void calculateIndicators(WildCardTable table, int stateIdx) {
        WildCardTable ref = table.getRefTable();
        m_iStateInd = ref.getStateCode(stateIdx) == table.getStateCode(stateIdx) ? 0 : 1;
        m_iValueInd = ref.getStateValue(stateIdx) == table.getStateValue(stateIdx) ? 0 : 1;
    }

    public int getStateInd() {
        return m_iStateInd;
    }

    public int getValueInd() {
        return m_iValueInd;
    }
}
