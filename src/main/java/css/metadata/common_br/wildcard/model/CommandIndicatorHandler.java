package css.metadata.common_br.wildcard.model;

import java.util.List;

/**
 * Tells whether a command and its value differ from the reference command at the same index (1) or not (0).
 */
public class CommandIndicatorHandler {

    private int m_iCommandInd = 0;
    private int m_iValueInd = 0;

    public void calculateIndicators(Command command, List<Command> refCommands, int idx) {
        Command ref = idx < refCommands.size() ? refCommands.get(idx) : null;
        boolean sameCommand = ref != null && ref.getType().getCode() == command.getType().getCode()
                && ref.getOperand() == command.getOperand();
        m_iCommandInd = sameCommand ? 0 : 1;
        m_iValueInd = ref != null && ref.getValue() == command.getValue() ? 0 : 1;
    }

    public int getCommandInd() {
        return m_iCommandInd;
    }

    public int getValueInd() {
        return m_iValueInd;
    }
}
