// Stand-in for the host's core library: finds tree items by internal name.
package css.core.cplconverter.cpl.model;

public interface TreeItemTranslator {

    TreeItem find(String internalName, FindItemListener findItemListener);
}
