// Stand-in for the host program (the codeplug editor that loads windows): opens the wildcard window over the
// codeplug's wildcard field, held as hex text in FILE, and changes the fields that the window depends on.
package pnm.newgui.host;

import css.metadata.common_br.wildcard.adapter.ConvBrWildCardAdapter;
import css.metadata.common_br.wildcard.adapter.WildCardFieldsHandler;
import css.metadata.common_br.wildcard.model.WildCardTreeItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public final class NewGuiHost implements ActionListener {

    /* menu label, field or table name, field value (null for a table) */
    private static final Object[][] FIELD_CHANGES = {
            { "Station type: analog only", WildCardFieldsHandler.FIELD_STATION_TYPE, 2 },
            { "Station type: digital", WildCardFieldsHandler.FIELD_STATION_TYPE, 1 },
            { "Phone patch: enabled", WildCardFieldsHandler.FIELD_PHONE_PATCH, 1 },
            { "Phone patch: disabled", WildCardFieldsHandler.FIELD_PHONE_PATCH, 2 },
            { "Main/standby: disabled", WildCardFieldsHandler.FIELD_MAIN_STANDBY, 1 },
            { "Main/standby: main", WildCardFieldsHandler.FIELD_MAIN_STANDBY, 2 },
            { "Main/standby: standby", WildCardFieldsHandler.FIELD_MAIN_STANDBY, 3 },
            { "Wildcard mode: basic", WildCardFieldsHandler.FIELD_WILDCARD_MODE, 0 },
            { "Wildcard mode: expanded", WildCardFieldsHandler.FIELD_WILDCARD_MODE, 1 },
            { "OBE inputs changed", WildCardFieldsHandler.TABLE_OBE_INPUTS, null },
            { "OBE outputs changed", WildCardFieldsHandler.TABLE_OBE_OUTPUTS, null } };

    private final File m_oFile;
    private final ConvBrWildCardAdapter m_oAdapter;

    private NewGuiHost(File file) throws IOException {
        m_oFile = file;
        String hex = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).replaceAll("\\s", "") : "";
        m_oAdapter = new ConvBrWildCardAdapter(new WildCardTreeItem("WildCards", hex));
        m_oAdapter.setMemoryCheckStatus(true);
        JFrame frame = new JFrame("Codeplug Editor - " + file);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JDesktopPane desktop = new JDesktopPane();
        desktop.add(m_oAdapter.getJInternalFrame());
        frame.setContentPane(desktop);
        m_oAdapter.setWindowId(m_oAdapter.getJInternalFrame());
        m_oAdapter.handleScreensReady();
        m_oAdapter.showWindow();

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(createItem("Write", "Write"));
        fileMenu.add(createItem("Report", "Report"));
        menuBar.add(fileMenu);
        JMenu fieldsMenu = new JMenu("Fields");
        for (int i = 0; i < FIELD_CHANGES.length; i++) {
            fieldsMenu.add(createItem((String) FIELD_CHANGES[i][0], String.valueOf(i)));
        }
        menuBar.add(fieldsMenu);
        frame.setJMenuBar(menuBar);
        frame.setSize(1000, 700);
        frame.setVisible(true);
    }

    private JMenuItem createItem(String label, String command) {
        JMenuItem item = new JMenuItem(label);
        item.setActionCommand(command);
        item.addActionListener(this);
        return item;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if ("Write".equals(e.getActionCommand())) {
                write();
            } else if ("Report".equals(e.getActionCommand())) {
                FileWriter report = new FileWriter(m_oFile.getPath() + ".html");
                report.write("<html><body>\n");
                m_oAdapter.printCustomReport(report);
                report.write("</body></html>\n");
                report.close();
            } else {
                Object[] change = FIELD_CHANGES[Integer.parseInt(e.getActionCommand())];
                if (change[2] == null) {
                    m_oAdapter.getPnmTablesListener().tableChanged((String) change[1]);
                } else {
                    m_oAdapter.getPnmFieldsListener().fieldChanged((String) change[1], (Integer) change[2]);
                }
            }
        } catch (IOException ex) {
            System.err.println("Cannot write " + ex.getMessage());
        }
    }

    /* applies the window's changes and writes the wildcard field to FILE as hex when it is modified */
    private void write() throws IOException {
        if (!m_oAdapter.validateOnWrite(new Object[0]) || !m_oAdapter.runPreWriteProcessing(true)) {
            return;
        }
        m_oAdapter.applyChanges();
        WildCardFieldsHandler fields = m_oAdapter.getFieldsHandler();
        if (fields.isModified()) {
            StringBuilder hex = new StringBuilder();
            for (byte b : fields.getPnmWildcardFields()) {
                hex.append(String.format("%02X", b));
            }
            Files.write(m_oFile.toPath(), (hex + "\n").getBytes(StandardCharsets.US_ASCII));
            fields.setPnmWildcardFields(fields.getPnmWildcardFields(), false);
        }
    }

    /** java -jar wildcard.jar [FILE]: FILE (default wildcards.hex) holds the wildcard field as hex text. */
    public static void main(String[] args) throws Exception {
        final File file = new File(args.length > 0 ? args[0] : "wildcards.hex");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    new NewGuiHost(file);
                } catch (IOException e) {
                    System.err.println("Cannot read " + file + ": " + e);
                }
            }
        });
    }
}
