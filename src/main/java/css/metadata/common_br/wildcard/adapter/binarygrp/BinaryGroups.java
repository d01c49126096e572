/*
 * Lists the binary groups an input or output can join, with the no-group choice first.
 */
package css.metadata.common_br.wildcard.adapter.binarygrp;

/**
 * The binary groups of inputs and of outputs; NULL_GRP is no group.
 */
public enum BinaryGroups {
    /**
     * The ordinal is the byte stored per entity: NULL_GRP is 0, INPUT_GRP_1 is 1 and so on up to
     * OUTPUT_GRP_2 at 4. The parser rejects any code of 5 or more, and serialize writes 0 for an
     * entity with no group.
     */
    NULL_GRP("None", false), INPUT_GRP_1("Input Group 1", false), INPUT_GRP_2("Input Group 2", false),
    OUTPUT_GRP_1("Output Group 1", true), OUTPUT_GRP_2("Output Group 2", true);

    private final String m_sName;
    private final boolean m_bIsOutput;

    private BinaryGroups(String name, boolean isOutput) {
        m_sName = name;
        m_bIsOutput = isOutput;
    }

    public boolean isOutputGroup() {
        return m_bIsOutput;
    }

    public boolean isNullGroup() {
        return this == NULL_GRP;
    }

    @Override
    public String toString() {
        return m_sName;
    }
}
