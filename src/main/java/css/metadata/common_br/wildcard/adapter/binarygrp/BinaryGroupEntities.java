/*
 * Lists the three inputs and three outputs that can be given a binary group, each with its display
 * name and side.
 */
package css.metadata.common_br.wildcard.adapter.binarygrp;

/**
 * The radio's inputs and outputs that can join a binary group.
 */
public enum BinaryGroupEntities {
    /**
     * The parser and WildCardModel.serialize walk values() in this order, one group byte per
     * entity. Reordering or adding constants changes the byte layout.
     */
    INPUT_1("Input 1", false), INPUT_2("Input 2", false), INPUT_3("Input 3", false), OUTPUT_1("Output 1", true),
    OUTPUT_2("Output 2", true), OUTPUT_3("Output 3", true);

    private final String m_sName;
    private final boolean m_bIsOutput;

    private BinaryGroupEntities(String name, boolean isOutput) {
        m_sName = name;
        m_bIsOutput = isOutput;
    }

    public boolean isOutputEntity() {
        return m_bIsOutput;
    }

    @Override
    public String toString() {
        return m_sName;
    }
}
