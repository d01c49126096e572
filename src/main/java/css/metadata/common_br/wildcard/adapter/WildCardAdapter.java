package css.metadata.common_br.wildcard.adapter;

import css.core.cplconverter.cpl.model.FindItemListener;
import css.core.cplconverter.cpl.model.TreeItem;
import css.core.cplconverter.cpl.model.TreeItemTranslator;
import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;
import css.metadata.common_br.wildcard.model.Command;
import css.metadata.common_br.wildcard.model.CommandIndicatorHandler;
import css.metadata.common_br.wildcard.model.CommandItem;
import css.metadata.common_br.wildcard.model.CommandType;
import css.metadata.common_br.wildcard.model.ConditionItem;
import css.metadata.common_br.wildcard.model.ConditionType;
import css.metadata.common_br.wildcard.model.PredefinedTablesStorage;
import css.metadata.common_br.wildcard.model.StateIndicatorHandler;
import css.metadata.common_br.wildcard.model.StateItem;
import css.metadata.common_br.wildcard.model.StateType;
import css.metadata.common_br.wildcard.model.TabItem;
import css.metadata.common_br.wildcard.model.WildCardBytesParser;
import css.metadata.common_br.wildcard.model.WildCardModel;
import css.metadata.common_br.wildcard.model.WildCardTable;
import css.metadata.common_br.wildcard.view.WildCardFrame;
import css.metadata.common_br.wildcard.view.WildcardTablePanel;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JInternalFrame;

import pnm.newgui.common.NewGuiUtilities;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;

/**
 * Connects the wildcard model with the wildcard screens and PNM fields, and exposes the wildcard data as a tree item.
 */
public abstract class WildCardAdapter implements NewGuiWindow, TreeItem, TreeItemTranslator {

    private static final CssLogger LOG = CssLogger.getCssLogger(WildCardAdapter.class);

    private static final int VALUE_CONVBR_STATION_ANLG_ONLY = 2;

    private static final int VALUE_CONVBR_MAINSTB_MAIN = 2;
    private static final int VALUE_CONVBR_MAINSTB_STANDBY = 3;
    private static final int VALUE_CONVBR_MAINSTB_DISABLED = 1;

    private static final int VALUE_CONVBR_PHPTCH_ENABLED = 1;
    private static final int VALUE_CONVBR_PHPTCH_DISABLED = 2;

    private static final int DUMMY_INDEX = 0;
    private static final int DUMMY_OPERAND = 0;

    /* Wildcard model that is being edited */
    protected WildCardModel m_oModel;
    /* Wildcard screen frame, created on first use */
    private WildCardFrame frame = null;
    /* wildcard mode is expanded (false = basic) */
    protected boolean m_bIsExpanded = false;
    /* Sac Card feature is enabled */
    protected boolean m_bIsSacCardEnabled = false;
    /* Parses the wildcards bytes */
    protected WildCardBytesParser m_oWildCardsParser;

    private Object window;

    private boolean isMemoryCheckOn = false;
    private Map<String, TreeItem> convertedChilds;

    public WildCardAdapter() {
        this(null);
    }

    public WildCardAdapter(WildCardModel oModel) {
        // These abstract methods run from the superclass constructor, before the subclass's field
        // initializers, so implementations must not depend on subclass instance fields. Both calls
        // are made on the type classes themselves, so every adapter that is constructed runs them
        // again.
        CommandType.init(getCommandTypesTable());
        StateType.init(getStateTypesTable());
        m_oModel = oModel;
        m_oWildCardsParser = new WildCardBytesParser();
    }

    /* Sets basic/expanded mode */
    protected abstract void handleWildcardModeChange(boolean bExpanded);

    /* Initializes wildcard model to default values */
    protected abstract void initModelToDefault(boolean createDefaultTable);

    protected abstract Set<TabItem> getTabItemsSet();

    protected abstract TreeItem getBaseTreeItem();

    @Override
    public abstract void handleScreensReady();

    /* Retrieves Command types table */
    public abstract Object[][] getCommandTypesTable();

    /* Retrieves State types table */
    public abstract Object[][] getStateTypesTable();

    /* Load tables defined from WinRSS Codeplug file. */
    public abstract void loadFromWinRSSCodeplug(File codeplug);

    public abstract void loadDefaultTables(boolean bUserRequested);

    public abstract WildCardFieldsHandler getFieldsHandler();

    /**
     * Called after model is updated with some different set of tables or updated otherwise. Updates PNM fields, triggers redraw of the screen,
     * and sets modified indicators for screen elements.
     */
    private void applyWildcardsChangesFromDependency() {
        // The model must never end up with zero tables.
        if (m_oModel.getTablesCount() == 0)
            m_oModel.createEmptyTable(); // always keep at least one empty table
        // PNM fields are updated before the screen is rebuilt. Indicators come last because
        // refreshIndicators looks up panels by table index, and those panels only match after
        // buildScreen.
        updatePnm(true);
        getWildCardFrame().buildScreen(true);
        refreshIndicators();
    }

    void handleBinaryGroupsDependencies(boolean physicalGui, boolean obeInputsModified, boolean obeOutputsModified) {
        // Nothing is refreshed when the frame has no binary group manager.
        if (null != getWildCardFrame().getBinGrpManager()) {
            getWildCardFrame().getBinGrpManager().refreshDependencies(obeInputsModified, obeOutputsModified, physicalGui);
        }
    }

    /**
     * Called when Station type is changed. This updates the wildcards tables based on the new station type.
     * 
     * @param stationType
     */
    public void handleStationTypeChanged(int stationType) {

        // TRC tables are always removed first and added back only for
        // VALUE_CONVBR_STATION_ANLG_ONLY, so a repeated call never duplicates them. Unlike the
        // phone patch and main/standby handlers, this one does not depend on expanded mode.
        int removedSize = removeTablesByType(WildCardTable.Type.TRC_TABLE_TYPE);
        if (VALUE_CONVBR_STATION_ANLG_ONLY == stationType) {
            // The base for the memory check is the last serialized size minus the size of the TRC
            // tables just removed. For example, 1800 bytes last serialized with 300 bytes removed
            // gives 1500, and 400 bytes of TRC tables bring the total to 1900, which is under the
            // limit.
            appendTables(PredefinedTablesStorage.getTRCTables(), true, m_oModel.getLastSerializedSize() - removedSize);
        }
        applyWildcardsChangesFromDependency();
    }

    /**
     * Sets proper table indicator color for each table, comparing each table with its reference table. Should be called after new wildcards
     * tables model data has been loaded.
     */
    private void refreshIndicators() {
        CommandIndicatorHandler cmdHandler = new CommandIndicatorHandler();
        StateIndicatorHandler stateHandler = new StateIndicatorHandler();
        for (int i = 0; i < m_oModel.getTablesCount(); i++) {
            WildCardTable oTable = m_oModel.getTable(i);
            // Each table must have a reference table; applyChanges sets it to the table's current
            // values.
            WildCardTable oRefTable = oTable.getRefTable();
            WildcardTablePanel panel = getWildCardFrame().getWildCardTablesTab().getPanelForTableIdx(i);
            if (null == panel) {
                LOG.error("clearIndicators - couldn't fetch table panel for idx: " + i);
                continue;
            }
            if (!oRefTable.getDescription().equals(oTable.getDescription())) {
                panel.setTableDescIndicator(1);
            } else {
                panel.setTableDescIndicator(0);
            }

            // The tables have a fixed 2 conditions and 3 states, and the same counts are used in
            // clearIndicators, getSelectedConditions and getSelectedStates.
            for (int conditionIdx = 0; conditionIdx < 2; conditionIdx++) {

                // Conditions are bytes, so they are compared by value. An indicator of 1 marks a
                // difference from the reference table and 0 marks no difference.
                if (oRefTable.getCondition(conditionIdx) != oTable.getCondition(conditionIdx)) {
                    panel.setConditionIndicator(conditionIdx, 1);
                } else {
                    panel.setConditionIndicator(conditionIdx, 0);
                }
            }

            for (int stateIdx = 0; stateIdx < 3; stateIdx++) {
                stateHandler.calculateIndicators(oTable, stateIdx);
                panel.setStateIndicator(stateIdx, stateHandler.getStateInd());
                panel.setStateValueIndicator(stateIdx, stateHandler.getValueInd());
            }

            for (int cmdIdx = 0; cmdIdx < oTable.getActions().size(); cmdIdx++) {
                cmdHandler.calculateIndicators(oTable.getActions().get(cmdIdx), oRefTable.getActions(), cmdIdx);
                panel.setCommandIndicator(true, cmdHandler.getCommandInd(), cmdHandler.getValueInd(), cmdIdx);

            }
            for (int cmdIdx = 0; cmdIdx < oTable.getInactions().size(); cmdIdx++) {
                cmdHandler.calculateIndicators(oTable.getInactions().get(cmdIdx), oRefTable.getInactions(), cmdIdx);
                panel.setCommandIndicator(false, cmdHandler.getCommandInd(), cmdHandler.getValueInd(), cmdIdx);
            }
        }
    }

    /**
     * Adds or removes phone patch tables when the phone patch field changes. Only possible in expanded mode.
     * 
     * @param phonePatchComboValue
     */
    public void handlePhonePatchChanged(int phonePatchComboValue) {
        if (m_bIsExpanded) {
            boolean needModelUpdate = true;
            switch (phonePatchComboValue) {
            case VALUE_CONVBR_PHPTCH_ENABLED:
                // Existing phone patch tables are removed before the predefined set is appended,
                // so enabling twice does not duplicate them.
                int removedSize = removeTablesByType(WildCardTable.Type.PHONEPATCH_TABLE_TYPE);
                appendTables(PredefinedTablesStorage.getPhonePatchTables(), true, m_oModel.getLastSerializedSize() - removedSize);
                break;

            case VALUE_CONVBR_PHPTCH_DISABLED:
                removeTablesByType(WildCardTable.Type.PHONEPATCH_TABLE_TYPE);
                break;

            // An unknown combo value changes nothing, and the model and screen are not refreshed.
            default:
                needModelUpdate = false;
                LOG.error("handlePhonePatchChanged - Invalid Phone patch field value: " + phonePatchComboValue);
                break;
            }

            if (needModelUpdate) {
                applyWildcardsChangesFromDependency();
            }
        } else {
            LOG.error("handleMainStandbyModeChanged - Wildcard mode is basic, cannot add Phone patch tables.");
        }
    }

    /**
     * Used for adding/deleting MAIN/STANDBY modes to/from wildcard tables. Action performed is based on the selection made in Main Stb field.
     */
    protected void handleMainStandbyModeChanged(int mainStbCombo) {
        if (m_bIsExpanded) {
            boolean needModelUpdate = true;
            switch (mainStbCombo) {
            case VALUE_CONVBR_MAINSTB_DISABLED:
                removeTablesByType(WildCardTable.Type.STANDBY_TABLE_TYPE);
                removeTablesByType(WildCardTable.Type.MAIN_TABLE_TYPE);
                break;

            case VALUE_CONVBR_MAINSTB_MAIN:
                // Both main and standby tables are removed before either set is appended, so at
                // most one of the two sets stays in the model.
                int removedSize = removeTablesByType(WildCardTable.Type.STANDBY_TABLE_TYPE);
                removedSize += removeTablesByType(WildCardTable.Type.MAIN_TABLE_TYPE);
                appendTables(PredefinedTablesStorage.getMainTables(), true, m_oModel.getLastSerializedSize() - removedSize);
                break;

            case VALUE_CONVBR_MAINSTB_STANDBY:
                // removedSize is the variable declared in the MAIN case; case labels share one
                // switch scope.
                removedSize = removeTablesByType(WildCardTable.Type.STANDBY_TABLE_TYPE);
                removedSize += removeTablesByType(WildCardTable.Type.MAIN_TABLE_TYPE);
                appendTables(PredefinedTablesStorage.getStandbyTables(), true, m_oModel.getLastSerializedSize() - removedSize);
                break;

            default:
                needModelUpdate = false;
                LOG.error("handleMainStandbyModeChanged - Invalid Main standby field value: " + mainStbCombo);
                break;
            }

            if (needModelUpdate) {
                applyWildcardsChangesFromDependency();
            }
        } else {
            LOG.error("handleMainStandbyModeChanged - Wildcard mode is basic, cannot add any main/standby tables.");
        }
    }

    /**
     * Removes wildcard tables from the wildcard tables model based on table's type. Removing is done so that firstly tables with highest index are
     * removed.
     * 
     * @param type - Table type to be removed.
     * @return Removed tables size
     */
    private int removeTablesByType(WildCardTable.Type type) {
        WildCardTable currTable;
        int tableSize = 0;
        // Deleting from the highest index down keeps the indexes of tables not yet visited
        // unchanged while earlier ones are still pending.
        for (int i = getTableCount() - 1; i >= 0; i--) {
            currTable = getTableFromModel(i);
            if (null != currTable && currTable.getTableType() == type) {
                // The sum of the deleted tables' sizes is returned so callers can take it off the
                // last serialized size before appending replacements.
                tableSize += currTable.getTableSize();
                m_oModel.deleteTable(i);
            }
        }
        return tableSize;
    }

    /**
     * Appends tables to wildcard model. Verifies wildcards memory maximum before appending.
     * 
     * @param tables - Array of tables to be appended.
     * @param ignoreCurrentSize - if false, the wildcards memory maximum is not checked.
     * @param currentSize - current wildcards size.
     */
    void appendTables(WildCardTable[] tables, boolean ignoreCurrentSize, int currentSize) {
        // Checks the wildcard memory maximum.
        int wildcardSizeWithAllTables = 0;
        if (ignoreCurrentSize) {
            int expectedSize = 0;
            for (WildCardTable table : tables) {
                expectedSize += table.getTableSize();
            }
            wildcardSizeWithAllTables = currentSize + expectedSize;
        }

        // As in addTable and isCommandChangeAllowed, a total of exactly 2048 is allowed. When
        // ignoreCurrentSize is false, the total stays 0 and the tables are always appended. Either
        // the whole array is added or none of it is.
        if (wildcardSizeWithAllTables <= 2048) {
            if (tables.length > 0 && m_oModel != null) {
                for (WildCardTable table : tables) {
                    m_oModel.addTable(table);
                }
            } else {
                LOG.error("appendTables - error. Model is null or invalid tables array");
            }
        } else {
            NewGuiUtilities.showWarningMsgBox("Wildcard tables not created. Maximum Wildcard space would be exceeded.", getWindowId());
        }
    }

    void handleWildcardFieldsInitialized(byte[] wildcardBytes, boolean initPnmFields) {

        // build model based on wildcard field
        if (wildcardBytes != null && wildcardBytes.length > 0)
            initModelFromWildcardBytes(wildcardBytes, initPnmFields);
        else
            initModelToDefault(initPnmFields);

        if (initPnmFields) {
            if (null != m_oModel) {

                // switch from basic to expanded mode if the loaded model contains expanded items
                if (!m_bIsExpanded && m_oModel.areAnyExpandedItemsDefined()) {
                    NewGuiUtilities.showWarningMsgBox(
                            "The Wildcard mode is set to Basic, but there are Expanded items defined in the tables.\nThe Wildcard mode has been switched to Expanded.",
                            getWindowId());
                    getFieldsHandler().setWildCardsModeField(true);
                    m_bIsExpanded = true;
                    m_oModel.setExpandedMode(true);
                    LOG.warn("handleWildcardFieldsInitialized - Mode is Basic and there are expandeditems defined in model. Switching to expanded");
                } else
                    m_oModel.setExpandedMode(m_bIsExpanded);
                getWildCardFrame().buildScreen(false);
            } else {
                LOG.error("handleWildcardFieldsInitialized - error during building of wildcards model");
            }
        }
    }

    private void initModelFromWildcardBytes(byte[] wildcardValue, boolean updatePnmFields) {
        m_oWildCardsParser.setWildCardInput(wildcardValue);
        // The model is cleared first, so if createModel returns without a model, m_oModel stays
        // null; the caller checks for this.
        m_oModel = null;
        boolean errorOccurred = false;
        try {
            m_oModel = m_oWildCardsParser.createModel();
        } catch (IOException e) {
            LOG.error("handleWildcardFieldsInitialized - exception occured while parsing wildcards bytes: " + Arrays.toString(wildcardValue)
                    + ", Exception: " + e + ". Creating default model.");
            errorOccurred = true;
            NewGuiUtilities.showWarningMsgBox("The wildcards data is corrupted.\nNo tables have been retrieved. Defaulting to one empty table.",
                    getWindowId());
            // On a parse failure the stored data is replaced by one empty table, and errorOccurred
            // makes updatePnm mark the PNM fields as modified.
            m_oModel = new WildCardModel();
            m_oModel.createEmptyTable();
        }
        if (updatePnmFields) {
            updatePnm(errorOccurred);
        }
    }

    /**
     * Clears all the change indicators in the wildcards table panels and the binary groups indicators.
     */
    private void clearIndicators() {
        for (int i = 0; i < m_oModel.getTablesCount(); i++) {
            WildcardTablePanel panel = getWildCardFrame().getWildCardTablesTab().getPanelForTableIdx(i);
            if (null == panel) {
                LOG.error("clearIndicators - couldn't fetch table panel for idx: " + i);
                continue;
            }
            WildCardTable oTable = m_oModel.getTable(i);
            panel.setTableDescIndicator(0);

            for (int conditionIdx = 0; conditionIdx < 2; conditionIdx++) {
                panel.setConditionIndicator(conditionIdx, 0);
            }

            for (int stateIdx = 0; stateIdx < 3; stateIdx++) {
                panel.setStateIndicator(stateIdx, 0);
                panel.setStateValueIndicator(stateIdx, 0);
            }

            for (int actionIdx = 0; actionIdx < oTable.getActions().size(); actionIdx++) {
                panel.setCommandIndicator(true, 0, 0, actionIdx);
            }
            for (int inactionIdx = 0; inactionIdx < oTable.getInactions().size(); inactionIdx++) {
                panel.setCommandIndicator(false, 0, 0, inactionIdx);
            }
        }

        // Binary group indicators are cleared together with the table indicators.
        getWildCardFrame().clearBinaryGroupsIndicators();
    }

    /********** INTERFACE METHODS ********************/

    /**
     * Method returns number of tables defined in wildcards data to GUI adapter.
     * 
     * @return Number of tables defined in wildcards.
     */
    public int getTableCount() {
        if (m_oModel != null) {
            return m_oModel.getTablesCount();
        } else {
            return 0;
        }
    }

    /**
     * Retrieves list items representing commands selected in wildcards
     * 
     * @return List items representing commands selected in wildcards
     */
    public List<IListItem> getSelectedCommands(boolean processActions, int tableIdx) {
        // Stays null when the table index is out of range, so callers get null rather than an
        // empty list.
        List<IListItem> items = null;

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {

            items = new ArrayList<IListItem>();

            List<Command> commands;
            if (processActions) { // process actions
                commands = table.getActions();
            } else { // process inactions
                commands = table.getInactions();
            }

            for (int idx = 0; idx < commands.size(); idx++) {
                Command cmd = commands.get(idx);
                items.add(createListItemForCommand(table, cmd.getType(), processActions, cmd.getOperand(), idx, cmd.getValue()));
            }

        } else {
            LOG.error("getSelectedCommands - unknown table id");
        }

        return items;
    }

    List<IListItem> getSelectedActionCommands(int tableIdx) {
        return getSelectedCommands(true, tableIdx);
    }

    List<IListItem> getSelectedInactionCommands(int tableIdx) {
        return getSelectedCommands(false, tableIdx);
    }

    /**
     * Retrieves list items representing states selected in wildcards
     * 
     * @return List items representing states selected in wildcards
     */
    public List<IListItem> getSelectedStates(int tableIdx) {

        List<IListItem> items = null;

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {

            items = new ArrayList<IListItem>();

            for (int idx = 0; idx < 3; idx++) {
                int stateCode = table.getStateCode(idx);
                int stateValue = table.getStateValue(idx);

                // A state code with no type is logged and skipped, so the list can hold fewer than
                // 3 items.
                StateType oType = StateType.createType(stateCode);
                if (oType != null) {
                    items.add(createListItemForState(oType, table, idx, stateValue));
                } else {
                    LOG.error("getSelectedStates - couldn't create state type for code: " + stateCode);
                }
            }

        } else {
            LOG.error("getSelectedStates - invalid table id");
        }

        return items;
    }

    /**
     * Retrieves DescriptionItem that is representing currently selected table Description.
     * 
     * @return DescriptionItem that is representing currently selected table Description
     */
    public DescriptionItem getDescriptionItem(int tableIdx) {

        DescriptionItem item = null;

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {
            item = new DescriptionItem(table);
        } else {
            LOG.error("getDescriptionItem - invalid table id");
        }

        return item;

    }

    /**
     * Retrieves list items representing (currently selected) conditions in wildcards
     * 
     * @return List items representing conditions in wildcards
     */
    public List<IListItem> getSelectedConditions(int tableIdx) {

        List<IListItem> items = null;

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {

            items = new ArrayList<IListItem>();

            for (int idx = 0; idx < 2; idx++) {
                ConditionType oType = ConditionType.createType(table.getCondition(idx));
                items.add(new ConditionItem(oType, table, idx));
            }
        } else {
            LOG.error("getSelectedConditions - invalid table id");
        }

        return items;
    }

    /**
     * Retrieves all state list items that are valid in the current mode. First item is empty item.
     * 
     * @return All state list items that are valid.
     */
    public ArrayList<IListItem> getAllStateListItems(int tableIdx, int stateIdx) {

        ArrayList<IListItem> items = new ArrayList<IListItem>();

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {
            // The empty state comes first with value 0. Expanded-only states are listed only in
            // expanded mode.
            items.add(createListItemForState(StateType.createEmptyType(), table, stateIdx, 0));

            boolean isExpanded = m_oModel.isInExpandedMode();

            for (Integer code : StateType.getValidStateCodes()) {
                StateType state = StateType.createType(code);
                if (state == null) {
                    continue;
                }
                if (!state.isExpandedState() || isExpanded) {
                    items.add(createListItemForState(state, table, stateIdx, state.getDefaultValue()));
                }
            }
        } else {
            LOG.error("getAllStateListItems - invalid table id");
        }

        return items;
    }

    /**
     * Create state list items based on state type and condition
     * 
     * @param type - StateType for which to create list item
     * @param table - state table
     * @param idx - condition index
     * @return StateListItem
     */
    private IListItem createListItemForState(StateType type, WildCardTable table, int idx, int value) {
        StateItem item = null;

        // A null type gives a null item.
        if (type != null) {
            item = new StateItem(table, type, idx);
            if (type.hasValue()) {
                item.setValue(value);
            }
        }
        return item;
    }

    /**
     * Handles command selection made in combo box.
     * 
     * @param oItem - command list item representing selected item in combo
     */
    public void performListItemUpdate(IListItem oItem) {
        // The item writes its selection into the model itself; the model is then serialized into
        // the PNM fields.
        oItem.processItemSelection();
        updatePnm(true);
    }

    public void performDescriptionItemUpdate(DescriptionItem oItem) {
        oItem.processDescriptionUpdate();
        updatePnm(true);
    }

    /**
     * Updates PNM fields based on changes to the model.
     * 
     * @param isModified
     */
    protected void updatePnm(boolean isModified) {
        try {
            // If serialization fails, the PNM fields keep their previous value and the error is
            // only logged.
            getFieldsHandler().setPnmWildcardFields(m_oModel.serialize(), isModified);

        } catch (IOException e) {
            LOG.error("performListItemUpdate - error while serializing model.");
        }
    }

    /**
     * Creates command list items based on GUI table type. First item is empty item.
     * 
     * @param isAction
     * @param tableIdx
     * @return all possible list items based on table type
     */
    public ArrayList<IListItem> getAllCommandListItems(boolean isAction, int tableIdx) {
        ArrayList<IListItem> items = new ArrayList<IListItem>();

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {
            // The empty command comes first, with dummy operand and index. Expanded-only command
            // types are left out in basic mode.
            items.add(createListItemForCommand(table, CommandType.createEmptyType(), isAction, DUMMY_OPERAND, DUMMY_INDEX, 0));

            boolean isExpanded = m_oModel.isInExpandedMode();

            for (Integer input : CommandType.getValidCommandCodes()) {
                CommandType type = CommandType.createType(input.byteValue());
                if (null == type || (type.isExpanded() && !isExpanded)) {
                    continue;
                }

                // operand handling
                if (type.hasOperand()) {
                    // audio routing command are handled as value pair
                    if (type.isAudioRoutingCommand()) {
                        // Audio routing commands get one item per valid audio routing operand.
                        for (Integer op : CommandType.getValidAudioRoutingOperands()) {
                            items.add(createListItemForCommand(table, type, isAction, op, DUMMY_INDEX, type.getDefaultValue()));
                        }
                    } else {
                        // Other operand commands get one item per operand from 1 to 15.
                        for (int opIdx = 0; opIdx < 15; opIdx++) {
                            items.add(createListItemForCommand(table, type, isAction, opIdx + 1, DUMMY_INDEX, type.getDefaultValue()));
                        }
                    }
                } else {
                    items.add(createListItemForCommand(table, type, isAction, DUMMY_OPERAND, DUMMY_INDEX, type.getDefaultValue()));
                }
            }
        } else {
            LOG.error("getAllCommandListItems - invalid table id");
        }

        return items;
    }

    /**
     * Create command list item based on command type. Operand and value are set only if the type has them.
     * 
     * @param type - command type
     * @param idx - command index in command list
     * @param value - command value
     * @return ListItem based on command type.
     */
    private IListItem createListItemForCommand(WildCardTable table, CommandType type, boolean isAction, int operand, int idx, int value) {
        // Unlike states, an item is created even for a null type, just without operand or value.
        CommandItem item = new CommandItem(table, type, isAction, idx);

        if (null != type) {
            if (type.hasOperand()) {
                item.setOperand(operand);
            }

            if (type.hasValue()) {
                item.setValue(value);
            }
        } else {
            LOG.error("createListItemForCommand - type is null. ");
        }

        return item;
    }

    /**
     * Creates condition list items for the given table. An item is created for each condition code.
     * 
     * @param indexInConditionsList
     * @param tableIdx
     * @return List items for each predefined condition type.
     */
    public ArrayList<IListItem> getAllConditionListItems(int indexInConditionsList, int tableIdx) {

        ArrayList<IListItem> items = new ArrayList<IListItem>();

        WildCardTable table = getTableFromModel(tableIdx);
        if (null != table) {
            for (Integer input : ConditionType.getAllConditionCodes()) {
                items.add(new ConditionItem(ConditionType.createType(input.byteValue()), table, indexInConditionsList));
            }
        } else {
            LOG.error("createConditionListItems - invalid table id");
        }
        return items;
    }

    /**
     * Adds new (empty) table to wildcards tables list.
     * 
     * @return table index on success, -1 on failure (no space left).
     */
    public int addTable() {
        int tableIndex = -1;
        if (null != m_oModel) {
            tableIndex = m_oModel.createEmptyTable();

            if (isMemoryCheckOn()) {
                int globalSize = m_oModel.getLastSerializedSize();
                // The check is skipped while the last serialized size is 0. As in appendTables, a
                // total of exactly 2048 is allowed here. The table is created first because its
                // size is read back from the model by its index, and it is deleted again if it
                // does not fit.
                if (globalSize > 0 && (globalSize + m_oModel.getTableSize(tableIndex)) > 2048) {
                    NewGuiUtilities.showWarningMsgBox("Cannot add a new table. Maximum Wildcard space would be exceeded.", getWindowId());
                    m_oModel.deleteTable(tableIndex);
                    tableIndex = -1;
                }
            }

            if (tableIndex >= 0) {
                updatePnm(true);
            }
        } else {
            LOG.error("addTable - model not initialized");
        }
        // return index of the added table
        return tableIndex;
    }

    /**
     * Deletes table from wildcards tables list.
     * 
     * @return true on success, false on failure.
     */
    public boolean deleteTable(int tableIdx) {
        boolean result = false;
        if (null != m_oModel) {
            result = m_oModel.deleteTable(tableIdx);
            // PNM fields are updated and marked modified whether or not the delete succeeded.
            updatePnm(true);
        } else {
            LOG.error("deleteTable - model not initialized");
        }
        return result;
    }

    /**
     * @param tableIdx
     * @return table at the given index, or null if there is no model or the index is too big
     */
    private WildCardTable getTableFromModel(int tableIdx) {
        // Only the upper bound is checked; a negative index is passed through to the model.
        if (null != m_oModel && tableIdx < m_oModel.getTablesCount()) {
            return m_oModel.getTable(tableIdx);
        }
        return null;
    }

    public void closeWindow() {
        getWildCardFrame().hide();
    }

    public void applyChanges() {
        // sets reference table to current state
        for (int i = 0; i < m_oModel.getTablesCount(); i++) {
            WildCardTable oTempTable = m_oModel.getTable(i);
            // The table becomes its own reference, so later refreshIndicators calls compare
            // against this snapshot, and every indicator is cleared now.
            oTempTable.setReferenceValuesFromTable(oTempTable);
        }
        clearIndicators();
    }

    public JInternalFrame getJInternalFrame() {
        return getWildCardFrame();
    }

    public PnmFieldsListener getPnmFieldsListener() {
        return getFieldsHandler();
    }

    public PnmTablesListener getPnmTablesListener() {
        return getFieldsHandler().getTablesListener();
    }

    public String getWindowName() {
        return getWildCardFrame().getTitle();
    }

    public void showWindow() {
        if (null != getWildCardFrame()) {
            try {
                // A minimized frame is restored before it is shown. JInternalFrame may veto
                // setIcon or setSelected; a veto is only logged.
                if (getWildCardFrame().isIcon()) {
                    getWildCardFrame().setIcon(false);
                }

                getWildCardFrame().show();
                getWildCardFrame().setSelected(true);
            } catch (PropertyVetoException e) {
                LOG.error("WildCardAdapter:showWindow - UIInternalFrame.setSelected(true) vetoed");
            }
        }
    }

    /**
     * Creates all possible binary groups items further used for populating drop down boxes. Items will be based on entity/group type.
     * 
     * @return list containing all groups items.
     */
    public ArrayList<BinaryGroupItem> getAllBinGroupsItemsForEntity(BinaryGroupEntities entity) {
        LOG.enter("getAllBinGroupsItemsForEntity", new Object[] { entity });
        ArrayList<BinaryGroupItem> items = new ArrayList<BinaryGroupItem>();

        for (BinaryGroups grp : BinaryGroups.values()) {
            // The null group is offered for every entity. Other groups are offered only when their
            // output flag matches the entity's.
            if (grp.isOutputGroup() == entity.isOutputEntity() || grp.isNullGroup()) {
                items.add(BinaryGroupItem.createItem(grp, entity));
            }
        }
        LOG.exit("getAllBinGroupsItemsForEntity");
        return items;
    }

    /**
     * Retrieves Binary Group List Item that is represented by current model data.
     * 
     * @param ent for which to create binary group list item
     * @return binary group item for the entity, or the null group item if none is set
     */
    public BinaryGroupItem getSelectedBinaryGroupItemForEntity(BinaryGroupEntities ent) {

        BinaryGroupItem item = m_oModel.getBinaryGroupForEntity(ent);
        if (null == item) {
            // When the model holds no group for the entity, the null group item is returned so the
            // combo always has a selection.
            item = BinaryGroupItem.createItem(BinaryGroups.NULL_GRP, ent);
        }

        return item;
    }

    /**
     * Handles list item changes made in combo box.
     * 
     * @param oItem
     */
    public void performBinaryGroupItemUpdate(BinaryGroupItem oItem) {
        m_oModel.setBinaryGroup(oItem);
        updatePnm(true);
    }

    public Object getWindowId() {
        return window;
    }

    public void setWindowId(Object window) {
        this.window = window;
    }

    public boolean validateOnWrite(Object[] existingSwapFiles) {
        return true;
    }

    public boolean runPreWriteProcessing(boolean bClearChangedAttrs) {
        return true;
    }

    public boolean isCommandChangeAllowed(IListItem oOldItem, IListItem oNewItem) {
        // Choosing the empty item (empty toString) skips the check. Both items are cast to
        // CommandItem, so only command items may be passed here.
        if (isMemoryCheckOn() && !oNewItem.toString().isEmpty()) {
            int newItemSize = ((CommandItem) oNewItem).createCommandObject().getSerializedSize();
            int oldItemSize = ((CommandItem) oOldItem).createCommandObject().getSerializedSize();
            int globalSize = m_oModel.getLastSerializedSize();
            // The old command's size is swapped for the new one's. For example, 2000 - 4 + 10 =
            // 2006 is allowed, and 2046 - 4 + 10 = 2052 is refused.
            if (globalSize - oldItemSize + newItemSize > 2048) {
                NewGuiUtilities.showWarningMsgBox("Cannot update command. Maximum Wildcard space would be exceeded.", getWindowId());
                return false;
            }
        }
        return true;
    }

    public boolean isMemoryCheckOn() {
        return isMemoryCheckOn;
    }

    public void setMemoryCheckStatus(boolean isMemoryCheckOn) {
        this.isMemoryCheckOn = isMemoryCheckOn;
    }

    private static final String TITLE_STRING = "WildCard Tables";

    /**
     * Used to show wildcard specific YES/NO message box. Method attaches TITLE_STRING to prompter text.
     */
    public boolean showYesNoMessageBox(String prompterText) {
        return (NewGuiUtilities.showYesNoBox(prompterText, TITLE_STRING, getWindowId()));
    }

    public boolean hasCustomReport() {
        return true;
    }

    public void printCustomReport(FileWriter oReportFile) {
        try {
            // The input and output binary group sections are printed only when the frame has a
            // binary group manager.
            if (null != getWildCardFrame().getBinGrpManager()) {
                reportPrintTabName(TabItem.WILDCARD_INPUTS.getName(), oReportFile);
                getWildCardFrame().getBinGrpManager().printBinaryGroups(oReportFile, true);
                reportPrintTabName(TabItem.WILDCARD_OUTPUTS.getName(), oReportFile);
                getWildCardFrame().getBinGrpManager().printBinaryGroups(oReportFile, false);
            }
            reportPrintTabName(TabItem.WILDCARD_TABLES.getName(), oReportFile);
            reportPrintTables(oReportFile);
        } catch (IOException e) {
            // the report file is left as printed so far
            LOG.error("printCustomReport - error while printing the report: " + e.getMessage());
        }
    }

    /**
     * Prints each wildcard table with its description, table type, states and conditions, actions and inactions.
     * 
     * @throws IOException
     */
    private void reportPrintTables(FileWriter oReportFile) throws IOException {

        for (int i = 0; i < m_oModel.getTablesCount(); i++) {
            WildCardTable tempTable = m_oModel.getTable(i);

            // Table numbers in the report start at 1.
            reportPrintLine(oReportFile, "<B>Table " + (i + 1) + " of " + m_oModel.getTablesCount() + "</B>"); // table index
            reportPrintLine(oReportFile, "Description = " + tempTable.getDescription());
            reportPrintLine(oReportFile, "Table Type = " + DescriptionItem.getTableTypeGuiString(tempTable));
            reportPrintLine(oReportFile, "States and Conditions = " + reportCreateStateCondString(i));
            reportPrintLine(oReportFile, "Actions = " + reportCreateCmdsString(i, true));
            reportPrintLine(oReportFile, "Inactions = " + reportCreateCmdsString(i, false));
        }
    }

    /**
     * @param tableIdx table for which to return commands representation
     * @param getActions true for actions, false for inactions
     * @return string list of commands
     */
    private String reportCreateCmdsString(int tableIdx, boolean getActions) {
        StringBuilder sb = new StringBuilder();

        for (IListItem item : getSelectedCommands(getActions, tableIdx)) {
            sb.append("<br /> &nbsp &nbsp");
            sb.append(item);
            if (item.hasValue()) {
                sb.append("  ");
                sb.append(item.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * @param tableIdx table for which to return states/conditions representation
     * @return string list of states and conditions
     */
    private String reportCreateStateCondString(int tableIdx) {

        StringBuilder sb = new StringBuilder();

        List<IListItem> states = getSelectedStates(tableIdx);
        List<IListItem> conditions = getSelectedConditions(tableIdx);

        // Conditions are paired with states by list position. Since there are 2 conditions and up
        // to 3 states, the last state has no condition.
        for (int stateIdx = 0; stateIdx < states.size(); stateIdx++) {
            IListItem state = states.get(stateIdx);
            sb.append(state);
            if (state.hasValue()) {
                sb.append(" ");
                sb.append(state.getValue());
            }
            sb.append("&nbsp &nbsp");

            if (stateIdx < conditions.size()) {
                sb.append("<i>");
                sb.append(conditions.get(stateIdx));
                sb.append("</i>");
                sb.append("&nbsp &nbsp");
            }
        }
        return sb.toString();
    }

    private void reportPrintLine(FileWriter oReportFile, String reportLine) throws IOException {
        // HTML
        oReportFile.write("<p>" + reportLine + "</p>\n");
    }

    private void reportPrintTabName(String sTabName, FileWriter oReportFile) throws IOException {
        oReportFile.write("\n\n<p>-------------------------------------------</p>\n");
        oReportFile.write("<p><strong><font color=\"#0000A0\"><em>TAB NAME = " + sTabName + "</em></font></strong></p>\n");
        oReportFile.write("<p>-------------------------------------------</p>\n");
    }

    public boolean isStateValuesNeeded() {
        return StateType.isStateWithValuePresent();
    }

    /**
     * Retrieves Wild Card Frame, creating it on first use.
     * 
     * @return the <code>JInternalFrame</code> window.
     */
    protected WildCardFrame getWildCardFrame() {
        // Created on first use. Any method that reaches the frame, including the binary group and
        // report code, creates it as a side effect.
        if (frame == null) {
            frame = new WildCardFrame(this, getTabItemsSet());
        }
        return frame;
    }

    public WildCardModel getWildCardModel() {
        return m_oModel;
    }

    /** DELEGATE TREEITEM METHODS TO BASE ITEM */
    @Override
    public String getInternalName() {
        return getBaseTreeItem().getInternalName();
    }

    @Override
    public Map<String, ? extends TreeItem> getChildItems() {
        // Calling this the first time parses the wildcard bytes and replaces the model.
        return getConvertedChilds();
    }

    @Override
    public String getLabel() {
        return getBaseTreeItem().getLabel();
    }

    @Override
    public String getName() {
        return getBaseTreeItem().getName();
    }

    @Override
    public String getValue() {
        return getBaseTreeItem().getValue();
    }

    @Override
    public boolean isTheSameAs(TreeItem item) {
        if (this == item) {
            return true;
        }
        if (item == null) {
            return false;
        }
        // Internal name and value are each equal when both are null.
        if (getInternalName() == null) {
            if (item.getInternalName() != null) {
                return false;
            }
        } else if (!getInternalName().equals(item.getInternalName())) {
            return false;
        }
        if (getValue() == null) {
            if (item.getValue() != null) {
                return false;
            }
        } else if (!getValue().equals(item.getValue())) {
            return false;
        }

        Map<String, ? extends TreeItem> myChildItems = getChildItems();
        Map<String, ? extends TreeItem> itemChildItems = item.getChildItems();
        if (myChildItems == null) {
            return itemChildItems == null;
        } else if (itemChildItems == null) {
            return false;
        } else if (myChildItems.size() != itemChildItems.size()) {
            return false;
        }

        for (Map.Entry<String, ? extends TreeItem> entry : myChildItems.entrySet()) {
            // A child missing from the other item comes back as null and is passed to this child's
            // isTheSameAs.
            if (!entry.getValue().isTheSameAs(itemChildItems.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public TreeItem find(String name) {
        // Always returns null.
        return null;
    }

    /** Search is not supported, always returns null. */
    public TreeItem find(String internalName, FindItemListener findItemListener) {
        return null;
    }

    private Map<String, TreeItem> getConvertedChilds() {
        if (convertedChilds == null) {
            convertedChilds = new LinkedHashMap<String, TreeItem>();
            // Built only once. Parsing the base item's wildcard bytes replaces m_oModel. With
            // initPnmFields false, no PNM fields are written and neither the mode check nor the
            // screen build runs. Children keep the iteration order of getTabItemsSet, and a
            // repeated internal name overwrites the earlier child.
            handleWildcardFieldsInitialized(getFieldsHandler().getWildcardsBytes(getBaseTreeItem()), false);
            for (TabItem tab : getTabItemsSet()) {
                TreeItem childItem = tab.convert(getBaseTreeItem(), this);
                convertedChilds.put(childItem.getInternalName(), childItem);
            }
        }
        return convertedChilds;
    }
}
