/*
 * Holds an editable copy of a table's description and writes it back to the table on request. It
 * also maps a table's type to the name shown for it.
 */
package css.metadata.common_br.wildcard.adapter;

import css.metadata.common_br.wildcard.model.WildCardTable;

/**
 * The description of a table, edited on the screen.
 */
public class DescriptionItem {

    private static final String[] TABLE_TYPE_NAMES = { "User", "TRC", "Phone Patch", "Main", "Standby" };

    private final WildCardTable m_oTable;
    /**
     * Edits change only this copy until processDescriptionUpdate writes it to the table.
     */
    private String m_sDescription;

    public DescriptionItem(WildCardTable table) {
        m_oTable = table;
        m_sDescription = table.getDescription();
    }

    public String getDescription() {
        return m_sDescription;
    }

    public void setDescription(String description) {
        m_sDescription = description;
    }

    /** Writes the description into the table. */
    public void processDescriptionUpdate() {
        m_oTable.setDescription(m_sDescription);
    }

    public static String getTableTypeGuiString(WildCardTable table) {
        // The name array is indexed by the type's ordinal, so its order has to follow the
        // declaration order of WildCardTable.Type.
        return TABLE_TYPE_NAMES[table.getTableType().ordinal()];
    }
}
