package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The wildcard tables and the binary groups of the radio's inputs and outputs.
 */
public class WildCardModel {

    private final List<WildCardTable> m_oTables = new ArrayList<WildCardTable>();
    private final Map<BinaryGroupEntities, BinaryGroupItem> m_oBinaryGroups = new EnumMap<BinaryGroupEntities, BinaryGroupItem>(
            BinaryGroupEntities.class);
    private boolean m_bIsExpanded = false;
    /* size of the bytes last serialized or parsed; the parser sets it */
    int m_iLastSerializedSize = 0;

    public int getTablesCount() {
        return m_oTables.size();
    }

    public WildCardTable getTable(int idx) {
        return m_oTables.get(idx);
    }

    /** @return the index of the new empty table */
    public int createEmptyTable() {
        m_oTables.add(new WildCardTable(WildCardTable.Type.USER_TABLE_TYPE, ""));
        return m_oTables.size() - 1;
    }

    public void addTable(WildCardTable table) {
        m_oTables.add(table);
    }

    public boolean deleteTable(int idx) {
        if (idx < 0 || idx >= m_oTables.size()) {
            return false;
        }
        m_oTables.remove(idx);
        return true;
    }

    public int getTableSize(int idx) {
        return m_oTables.get(idx).getTableSize();
    }

    public boolean areAnyExpandedItemsDefined() {
        for (WildCardTable table : m_oTables) {
            for (int i = 0; i < 3; i++) {
                StateType state = StateType.createType(table.getStateCode(i));
                if (state != null && state.isExpandedState()) {
                    return true;
                }
            }
            List<Command> commands = new ArrayList<Command>(table.getActions());
            commands.addAll(table.getInactions());
            for (Command command : commands) {
                if (command.getType().isExpanded()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setExpandedMode(boolean bExpanded) {
        m_bIsExpanded = bExpanded;
    }

    public boolean isInExpandedMode() {
        return m_bIsExpanded;
    }

    public int getLastSerializedSize() {
        return m_iLastSerializedSize;
    }

    /** @return the binary group set for the entity, or null when it has none */
    public BinaryGroupItem getBinaryGroupForEntity(BinaryGroupEntities entity) {
        return m_oBinaryGroups.get(entity);
    }

    /** Sets the entity's group; the null group clears it. */
    public void setBinaryGroup(BinaryGroupItem item) {
        if (item.getGroup().isNullGroup()) {
            m_oBinaryGroups.remove(item.getEntity());
        } else {
            m_oBinaryGroups.put(item.getEntity(), item);
        }
    }

    /**
     * @return the wildcard bytes: a group code for each entity, the table count, then every table
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (BinaryGroupEntities entity : BinaryGroupEntities.values()) {
            BinaryGroupItem item = m_oBinaryGroups.get(entity);
            out.writeByte(item == null ? 0 : item.getGroup().ordinal());
        }
        out.writeByte(m_oTables.size());
        for (WildCardTable table : m_oTables) {
            table.write(out);
        }
        m_iLastSerializedSize = bytes.size();
        return bytes.toByteArray();
    }
}
