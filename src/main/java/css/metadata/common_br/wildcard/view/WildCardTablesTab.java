/*
 * Hosts the table panels in a scrolling column, with three buttons that ask the adapter to add a
 * table, load the defaults or load a chosen codeplug file. buildTables throws every panel away and
 * makes one per table again, so a panel's position in the list always equals its table index.
 */
package css.metadata.common_br.wildcard.view;

import css.metadata.common_br.wildcard.adapter.WildCardAdapter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Tables tab: a panel for each table, and the buttons that add or load tables.
 */
public class WildCardTablesTab extends JPanel implements ActionListener {

    private static final String ADD_TABLE = "Add Table";
    private static final String LOAD_DEFAULT_TABLES = "Load Default Tables";
    private static final String LOAD_WINRSS_CODEPLUG = "Load WinRSS Codeplug...";

    private final WildCardAdapter m_oAdapter;
    private final JPanel m_oTablesPanel = new JPanel();
    private final List<WildcardTablePanel> m_oPanels = new ArrayList<WildcardTablePanel>();

    public WildCardTablesTab(WildCardAdapter adapter) {
        super(new BorderLayout());
        m_oAdapter = adapter;
        m_oTablesPanel.setLayout(new BoxLayout(m_oTablesPanel, BoxLayout.Y_AXIS));
        JPanel top = new JPanel(new BorderLayout());
        // The column sits in NORTH of a wrapper, so panels keep their preferred height and gather
        // at the top of the scroll pane.
        top.add(m_oTablesPanel, BorderLayout.NORTH);
        add(new JScrollPane(top), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        for (String name : new String[] { ADD_TABLE, LOAD_DEFAULT_TABLES, LOAD_WINRSS_CODEPLUG }) {
            JButton button = new JButton(name);
            // A JButton's action command defaults to its text, which actionPerformed compares with
            // these constants.
            button.addActionListener(this);
            buttons.add(button);
        }
        add(buttons, BorderLayout.SOUTH);
    }

    /** Makes a panel for each table of the adapter, in order. */
    void buildTables() {
        m_oTablesPanel.removeAll();
        m_oPanels.clear();
        for (int i = 0; i < m_oAdapter.getTableCount(); i++) {
            m_oPanels.add(new WildcardTablePanel(m_oAdapter, this, i));
            m_oTablesPanel.add(m_oPanels.get(i));
        }
        // removeAll and add do not lay the panel out again by themselves, so revalidate and
        // repaint are needed.
        m_oTablesPanel.revalidate();
        m_oTablesPanel.repaint();
    }

    public WildcardTablePanel getPanelForTableIdx(int idx) {
        return idx >= 0 && idx < m_oPanels.size() ? m_oPanels.get(idx) : null;
    }

    public void actionPerformed(ActionEvent e) {
        if (ADD_TABLE.equals(e.getActionCommand())) {
            // A negative index means the table was refused, as when it would not fit the memory;
            // the panels are then left as they are.
            if (m_oAdapter.addTable() >= 0) {
                buildTables();
            }
        } else if (LOAD_DEFAULT_TABLES.equals(e.getActionCommand())) {
            // This tab does not rebuild its panels after either load.
            m_oAdapter.loadDefaultTables(true);
        } else {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                m_oAdapter.loadFromWinRSSCodeplug(chooser.getSelectedFile());
            }
        }
    }
}
