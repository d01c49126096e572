// Stand-in for the host program: tells a window that a codeplug table it depends on has changed.
package pnm.newgui.common;

public interface PnmTablesListener {

    void tableChanged(String tableName);
}
