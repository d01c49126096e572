// Stand-in for the host program: a window that the codeplug editor loads.
package pnm.newgui.common;

import java.io.FileWriter;

import javax.swing.JInternalFrame;

public interface NewGuiWindow {

    void handleScreensReady();

    void showWindow();

    void closeWindow();

    void applyChanges();

    JInternalFrame getJInternalFrame();

    String getWindowName();

    Object getWindowId();

    void setWindowId(Object window);

    PnmFieldsListener getPnmFieldsListener();

    PnmTablesListener getPnmTablesListener();

    boolean validateOnWrite(Object[] existingSwapFiles);

    boolean runPreWriteProcessing(boolean bClearChangedAttrs);

    boolean hasCustomReport();

    void printCustomReport(FileWriter oReportFile);
}
