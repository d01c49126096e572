/*
 * Sits between the codeplug and the wildcard adapter. It decodes the wildcard field's hex text
 * into bytes, keeps the bytes and modified flag the adapter hands it, and tracks the wildcard
 * mode. It also listens for changes to the station type, phone patch and main/standby fields, and
 * to the input and output tables. Each relevant change is passed to the matching handle method of
 * the adapter it was built with. Field and table names not listed here are ignored.
 */
package css.metadata.common_br.wildcard.adapter;

import css.core.cplconverter.cpl.model.TreeItem;

import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;

/**
 * The window's side of the codeplug fields: the wildcard field's bytes and modified mark, the wildcard-mode field,
 * and the changes of the fields and tables that the wildcard tables depend on.
 */
public class WildCardFieldsHandler implements PnmFieldsListener, PnmTablesListener {

    public static final String FIELD_STATION_TYPE = "ConvBrStationType";
    public static final String FIELD_PHONE_PATCH = "ConvBrPhonePatch";
    public static final String FIELD_MAIN_STANDBY = "ConvBrMainStandby";
    /* 1 = expanded, 0 = basic */
    public static final String FIELD_WILDCARD_MODE = "ConvBrWildcardMode";
    public static final String TABLE_OBE_INPUTS = "ConvBrObeInputs";
    public static final String TABLE_OBE_OUTPUTS = "ConvBrObeOutputs";

    private final WildCardAdapter m_oAdapter;
    /**
     * Stays null until setPnmWildcardFields is called.
     */
    private byte[] m_oWildcardBytes = null;
    private boolean m_bIsModified = false;
    private boolean m_bIsModeExpanded = false;

    public WildCardFieldsHandler(WildCardAdapter adapter) {
        m_oAdapter = adapter;
    }

    /** @return the item's value read as hex, or null when it is empty or not hex */
    public byte[] getWildcardsBytes(TreeItem item) {
        String hex = item.getValue();
        // Each byte takes two hex digits, so an odd length cannot decode and is rejected before
        // the loop.
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts both upper and lower case and returns -1 for a non-hex
            // character, which makes the whole value null.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // For example, "0A1f" gives 0*16+10 = 10 and 1*16+15 = 31. The digit pair "FF" gives
            // 255, which is stored as the signed byte -1.
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }

    public void setPnmWildcardFields(byte[] bytes, boolean isModified) {
        m_oWildcardBytes = bytes;
        m_bIsModified = isModified;
    }

    public byte[] getPnmWildcardFields() {
        return m_oWildcardBytes;
    }

    public boolean isModified() {
        return m_bIsModified;
    }

    public void setWildCardsModeField(boolean expanded) {
        m_bIsModeExpanded = expanded;
    }

    public boolean getWildCardsModeField() {
        return m_bIsModeExpanded;
    }

    public PnmTablesListener getTablesListener() {
        // The same object serves as both the fields listener and the tables listener.
        return this;
    }

    public void fieldChanged(String fieldName, int value) {
        if (FIELD_STATION_TYPE.equals(fieldName)) {
            m_oAdapter.handleStationTypeChanged(value);
        } else if (FIELD_PHONE_PATCH.equals(fieldName)) {
            m_oAdapter.handlePhonePatchChanged(value);
        } else if (FIELD_MAIN_STANDBY.equals(fieldName)) {
            m_oAdapter.handleMainStandbyModeChanged(value);
        } else if (FIELD_WILDCARD_MODE.equals(fieldName)) {
            // Only the exact value 1 selects expanded; 0 or any other value, such as 2, selects
            // basic. The flag is stored before the adapter is called, so getWildCardsModeField
            // already returns the new mode while the adapter handles the change.
            m_bIsModeExpanded = value == 1;
            m_oAdapter.handleWildcardModeChange(m_bIsModeExpanded);
        }
    }

    public void tableChanged(String tableName) {
        boolean inputs = TABLE_OBE_INPUTS.equals(tableName);
        if (inputs || TABLE_OBE_OUTPUTS.equals(tableName)) {
            // The inputs table gives the flags (true, true, false) and the outputs table gives
            // (true, false, true).
            m_oAdapter.handleBinaryGroupsDependencies(true, inputs, !inputs);
        }
    }
}
