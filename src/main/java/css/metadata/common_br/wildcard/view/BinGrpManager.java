/*
 * Shows a binary-group combo for every entity, split between an inputs grid and an outputs grid,
 * and keeps the adapter and the combos in step. A choice made by the user goes to the adapter
 * through actionPerformed. refreshDependencies pulls the adapter's choices back into the combos
 * under a loading flag, so those reloads are not sent back. clearIndicators records the adapter's
 * current groups as applied, and markChanged paints a combo red while its entity's group differs
 * from that record.
 */
package css.metadata.common_br.wildcard.view;

import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Inputs and Outputs tabs: a binary group combo for each entity, marked while its group differs from the one
 * last applied.
 */
public class BinGrpManager implements ActionListener {

    private final WildCardAdapter m_oAdapter;
    private final JPanel m_oInputsGrid = new JPanel(new GridLayout(0, 2, 5, 5));
    private final JPanel m_oOutputsGrid = new JPanel(new GridLayout(0, 2, 5, 5));
    /**
     * One combo per entity, each named after the entity's constant name so it can be found by
     * name.
     */
    private final Map<BinaryGroupEntities, JComboBox<BinaryGroupItem>> m_oCombos = new EnumMap<BinaryGroupEntities, JComboBox<BinaryGroupItem>>(
            BinaryGroupEntities.class);
    /**
     * Empty until clearIndicators runs. Until then get returns null, so any entity whose adapter
     * group is not null shows as changed.
     */
    private final Map<BinaryGroupEntities, BinaryGroups> m_oAppliedGroups = new EnumMap<BinaryGroupEntities, BinaryGroups>(
            BinaryGroupEntities.class);
    /**
     * True while refreshDependencies refills combos, whose removeAllItems, addItem and
     * setSelectedItem calls fire action events.
     */
    private boolean m_bIsLoading = false;

    public BinGrpManager(WildCardAdapter adapter) {
        m_oAdapter = adapter;
        for (BinaryGroupEntities entity : BinaryGroupEntities.values()) {
            JComboBox<BinaryGroupItem> combo = new JComboBox<BinaryGroupItem>();
            combo.setName(entity.name());
            combo.addActionListener(this);
            m_oCombos.put(entity, combo);
            // Each grid has two columns, so every entity adds its label and its combo as one row.
            JPanel grid = entity.isOutputEntity() ? m_oOutputsGrid : m_oInputsGrid;
            grid.add(new JLabel(entity.toString()));
            grid.add(combo);
        }
    }

    JPanel getTab(boolean inputs) {
        JPanel tab = new JPanel(new BorderLayout());
        // NORTH keeps the rows at their preferred height instead of stretching them over the tab.
        tab.add(inputs ? m_oInputsGrid : m_oOutputsGrid, BorderLayout.NORTH);
        return tab;
    }

    public void actionPerformed(ActionEvent e) {
        if (!m_bIsLoading) {
            BinaryGroupItem item = (BinaryGroupItem) ((JComboBox<?>) e.getSource()).getSelectedItem();
            m_oAdapter.performBinaryGroupItemUpdate(item);
            markChanged(item.getEntity());
        }
    }

    /**
     * Reloads the combos of the side that changed.
     * 
     * @param physicalGui the tabs are repainted
     */
    public void refreshDependencies(boolean obeInputsModified, boolean obeOutputsModified, boolean physicalGui) {
        m_bIsLoading = true;
        for (Map.Entry<BinaryGroupEntities, JComboBox<BinaryGroupItem>> entry : m_oCombos.entrySet()) {
            BinaryGroupEntities entity = entry.getKey();
            // Only entities on a side that changed are rebuilt; the other side keeps its items and
            // selection.
            if (entity.isOutputEntity() ? obeOutputsModified : obeInputsModified) {
                JComboBox<BinaryGroupItem> combo = entry.getValue();
                combo.removeAllItems();
                BinaryGroups selected = m_oAdapter.getSelectedBinaryGroupItemForEntity(entity).getGroup();
                for (BinaryGroupItem item : m_oAdapter.getAllBinGroupsItemsForEntity(entity)) {
                    combo.addItem(item);
                    // Groups are compared by identity. If none matches, the combo stays on the
                    // first item added to it.
                    if (item.getGroup() == selected) {
                        combo.setSelectedItem(item);
                    }
                }
                // Re-marks after the reload, because the selection may now differ from the
                // recorded group.
                markChanged(entity);
            }
        }
        m_bIsLoading = false;
        if (physicalGui) {
            m_oInputsGrid.repaint();
            m_oOutputsGrid.repaint();
        }
    }

    /** Takes the current groups as applied and clears the marks. */
    public void clearIndicators() {
        for (BinaryGroupEntities entity : BinaryGroupEntities.values()) {
            m_oAppliedGroups.put(entity, m_oAdapter.getSelectedBinaryGroupItemForEntity(entity).getGroup());
            markChanged(entity);
        }
    }

    private void markChanged(BinaryGroupEntities entity) {
        // Marks 1 when the adapter's group differs from the recorded one, and 0 otherwise.
        boolean changed = m_oAppliedGroups.get(entity) != m_oAdapter.getSelectedBinaryGroupItemForEntity(entity).getGroup();
        WildcardTablePanel.setIndicator(m_oCombos.get(entity), changed ? 1 : 0);
    }

    public void printBinaryGroups(FileWriter reportFile, boolean inputs) throws IOException {
        for (BinaryGroupEntities entity : BinaryGroupEntities.values()) {
            // With inputs true this writes the entities that are not outputs, as lines such as
            // <p>Input 1 = None</p>.
            if (entity.isOutputEntity() != inputs) {
                reportFile.write("<p>" + entity + " = " + m_oAdapter.getSelectedBinaryGroupItemForEntity(entity) + "</p>\n");
            }
        }
    }
}
