// Stand-in for the host program: tells a window that a codeplug field it depends on has a new value.
package pnm.newgui.common;

public interface PnmFieldsListener {

    void fieldChanged(String fieldName, int value);
}
