// Stand-in for the host's core library: an item of the codeplug tree.
package css.core.cplconverter.cpl.model;

import java.util.Map;

public interface TreeItem {

    String getInternalName();

    Map<String, ? extends TreeItem> getChildItems();

    String getLabel();

    String getName();

    String getValue();

    boolean isTheSameAs(TreeItem item);

    TreeItem find(String name);
}
