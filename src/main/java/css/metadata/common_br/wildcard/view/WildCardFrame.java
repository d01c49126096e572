/*
 * Builds the wildcard window from the requested tab items and rebuilds its contents on request.
 * One BinGrpManager supplies both the inputs and the outputs tab, and it is made only when one of
 * those tabs is asked for; the tables tab is always built. buildScreen must run before the window
 * shows data, because neither constructor fills any table panel or combo.
 */
package css.metadata.common_br.wildcard.view;

import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.model.TabItem;

import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

/**
 * The wildcard window: a tab for each tab item.
 */
public class WildCardFrame extends JInternalFrame {

    private final WildCardTablesTab m_oTablesTab;
    private BinGrpManager m_oBinGrpManager = null;

    public WildCardFrame(WildCardAdapter adapter, Set<TabItem> tabItems) {
        super("WildCard Tables", true, true, true, true);
        // Closing hides the frame, so the same frame and its listeners stay in use.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        m_oTablesTab = new WildCardTablesTab(adapter);
        if (tabItems.contains(TabItem.WILDCARD_INPUTS) || tabItems.contains(TabItem.WILDCARD_OUTPUTS)) {
            m_oBinGrpManager = new BinGrpManager(adapter);
        }
        JTabbedPane tabs = new JTabbedPane();
        // Tabs appear in the set's iteration order.
        for (TabItem tab : tabItems) {
            tabs.addTab(tab.getName(), tab == TabItem.WILDCARD_TABLES ? m_oTablesTab : m_oBinGrpManager.getTab(tab == TabItem.WILDCARD_INPUTS));
        }
        add(tabs);
        setSize(900, 600);
    }

    /**
     * Rebuilds the Tables tab and the binary-group combos from the adapter.
     * 
     * @param bKeepIndicators false for newly loaded data: its binary groups are taken as applied
     */
    public void buildScreen(boolean bKeepIndicators) {
        m_oTablesTab.buildTables();
        if (null != m_oBinGrpManager) {
            // Recording the groups before the refresh makes every mark from the refresh come out
            // unmarked. With true, the marks keep comparing against the groups recorded earlier.
            if (!bKeepIndicators) {
                m_oBinGrpManager.clearIndicators();
            }
            m_oBinGrpManager.refreshDependencies(true, true, true);
        }
    }

    public WildCardTablesTab getWildCardTablesTab() {
        return m_oTablesTab;
    }

    public BinGrpManager getBinGrpManager() {
        return m_oBinGrpManager;
    }

    public void clearBinaryGroupsIndicators() {
        if (null != m_oBinGrpManager) {
            m_oBinGrpManager.clearIndicators();
        }
    }
}
