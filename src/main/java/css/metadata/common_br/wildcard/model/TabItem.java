/*
 * Lists the wildcard window's three tabs and converts each tab's current choices into a tree of
 * named text items. The Tables tab reads every table through the adapter and adds one child per
 * table. Each table child holds numbered children for its description, states, conditions, actions
 * and inactions. The Inputs and Outputs tabs each list the entities of their own side with the
 * name of the group chosen for each.
 */
package css.metadata.common_br.wildcard.model;

import css.core.cplconverter.cpl.model.TreeItem;
import css.metadata.common_br.wildcard.adapter.DescriptionItem;
import css.metadata.common_br.wildcard.adapter.IListItem;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;

import java.util.List;

/**
 * The tabs of the wildcard window.
 */
public enum TabItem {
    WILDCARD_INPUTS("Inputs"), WILDCARD_OUTPUTS("Outputs"), WILDCARD_TABLES("Tables");

    private final String m_sName;

    private TabItem(String name) {
        m_sName = name;
    }

    public String getName() {
        return m_sName;
    }

    /**
     * @return the tab's content as a tree item: each entity of the tab's side with its group, or each table with its
     *         description, states, conditions, actions and inactions
     */
    public TreeItem convert(TreeItem baseItem, WildCardAdapter adapter) {
        // The tab node's name is the base item's internal name followed by the tab name, for
        // example "<base>.Tables".
        WildCardTreeItem tab = new WildCardTreeItem(baseItem.getInternalName() + "." + m_sName, null);
        if (this == WILDCARD_TABLES) {
            for (int i = 0; i < adapter.getTableCount(); i++) {
                WildCardTable table = adapter.getWildCardModel().getTable(i);
                // Table nodes are numbered from 1, and the node's text is the table type's display
                // name.
                WildCardTreeItem tableItem = tab.addChild("Table " + (i + 1), DescriptionItem.getTableTypeGuiString(table));
                tableItem.addChild("Description", table.getDescription());
                addListItems(tableItem, "State ", adapter.getSelectedStates(i));
                addListItems(tableItem, "Condition ", adapter.getSelectedConditions(i));
                addListItems(tableItem, "Action ", adapter.getSelectedCommands(true, i));
                addListItems(tableItem, "Inaction ", adapter.getSelectedCommands(false, i));
            }
        } else {
            for (BinaryGroupEntities entity : BinaryGroupEntities.values()) {
                // Keeps output entities for the Outputs tab and input entities for the Inputs tab.
                if (entity.isOutputEntity() == (this == WILDCARD_OUTPUTS)) {
                    tab.addChild(entity.toString(), adapter.getSelectedBinaryGroupItemForEntity(entity).toString());
                }
            }
        }
        return tab;
    }

    private static void addListItems(WildCardTreeItem parent, String name, List<IListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            IListItem item = items.get(i);
            // Children are numbered from 1, such as "Action 1". An item with a value shows it
            // after its text, for example "Set Volume 5". The empty item shows "".
            parent.addChild(name + (i + 1), item.hasValue() ? item + " " + item.getValue() : item.toString());
        }
    }
}
