/*
 * Builds the tables for each predefined table type. Every call returns a new one-table array
 * holding one action and the type's description.
 */
package css.metadata.common_br.wildcard.model;

/**
 * The tables that a codeplug field adds: new tables on every call.
 */
public final class PredefinedTablesStorage {

    private PredefinedTablesStorage() {
    }

    public static WildCardTable[] getTRCTables() {
        return createTables(WildCardTable.Type.TRC_TABLE_TYPE, "TRC");
    }

    public static WildCardTable[] getPhonePatchTables() {
        return createTables(WildCardTable.Type.PHONEPATCH_TABLE_TYPE, "Phone Patch");
    }

    public static WildCardTable[] getMainTables() {
        return createTables(WildCardTable.Type.MAIN_TABLE_TYPE, "Main");
    }

    public static WildCardTable[] getStandbyTables() {
        return createTables(WildCardTable.Type.STANDBY_TABLE_TYPE, "Standby");
    }

    /* one table of the type, running the first command type */
    private static WildCardTable[] createTables(WildCardTable.Type type, String description) {
        WildCardTable table = new WildCardTable(type, description);
        // Uses the first code of the command types table given to CommandType.init. With the
        // conventional base radio's table that is 1, "Key Transmitter". If init has not been
        // called, the list is empty and get(0) throws IndexOutOfBoundsException.
        CommandType command = CommandType.createType(CommandType.getValidCommandCodes().get(0).byteValue());
        // The operand is 1 when the type takes one and 0 otherwise; the value is the type's
        // default.
        table.getActions().add(new Command(command, command.hasOperand() ? 1 : 0, command.getDefaultValue()));
        // The reference values are taken from the table itself, as the parser does for loaded
        // tables.
        table.setReferenceValuesFromTable(table);
        return new WildCardTable[] { table };
    }
}
