/*
 * Decodes wildcard bytes into a WildCardModel. The layout is one group byte per entity in
 * BinaryGroupEntities order, then a table count byte, then each table in turn. A table holds a
 * type byte and a writeUTF description. Next come three states, each a code byte plus a 4-byte
 * int, then two condition bytes, and finally the action and inaction lists. Each list is a count
 * byte followed by its commands. A command is a code byte, then an operand byte and a 4-byte int
 * only where its type has them. Bytes that run short make DataInputStream throw EOFException,
 * which is an IOException.
 */
package css.metadata.common_br.wildcard.model;

import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Builds the wildcard model from the bytes that WildCardModel.serialize() writes.
 */
public class WildCardBytesParser {

    /**
     * Starts empty, so createModel without any input fails on the first read.
     */
    private byte[] m_oInput = new byte[0];

    public void setWildCardInput(byte[] input) {
        m_oInput = input;
    }

    /**
     * @throws IOException when the bytes are truncated, too many or hold an unknown code
     */
    public WildCardModel createModel() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(m_oInput));
        WildCardModel model = new WildCardModel();
        for (BinaryGroupEntities entity : BinaryGroupEntities.values()) {
            // checkCode keeps the ordinal within range; for example, a byte of 5 or more has no
            // group and is rejected.
            BinaryGroups group = BinaryGroups.values()[checkCode(in.readUnsignedByte(), BinaryGroups.values().length)];
            model.setBinaryGroup(BinaryGroupItem.createItem(group, entity));
        }
        // Read as unsigned, so up to 255 tables can follow.
        int tablesCount = in.readUnsignedByte();
        for (int i = 0; i < tablesCount; i++) {
            model.addTable(readTable(in));
        }
        // Any bytes left after the last table are rejected, so trailing data is never silently
        // dropped.
        if (in.available() > 0) {
            throw new IOException(in.available() + " bytes after the last table");
        }
        // Records the input's size, so getLastSerializedSize matches the bytes just parsed.
        model.m_iLastSerializedSize = m_oInput.length;
        return model;
    }

    private WildCardTable readTable(DataInputStream in) throws IOException {
        WildCardTable.Type[] types = WildCardTable.Type.values();
        WildCardTable table = new WildCardTable(types[checkCode(in.readUnsignedByte(), types.length)], in.readUTF());
        for (int i = 0; i < 3; i++) {
            int code = in.readUnsignedByte();
            // Code 0 is accepted as the empty state, while any code missing from the state types
            // table is rejected.
            if (null == StateType.createType(code)) {
                throw new IOException("Unknown state code: " + code);
            }
            // The 4-byte value is read for every state, even one whose type has no value.
            table.setState(i, code, in.readInt());
        }
        for (int i = 0; i < 2; i++) {
            // Read as a signed byte; ConditionType.createType accepts only 0 and 1, so negative
            // bytes are rejected too.
            byte code = in.readByte();
            if (null == ConditionType.createType(code)) {
                throw new IOException("Unknown condition code: " + code);
            }
            table.setCondition(i, code);
        }
        readCommands(in, table.getActions());
        readCommands(in, table.getInactions());
        table.setReferenceValuesFromTable(table);
        return table;
    }

    private void readCommands(DataInputStream in, List<Command> commands) throws IOException {
        int count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            byte code = in.readByte();
            // createType masks the byte to 0..255 before looking it up, but the error message
            // shows the signed byte; 0xFF, for example, prints as -1.
            CommandType type = CommandType.createType(code);
            if (null == type) {
                throw new IOException("Unknown command code: " + code);
            }
            // Operand and value are read only when the type has them, so the byte layout depends
            // on the command types table.
            int operand = type.hasOperand() ? in.readUnsignedByte() : 0;
            commands.add(new Command(type, operand, type.hasValue() ? in.readInt() : 0));
        }
    }

    private static int checkCode(int code, int count) throws IOException {
        // Only the upper bound is checked, since callers pass unsigned bytes, which are never
        // negative.
        if (code >= count) {
            throw new IOException("Unknown code: " + code);
        }
        return code;
    }
}
