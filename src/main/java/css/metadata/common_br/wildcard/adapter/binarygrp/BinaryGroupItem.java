/*
 * Pairs a binary group with the entity it is chosen for. toString shows only the group's name,
 * while the entity tells the model which entry to set.
 */
package css.metadata.common_br.wildcard.adapter.binarygrp;

/**
 * A binary group for an entity, shown by the group's name.
 */
public class BinaryGroupItem {

    private final BinaryGroups m_oGroup;
    private final BinaryGroupEntities m_oEntity;

    private BinaryGroupItem(BinaryGroups group, BinaryGroupEntities entity) {
        m_oGroup = group;
        m_oEntity = entity;
    }

    /**
     * A new item is made on every call; items are never shared or cached.
     */
    public static BinaryGroupItem createItem(BinaryGroups group, BinaryGroupEntities entity) {
        return new BinaryGroupItem(group, entity);
    }

    public BinaryGroups getGroup() {
        return m_oGroup;
    }

    public BinaryGroupEntities getEntity() {
        return m_oEntity;
    }

    @Override
    public String toString() {
        return m_oGroup.toString();
    }
}
