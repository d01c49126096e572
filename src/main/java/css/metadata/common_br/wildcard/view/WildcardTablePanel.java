/*
 * Shows one table's description, three states with optional values and two conditions. It also
 * shows the table's actions and inactions, each list with one empty slot for adding a command.
 * Every control reports to this panel; apply splits the control's name into kind and index and
 * sends the matching change to the adapter. m_bIsLoading keeps events fired during construction,
 * or while a refused choice is undone, from reaching apply. Changes that add or remove slots or
 * tables rebuild every panel through the tables tab, and the set...Indicator methods let other
 * code colour single controls.
 */
package css.metadata.common_br.wildcard.view;

import css.metadata.common_br.wildcard.adapter.DescriptionItem;
import css.metadata.common_br.wildcard.adapter.IListItem;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.model.Command;
import css.metadata.common_br.wildcard.model.CommandItem;
import css.metadata.common_br.wildcard.model.StateItem;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pnm.newgui.common.NewGuiUtilities;

/**
 * One wildcard table: its description, states, conditions, actions and inactions. Each control is named
 * "kind:index"; every edit goes through the adapter.
 */
public class WildcardTablePanel extends JPanel implements ActionListener, FocusListener {

    private final WildCardAdapter m_oAdapter;
    private final WildCardTablesTab m_oTablesTab;
    /**
     * Index into the adapter's tables, fixed for the panel's life. When a table is deleted, the
     * panels are rebuilt rather than re-indexed.
     */
    private final int m_iTableIdx;
    private final JTextField m_oDescField;
    private final List<JComboBox<IListItem>> m_oStateCombos = new ArrayList<JComboBox<IListItem>>();
    /* null entries when no state has a value */
    private final List<JTextField> m_oStateValues = new ArrayList<JTextField>();
    private final List<JComboBox<IListItem>> m_oConditionCombos = new ArrayList<JComboBox<IListItem>>();
    /**
     * Action combos and value fields share indexes: slot i shows command i, and the last slot is
     * the empty one.
     */
    private final List<JComboBox<IListItem>> m_oActionCombos = new ArrayList<JComboBox<IListItem>>();
    private final List<JTextField> m_oActionValues = new ArrayList<JTextField>();
    private final List<JComboBox<IListItem>> m_oInactionCombos = new ArrayList<JComboBox<IListItem>>();
    private final List<JTextField> m_oInactionValues = new ArrayList<JTextField>();
    /**
     * Starts true so that nothing reaches apply before every list is filled, because apply indexes
     * into them.
     */
    private boolean m_bIsLoading = true;

    public WildcardTablePanel(WildCardAdapter adapter, WildCardTablesTab tablesTab, int tableIdx) {
        super(new GridLayout(0, 1));
        m_oAdapter = adapter;
        m_oTablesTab = tablesTab;
        m_iTableIdx = tableIdx;
        // Titles count from 1, so table index 2 shows as Table 3.
        setBorder(BorderFactory.createTitledBorder("Table " + (tableIdx + 1) + " - "
                + DescriptionItem.getTableTypeGuiString(adapter.getWildCardModel().getTable(tableIdx))));
        JPanel row = addRow("Description");
        m_oDescField = new JTextField(adapter.getDescriptionItem(tableIdx).getDescription(), 30);
        addControl(row, m_oDescField, "description:0");
        addControl(row, new JButton("Delete"), "delete:0");

        row = addRow("States");
        List<IListItem> states = adapter.getSelectedStates(tableIdx);
        List<IListItem> conditions = adapter.getSelectedConditions(tableIdx);
        // The row runs state 0, value 0, condition 0, state 1, value 1, condition 1, state 2,
        // value 2. The value fields are left out when the adapter needs none.
        for (int i = 0; i < 3; i++) {
            m_oStateCombos.add(addCombo(row, "state:" + i, adapter.getAllStateListItems(tableIdx, i), states.get(i)));
            // A null entry keeps state indexes aligned with m_oStateCombos when no value fields
            // exist.
            m_oStateValues.add(adapter.isStateValuesNeeded() ? addValueField(row, "stateValue:" + i, states.get(i)) : null);
            if (i < 2) {
                m_oConditionCombos.add(addCombo(row, "condition:" + i, adapter.getAllConditionListItems(i, tableIdx), conditions.get(i)));
            }
        }
        addCommands(true);
        addCommands(false);
        m_bIsLoading = false;
    }

    /* a combo and a value field for each held command, and one empty slot */
    private void addCommands(boolean isAction) {
        String kind = isAction ? "action" : "inaction";
        JPanel row = addRow(isAction ? "Actions" : "Inactions");
        List<IListItem> commands = m_oAdapter.getSelectedCommands(isAction, m_iTableIdx);
        // Goes one past the end: with 2 held commands, slots 0 and 1 show them and slot 2 starts
        // empty.
        for (int i = 0; i <= commands.size(); i++) {
            IListItem selected = i < commands.size() ? commands.get(i) : null;
            getCombos(isAction).add(addCombo(row, kind + ":" + i, m_oAdapter.getAllCommandListItems(isAction, m_iTableIdx), selected));
            getValueFields(isAction).add(addValueField(row, kind + "Value:" + i, selected));
        }
    }

    private JPanel addRow(String label) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel(label));
        add(row);
        return row;
    }

    private void addControl(JPanel row, JComponent control, String name) {
        control.setName(name);
        // Text fields also apply on focus loss. Anything that is neither a text field nor a combo
        // is treated as a JButton.
        if (control instanceof JTextField) {
            ((JTextField) control).addActionListener(this);
            control.addFocusListener(this);
        } else if (control instanceof JComboBox) {
            ((JComboBox<?>) control).addActionListener(this);
        } else {
            ((JButton) control).addActionListener(this);
        }
        row.add(control);
    }

    private JComboBox<IListItem> addCombo(JPanel row, String name, List<IListItem> items, IListItem selected) {
        JComboBox<IListItem> combo = new JComboBox<IListItem>(new Vector<IListItem>(items));
        // The selection is made before addControl attaches the listener, so the initial selection
        // sends no event here.
        select(combo, selected);
        addControl(row, combo, name);
        return combo;
    }

    private JTextField addValueField(JPanel row, String name, IListItem item) {
        JTextField field = new JTextField(5);
        showValue(field, item);
        addControl(row, field, name);
        return field;
    }

    private static void select(JComboBox<IListItem> combo, IListItem item) {
        // Matching is by display text, so null finds the item whose text is empty. With no match,
        // the combo keeps its current selection.
        String text = item == null ? "" : item.toString();
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).toString().equals(text)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    private static void showValue(JTextField field, IListItem item) {
        boolean hasValue = item != null && item.hasValue();
        field.setText(hasValue ? String.valueOf(item.getValue()) : "");
        // A field whose item has no value is blanked and disabled.
        field.setEnabled(hasValue);
    }

    private List<JComboBox<IListItem>> getCombos(boolean isAction) {
        return isAction ? m_oActionCombos : m_oInactionCombos;
    }

    private List<JTextField> getValueFields(boolean isAction) {
        return isAction ? m_oActionValues : m_oInactionValues;
    }

    public void actionPerformed(ActionEvent e) {
        if (!m_bIsLoading) {
            apply(((JComponent) e.getSource()).getName());
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // Leaving a field replays it as an action, so focus loss and Enter both apply. The null
        // command does no harm because apply reads only the source's name.
        actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
    }

    private void apply(String name) {
        // A name such as action:2 gives kind action and index 2; description and delete always
        // carry index 0.
        String kind = name.split(":")[0];
        int idx = Integer.parseInt(name.split(":")[1]);
        if ("description".equals(kind)) {
            DescriptionItem item = m_oAdapter.getDescriptionItem(m_iTableIdx);
            // Enter followed by focus loss both arrive here, so unchanged text sends nothing the
            // second time.
            if (!item.getDescription().equals(m_oDescField.getText())) {
                item.setDescription(m_oDescField.getText());
                m_oAdapter.performDescriptionItemUpdate(item);
            }
        } else if ("delete".equals(kind)) {
            if (m_oAdapter.showYesNoMessageBox("Delete table " + (m_iTableIdx + 1) + "?")) {
                m_oAdapter.deleteTable(m_iTableIdx);
                // Deleting shifts the indexes of later tables, so every panel is rebuilt.
                m_oTablesTab.buildTables();
            }
        } else if ("state".equals(kind)) {
            IListItem item = (IListItem) m_oStateCombos.get(idx).getSelectedItem();
            m_oAdapter.performListItemUpdate(item);
            // The new state may or may not carry a value, so its field is refilled and enabled or
            // disabled to match.
            if (null != m_oStateValues.get(idx)) {
                showValue(m_oStateValues.get(idx), item);
            }
        } else if ("condition".equals(kind)) {
            m_oAdapter.performListItemUpdate((IListItem) m_oConditionCombos.get(idx).getSelectedItem());
        } else if ("stateValue".equals(kind)) {
            // The item is fetched again from the adapter, so updateValue compares against the
            // stored value.
            updateValue(m_oStateValues.get(idx), m_oAdapter.getSelectedStates(m_iTableIdx).get(idx));
        } else if (kind.endsWith("Value")) {
            // actionValue gives true and inactionValue gives false.
            boolean isAction = kind.startsWith("action");
            updateValue(getValueFields(isAction).get(idx), m_oAdapter.getSelectedCommands(isAction, m_iTableIdx).get(idx));
        } else {
            // Only action and inaction slots reach here; any kind other than action uses the
            // inaction lists.
            updateCommand("action".equals(kind), idx);
        }
    }

    /* a whole number is written as the item's value; anything else is refused and the field shows the value again */
    private void updateValue(JTextField field, IListItem current) {
        try {
            // Surrounding spaces are dropped. Empty text fails to parse like any other non-number.
            int value = Integer.parseInt(field.getText().trim());
            // An equal value sends no update.
            if (value != current.getValue()) {
                // State value fields hold StateItems; command value fields hold CommandItems.
                if (current instanceof StateItem) {
                    ((StateItem) current).setValue(value);
                } else {
                    ((CommandItem) current).setValue(value);
                }
                m_oAdapter.performListItemUpdate(current);
            }
        } catch (NumberFormatException e) {
            // The field is refilled before the warning shows, so a typed x is replaced by the
            // stored value.
            showValue(field, current);
            NewGuiUtilities.showWarningMsgBox("The value must be a whole number.", m_oAdapter.getWindowId());
        }
    }

    /* writes the chosen command at the slot's index; a refused change puts the old choice back */
    private void updateCommand(boolean isAction, int idx) {
        JComboBox<IListItem> combo = getCombos(isAction).get(idx);
        List<IListItem> held = m_oAdapter.getSelectedCommands(isAction, m_iTableIdx);
        // An empty slot has no held command, so the combo's first item stands in as its old
        // choice.
        IListItem oldItem = idx < held.size() ? held.get(idx) : combo.getItemAt(0);
        IListItem newItem = (IListItem) combo.getSelectedItem();
        // When the adapter refuses, as when the command would overflow the memory, the old choice
        // is put back under the loading flag so that undoing it does not run this method again.
        if (!m_oAdapter.isCommandChangeAllowed(oldItem, newItem)) {
            m_bIsLoading = true;
            select(combo, oldItem);
            m_bIsLoading = false;
            return;
        }
        Command command = ((CommandItem) newItem).createCommandObject();
        // A fresh item bound to this table, list and slot carries the chosen command's type,
        // operand and value, so the update lands at index idx.
        CommandItem item = new CommandItem(m_oAdapter.getWildCardModel().getTable(m_iTableIdx), command.getType(), isAction, idx);
        item.setOperand(command.getOperand());
        item.setValue(command.getValue());
        m_oAdapter.performListItemUpdate(item);
        // Using the empty slot, or picking the entry with empty text, rebuilds every panel so the
        // slots follow the adapter's list again. Any other change only refreshes this slot's value
        // field.
        if (idx == held.size() || newItem.toString().isEmpty()) {
            m_oTablesTab.buildTables();
        } else {
            showValue(getValueFields(isAction).get(idx), item);
        }
    }

    static void setIndicator(JComponent control, int indicator) {
        // Accepts null because state value fields may be null. 1 paints red and any other number
        // paints black.
        if (null != control) {
            control.setForeground(indicator == 1 ? Color.RED : Color.BLACK);
        }
    }

    public void setTableDescIndicator(int indicator) {
        setIndicator(m_oDescField, indicator);
    }

    public void setConditionIndicator(int idx, int indicator) {
        setIndicator(m_oConditionCombos.get(idx), indicator);
    }

    public void setStateIndicator(int idx, int indicator) {
        setIndicator(m_oStateCombos.get(idx), indicator);
    }

    public void setStateValueIndicator(int idx, int indicator) {
        setIndicator(m_oStateValues.get(idx), indicator);
    }

    /**
     * cmdInd colours the command combo and valueInd colours its value field, both at slot idx.
     */
    public void setCommandIndicator(boolean isAction, int cmdInd, int valueInd, int idx) {
        setIndicator(getCombos(isAction).get(idx), cmdInd);
        setIndicator(getValueFields(isAction).get(idx), valueInd);
    }
}
