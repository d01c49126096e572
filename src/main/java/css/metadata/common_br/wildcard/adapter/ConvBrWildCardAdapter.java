/*
 * Holds the conventional base radio's wildcard window state: the command and state type tables,
 * the codeplug item the wildcard bytes come from, and the fields handler that routes codeplug
 * field changes back to this adapter. Wildcard bytes reach the inherited
 * handleWildcardFieldsInitialized from one of two places. When the screens are ready, they are
 * decoded from the tree item's hex text. A WinRSS load reads them raw from a file. Mode changes
 * and default reloads rebuild the model or screen in place.
 */
package css.metadata.common_br.wildcard.adapter;

import css.core.cplconverter.cpl.model.TreeItem;
import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.model.TabItem;
import css.metadata.common_br.wildcard.model.WildCardModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Set;

import pnm.newgui.common.NewGuiUtilities;

/**
 * The wildcard adapter of the conventional base radio's codeplug.
 */
public class ConvBrWildCardAdapter extends WildCardAdapter {

    private static final CssLogger LOG = CssLogger.getCssLogger(ConvBrWildCardAdapter.class);

    /* code, name, has operand, has value, expanded-only, audio routing, default value */
    private static final Object[][] COMMAND_TYPES = { { 1, "Key Transmitter", false, false, false, false, 0 },
            { 2, "Set Output", true, false, false, false, 0 }, { 3, "Set Volume", false, true, false, false, 5 },
            { 4, "Send Tone", false, true, true, false, 1 }, { 5, "Route Audio", true, false, false, true, 0 } };
    /* code, name, has value, expanded-only, default value */
    private static final Object[][] STATE_TYPES = { { 1, "Receiver Active", false, false, 0 }, { 2, "Input Active", true, false, 1 },
            { 3, "Timer Expired", true, true, 10 } };

    private final TreeItem m_oBaseItem;
    private final WildCardFieldsHandler m_oFieldsHandler;

    /**
     * The type tables are static: WildCardAdapter's constructor reads them before this one sets any field.
     * 
     * @param baseItem the codeplug's wildcard field item
     */
    public ConvBrWildCardAdapter(TreeItem baseItem) {
        m_oBaseItem = baseItem;
        // The handler keeps a reference back to this adapter and calls its handle methods when
        // codeplug fields or tables change.
        m_oFieldsHandler = new WildCardFieldsHandler(this);
    }

    @Override
    public void handleScreensReady() {
        // The tree item's value is hex text and is decoded here; getWildcardsBytes returns null
        // when it is empty, odd-length or not hex.
        handleWildcardFieldsInitialized(getFieldsHandler().getWildcardsBytes(getBaseTreeItem()), true);
    }

    @Override
    protected void handleWildcardModeChange(boolean bExpanded) {
        // Both the adapter's flag and the model take the new mode before the screen is rebuilt.
        m_bIsExpanded = bExpanded;
        m_oModel.setExpandedMode(bExpanded);
        getWildCardFrame().buildScreen(true);
    }

    @Override
    protected void initModelToDefault(boolean createDefaultTable) {
        m_oModel = new WildCardModel();
        // A fresh WildCardModel starts in basic mode, so the current mode is copied in to keep it
        // across a reset.
        m_oModel.setExpandedMode(m_bIsExpanded);
        if (createDefaultTable) {
            // Adds one user table with an empty description.
            m_oModel.createEmptyTable();
        }
    }

    @Override
    protected Set<TabItem> getTabItemsSet() {
        return EnumSet.allOf(TabItem.class);
    }

    @Override
    protected TreeItem getBaseTreeItem() {
        return m_oBaseItem;
    }

    @Override
    public Object[][] getCommandTypesTable() {
        return COMMAND_TYPES;
    }

    @Override
    public Object[][] getStateTypesTable() {
        return STATE_TYPES;
    }

    @Override
    public void loadFromWinRSSCodeplug(File codeplug) {
        byte[] bytes;
        try {
            // The file's contents are used as raw wildcard bytes, with no hex decoding.
            bytes = Files.readAllBytes(codeplug.toPath());
        } catch (IOException e) {
            LOG.error("loadFromWinRSSCodeplug - cannot read " + codeplug + ": " + e);
            NewGuiUtilities.showWarningMsgBox("Cannot read the WinRSS codeplug " + codeplug + ".", getWindowId());
            // On a read failure the error is logged and shown, and the method returns before any
            // bytes are passed on or updatePnm is called.
            return;
        }
        handleWildcardFieldsInitialized(bytes, true);
        updatePnm(true);
    }

    @Override
    public void loadDefaultTables(boolean bUserRequested) {
        // The confirmation box is shown only for a user request; a load the user did not request
        // replaces the tables without asking.
        if (bUserRequested && !showYesNoMessageBox("All tables will be replaced with the default tables. Continue?")) {
            return;
        }
        initModelToDefault(true);
        updatePnm(true);
        getWildCardFrame().buildScreen(false);
    }

    @Override
    public WildCardFieldsHandler getFieldsHandler() {
        return m_oFieldsHandler;
    }
}
