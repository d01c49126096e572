// Stand-in for the host program's dialogs: JOptionPane boxes over the window; when headless the text goes to
// System.err and the yes/no box answers yes.
package pnm.newgui.common;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class NewGuiUtilities {

    private NewGuiUtilities() {
    }

    public static void showWarningMsgBox(String text, Object windowId) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("Warning: " + text);
        } else {
            JOptionPane.showMessageDialog(parent(windowId), text, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    public static boolean showYesNoBox(String text, String title, Object windowId) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + text + " (yes)");
            return true;
        }
        return JOptionPane.showConfirmDialog(parent(windowId), text, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    private static Component parent(Object windowId) {
        return windowId instanceof Component ? (Component) windowId : null;
    }
}
