/*
 * Drives ConvBrWildCardAdapter end to end from hex field strings. Each test opens an adapter from
 * a WildCards tree item and edits it through the calls the screens make. It then checks the field
 * bytes, the table list, the offered items or the Swing controls. Round trips reopen an adapter
 * from field(adapter) to show that edits survive being written out. The memory tests build their
 * data with openOfSize so that a table or command lands just inside or just outside the 2048-byte
 * room.
 */
package css.metadata.common_br.wildcard.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;
import css.metadata.common_br.wildcard.model.CommandIndicatorHandler;
import css.metadata.common_br.wildcard.model.CommandItem;
import css.metadata.common_br.wildcard.model.CommandType;
import css.metadata.common_br.wildcard.model.PredefinedTablesStorage;
import css.metadata.common_br.wildcard.model.WildCardTable;
import css.metadata.common_br.wildcard.model.WildCardTreeItem;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class WildCardAdapterTest {

    private static ConvBrWildCardAdapter open(String hex) {
        // The tree item's value carries the field as hex, so a test can reopen from the string
        // field returns.
        ConvBrWildCardAdapter adapter = new ConvBrWildCardAdapter(new WildCardTreeItem("WildCards", hex));
        adapter.setMemoryCheckStatus(true);
        adapter.handleScreensReady();
        return adapter;
    }

    private static String field(WildCardAdapter adapter) {
        StringBuilder hex = new StringBuilder();
        // Throws NullPointerException when the adapter has no bytes, as with an untouched empty
        // field.
        for (byte b : adapter.getFieldsHandler().getPnmWildcardFields()) {
            // Two upper-case hex digits per byte. A byte of -1 formats as FF, because a Byte is
            // formatted over its 8 bits.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static IListItem item(List<IListItem> items, String text) {
        for (IListItem item : items) {
            // Matches on display text. A null result means the item is not offered, which tests
            // assert directly.
            if (item.toString().equals(text)) {
                return item;
            }
        }
        return null;
    }

    private static void describe(WildCardAdapter adapter, int tableIdx, String description) {
        // Takes the same steps as the description field of the table panel.
        DescriptionItem item = adapter.getDescriptionItem(tableIdx);
        item.setDescription(description);
        adapter.performDescriptionItemUpdate(item);
    }

    private static int count(WildCardAdapter adapter, WildCardTable.Type type) {
        int count = 0;
        for (int i = 0; i < adapter.getTableCount(); i++) {
            count += adapter.getWildCardModel().getTable(i).getTableType() == type ? 1 : 0;
        }
        return count;
    }

    private static Component find(Container container, String name) {
        for (Component child : container.getComponents()) {
            // Searches depth-first by component name, so panel controls are found by kind:index
            // and group combos by entity name.
            Component found = name.equals(child.getName()) ? child : child instanceof Container ? find((Container) child, name) : null;
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    /* one table and its description grown so that the field takes size bytes */
    private static ConvBrWildCardAdapter openOfSize(int size) {
        ConvBrWildCardAdapter adapter = open("");
        // Setting an empty description first makes the last serialized size the size with no text.
        describe(adapter, 0, "");
        // Each x adds one byte to the description's UTF form, so the field grows by exactly the
        // shortfall. A last size of 30 with size 100 adds 70 characters, and a size below the
        // empty size throws NegativeArraySizeException.
        describe(adapter, 0, new String(new char[size - adapter.getWildCardModel().getLastSerializedSize()]).replace('\0', 'x'));
        return adapter;
    }

    @Test
    public void editsReachTheFieldBytesAndComeBackFromThem() {
        ConvBrWildCardAdapter adapter = open("");
        // Edits a command, a state, a condition, the description and a binary group, so the round
        // trip covers each part of the data.
        adapter.performListItemUpdate(item(adapter.getAllCommandListItems(false, 0), "Set Output 3"));
        adapter.performListItemUpdate(item(adapter.getAllStateListItems(0, 1), "Input Active"));
        adapter.performListItemUpdate(item(adapter.getAllConditionListItems(1, 0), "OR"));
        describe(adapter, 0, "Door");
        adapter.performBinaryGroupItemUpdate(BinaryGroupItem.createItem(BinaryGroups.INPUT_GRP_2, BinaryGroupEntities.INPUT_1));
        assertTrue(adapter.getFieldsHandler().isModified());

        // Reopening from the written hex must give the same bytes and must not count as modified.
        ConvBrWildCardAdapter loaded = open(field(adapter));
        assertEquals(field(adapter), field(loaded));
        assertFalse(loaded.getFieldsHandler().isModified());
        assertEquals("Door", loaded.getDescriptionItem(0).getDescription());
        assertEquals("Set Output 3", loaded.getSelectedCommands(false, 0).get(0).toString());
        assertEquals("Input Active", loaded.getSelectedStates(0).get(1).toString());
        assertEquals("OR", loaded.getSelectedConditions(0).get(1).toString());
        assertEquals(BinaryGroups.INPUT_GRP_2, loaded.getSelectedBinaryGroupItemForEntity(BinaryGroupEntities.INPUT_1).getGroup());
    }

    @Test
    public void emptyOrCorruptFieldGivesOneEmptyTable() {
        assertEquals(1, open("").getTableCount());
        assertNull(open("").getFieldsHandler().getPnmWildcardFields());
        // A field that does not read as tables still leaves one empty table and counts as
        // modified.
        ConvBrWildCardAdapter corrupt = open("0000000000000105");
        assertEquals(1, corrupt.getTableCount());
        assertTrue(corrupt.getFieldsHandler().isModified());
    }

    @Test
    public void modeFieldDecidesTheOfferedItems() {
        ConvBrWildCardAdapter adapter = open("");
        // In the basic mode, Send Tone and Timer Expired are not offered.
        assertNull(item(adapter.getAllCommandListItems(true, 0), "Send Tone"));
        assertNull(item(adapter.getAllStateListItems(0, 0), "Timer Expired"));
        int operands = 0;
        int routes = 0;
        for (IListItem item : adapter.getAllCommandListItems(true, 0)) {
            operands += item.toString().startsWith("Set Output ") ? 1 : 0;
            routes += item.toString().startsWith("Route Audio ") ? 1 : 0;
        }
        // Fifteen Set Output items, and one Route Audio item per valid routing operand.
        assertEquals(15, operands);
        assertEquals(CommandType.getValidAudioRoutingOperands().size(), routes);

        // Mode value 1 switches to expanded mode, after which Send Tone can be chosen. Reopening
        // keeps that mode from the written bytes.
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_WILDCARD_MODE, 1);
        assertTrue(adapter.getWildCardModel().isInExpandedMode());
        adapter.performListItemUpdate(item(adapter.getAllCommandListItems(true, 0), "Send Tone"));

        ConvBrWildCardAdapter basic = open(field(adapter));
        assertTrue(basic.getWildCardModel().isInExpandedMode());
        assertTrue(basic.getFieldsHandler().getWildCardsModeField());
    }

    @Test
    public void tablesAreAddedAndDeletedWithinTheMemory() {
        // Leaves exactly the size of one empty user table free, so one table fits and a second is
        // refused with -1.
        ConvBrWildCardAdapter adapter = openOfSize(2048 - new WildCardTable(WildCardTable.Type.USER_TABLE_TYPE, "").getTableSize());
        assertEquals(1, adapter.addTable());
        assertEquals(-1, adapter.addTable());
        assertEquals(2, adapter.getTableCount());
        IListItem empty = adapter.getAllCommandListItems(true, 1).get(0);
        // Any command on the new table would pass the limit, so even Key Transmitter is refused.
        assertFalse(adapter.isCommandChangeAllowed(empty, item(adapter.getAllCommandListItems(true, 1), "Key Transmitter")));
        assertTrue(adapter.deleteTable(1));
        // Index 1 no longer exists after the first delete, so the second returns false.
        assertFalse(adapter.deleteTable(1));
        // The deleted table's bytes are free again, so the same command now fits on table 0.
        assertTrue(adapter.isCommandChangeAllowed(empty, item(adapter.getAllCommandListItems(true, 0), "Key Transmitter")));
    }

    @Test
    public void appendTablesAllowsExactly2048Bytes() {
        ConvBrWildCardAdapter adapter = open("");
        int size = PredefinedTablesStorage.getTRCTables()[0].getTableSize();
        // With 2049 - size the TRC table is not appended, but with 2048 - size it is, so a total
        // of exactly 2048 bytes is allowed.
        adapter.appendTables(PredefinedTablesStorage.getTRCTables(), true, 2049 - size);
        assertEquals(1, adapter.getTableCount());
        adapter.appendTables(PredefinedTablesStorage.getTRCTables(), true, 2048 - size);
        assertEquals(1, count(adapter, WildCardTable.Type.TRC_TABLE_TYPE));
    }

    @Test
    public void dependencyFieldsAddAndRemoveTheirTables() {
        ConvBrWildCardAdapter adapter = open("");
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_STATION_TYPE, 2);
        // Repeating the same station type adds no second TRC table.
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_STATION_TYPE, 2);
        assertEquals(1, count(adapter, WildCardTable.Type.TRC_TABLE_TYPE));
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_PHONE_PATCH, 1);
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_MAIN_STANDBY, 2);
        // In the basic mode, phone patch and main/standby add no tables, leaving only the user and
        // TRC tables.
        assertEquals(2, adapter.getTableCount());

        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_WILDCARD_MODE, 1);
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_PHONE_PATCH, 1);
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_MAIN_STANDBY, 2);
        // After main/standby 2 and then 3 in expanded mode, the standby table is present and no
        // main table is left.
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_MAIN_STANDBY, 3);
        assertEquals(1, count(adapter, WildCardTable.Type.PHONEPATCH_TABLE_TYPE));
        assertEquals(0, count(adapter, WildCardTable.Type.MAIN_TABLE_TYPE));
        assertEquals(1, count(adapter, WildCardTable.Type.STANDBY_TABLE_TYPE));
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_MAIN_STANDBY, 1);
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_PHONE_PATCH, 2);
        adapter.getPnmFieldsListener().fieldChanged(WildCardFieldsHandler.FIELD_STATION_TYPE, 1);
        // Resetting all three fields leaves only the user table.
        assertEquals(1, adapter.getTableCount());
        assertEquals(WildCardTable.Type.USER_TABLE_TYPE, adapter.getWildCardModel().getTable(0).getTableType());
    }

    @Test
    public void obeTableChangeReloadsTheGroupCombos() {
        ConvBrWildCardAdapter adapter = open("");
        JComboBox<?> combo = (JComboBox<?>) find(adapter.getJInternalFrame(), BinaryGroupEntities.OUTPUT_2.name());
        // Input entities are offered None and the input groups, and output combos end with Output
        // Group 2.
        assertEquals("[None, Input Group 1, Input Group 2]", adapter.getAllBinGroupsItemsForEntity(BinaryGroupEntities.INPUT_3).toString());
        assertEquals("None", combo.getItemAt(0).toString());
        assertEquals("Output Group 2", combo.getItemAt(combo.getItemCount() - 1).toString());
        adapter.getWildCardModel().setBinaryGroup(BinaryGroupItem.createItem(BinaryGroups.OUTPUT_GRP_1, BinaryGroupEntities.OUTPUT_2));
        // An inputs change does not reload the output combos, so this combo still shows None even
        // though the model now holds Output Group 1.
        adapter.getPnmTablesListener().tableChanged(WildCardFieldsHandler.TABLE_OBE_INPUTS);
        assertEquals("None", combo.getSelectedItem().toString());
        adapter.getPnmTablesListener().tableChanged(WildCardFieldsHandler.TABLE_OBE_OUTPUTS);
        assertEquals("Output Group 1", combo.getSelectedItem().toString());
    }

    @Test
    public void defaultTablesAndWinRssCodeplugReplaceTheTables() throws Exception {
        ConvBrWildCardAdapter adapter = open("");
        adapter.addTable();
        describe(adapter, 0, "Gate");
        File codeplug = File.createTempFile("winrss", ".bin");
        codeplug.deleteOnExit();
        Files.write(codeplug.toPath(), adapter.getFieldsHandler().getPnmWildcardFields());

        // Default tables replace the two tables with one that has an empty description.
        adapter.loadDefaultTables(true);
        assertEquals(1, adapter.getTableCount());
        assertEquals("", adapter.getDescriptionItem(0).getDescription());
        // A file that does not exist leaves the tables as they were.
        adapter.loadFromWinRSSCodeplug(new File(codeplug.getPath() + ".missing"));
        assertEquals(1, adapter.getTableCount());

        // With the field cleared first, loading the saved bytes brings back both tables and Gate,
        // and marks the field modified.
        adapter.getFieldsHandler().setPnmWildcardFields(null, false);
        adapter.loadFromWinRSSCodeplug(codeplug);
        assertEquals(2, adapter.getTableCount());
        assertEquals("Gate", adapter.getDescriptionItem(0).getDescription());
        assertTrue(adapter.getFieldsHandler().isModified());
    }

    @Test
    public void reportListsGroupsAndEveryTable() throws Exception {
        ConvBrWildCardAdapter adapter = open("");
        adapter.addTable();
        adapter.performListItemUpdate(item(adapter.getAllCommandListItems(true, 1), "Set Volume"));
        adapter.performBinaryGroupItemUpdate(BinaryGroupItem.createItem(BinaryGroups.OUTPUT_GRP_2, BinaryGroupEntities.OUTPUT_1));
        File report = File.createTempFile("report", ".html");
        report.deleteOnExit();
        FileWriter writer = new FileWriter(report);
        // The report holds the groups of both sides, a header per table and each table's commands,
        // with Set Volume shown at value 5.
        adapter.printCustomReport(writer);
        writer.close();
        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(text.contains("<p>Input 1 = None</p>"));
        assertTrue(text.contains("<p>Output 1 = Output Group 2</p>"));
        assertTrue(text.contains("Table 1 of 2"));
        assertTrue(text.contains("<p>Actions = <br /> &nbsp &nbspSet Volume  5</p>"));
    }

    @Test
    public void treeItemsOfTheSameBytesAreTheSame() {
        ConvBrWildCardAdapter adapter = open("");
        adapter.performListItemUpdate(item(adapter.getAllCommandListItems(true, 0), "Set Output 3"));
        String first = field(adapter);
        adapter.performListItemUpdate(item(adapter.getAllCommandListItems(true, 0), "Set Output 4"));
        ConvBrWildCardAdapter same = new ConvBrWildCardAdapter(new WildCardTreeItem("WildCards", first));
        // An adapter built from bytes exposes three child items, and Table 1's Action 1 can be
        // reached through find.
        assertEquals(3, same.getChildItems().size());
        assertEquals("Set Output 3", same.getChildItems().get("WildCards.Tables").find("Table 1").find("Action 1").getValue());
        // The same bytes give equal trees, while the Set Output 4 edit makes them differ.
        assertTrue(same.isTheSameAs(new ConvBrWildCardAdapter(new WildCardTreeItem("WildCards", first))));
        assertFalse(same.isTheSameAs(new ConvBrWildCardAdapter(new WildCardTreeItem("WildCards", field(adapter)))));
    }

    @Test
    public void applyChangesTakesTheCurrentValuesAsReference() {
        ConvBrWildCardAdapter adapter = open("");
        adapter.performListItemUpdate(item(adapter.getAllCommandListItems(true, 0), "Set Volume"));
        WildCardTable table = adapter.getWildCardModel().getTable(0);
        CommandIndicatorHandler handler = new CommandIndicatorHandler();
        // Applying makes the current values the reference, so both indicators start at 0.
        adapter.applyChanges();
        handler.calculateIndicators(table.getActions().get(0), table.getRefTable().getActions(), 0);
        assertEquals(0, handler.getCommandInd() + handler.getValueInd());
        IListItem volume = adapter.getSelectedCommands(true, 0).get(0);
        ((CommandItem) volume).setValue(8);
        adapter.performListItemUpdate(volume);
        handler.calculateIndicators(table.getActions().get(0), table.getRefTable().getActions(), 0);
        // Changing only the value, to 8, sets the value indicator and leaves the command indicator
        // at 0.
        assertEquals(0, handler.getCommandInd());
        assertEquals(1, handler.getValueInd());
    }

    @Test
    public void screenRefusesACommandOverTheMemoryAndAValueThatIsNoNumber() {
        // The memory is already full, so any new command is refused.
        ConvBrWildCardAdapter adapter = openOfSize(2048);
        adapter.performListItemUpdate(item(adapter.getAllStateListItems(0, 0), "Input Active"));
        adapter.getWildCardFrame().buildScreen(true);
        Container panel = adapter.getWildCardFrame().getWildCardTablesTab().getPanelForTableIdx(0);
        JComboBox<?> action = (JComboBox<?>) find(panel, "action:0");
        // The refused choice is undone: the slot shows the empty entry and the table gains no
        // action.
        action.setSelectedIndex(1);
        assertEquals("", action.getSelectedItem().toString());
        assertEquals(0, adapter.getWildCardModel().getTable(0).getActions().size());

        JTextField value = (JTextField) find(panel, "stateValue:0");
        value.setText("x");
        // postActionEvent fires the field's action listeners at once, so the panel's apply runs
        // before the next line.
        value.postActionEvent();
        // Text that is not a number is replaced by the stored value, 1 for Input Active here.
        assertEquals("1", value.getText());
        value.setText("9");
        value.postActionEvent();
        // A whole number reaches the model's state value.
        assertEquals(9, adapter.getWildCardModel().getTable(0).getStateValue(0));
    }
}
