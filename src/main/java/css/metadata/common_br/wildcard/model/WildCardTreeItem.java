/*
 * Models a node of the codeplug tree with a fixed name and value, and children kept by name in
 * insertion order. isTheSameAs compares two trees recursively through the TreeItem interface.
 */
package css.metadata.common_br.wildcard.model;

import css.core.cplconverter.cpl.model.TreeItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A codeplug tree item: a name, a value and child items.
 */
public class WildCardTreeItem implements TreeItem {

    private final String m_sName;
    private final String m_sValue;
    private final Map<String, WildCardTreeItem> m_oChildren = new LinkedHashMap<String, WildCardTreeItem>();

    public WildCardTreeItem(String name, String value) {
        m_sName = name;
        m_sValue = value;
    }

    WildCardTreeItem addChild(String name, String value) {
        WildCardTreeItem child = new WildCardTreeItem(name, value);
        // A child added under an existing name replaces the old one, and the map keeps the old
        // entry's position.
        m_oChildren.put(name, child);
        return child;
    }

    public String getInternalName() {
        return m_sName;
    }

    public Map<String, ? extends TreeItem> getChildItems() {
        return m_oChildren;
    }

    public String getLabel() {
        return m_sName;
    }

    public String getName() {
        return m_sName;
    }

    public String getValue() {
        return m_sValue;
    }

    /** Same internal name and value, and children that are the same under the same names. */
    public boolean isTheSameAs(TreeItem item) {
        // Child counts are checked first, because the loop below only looks up this item's names
        // and would otherwise miss extra children in the other item.
        if (item == null || !Objects.equals(m_sName, item.getInternalName()) || !Objects.equals(m_sValue, item.getValue())
                || m_oChildren.size() != item.getChildItems().size()) {
            return false;
        }
        for (Map.Entry<String, WildCardTreeItem> child : m_oChildren.entrySet()) {
            // A name missing from the other item gives null, which the recursive call turns into
            // false.
            if (!child.getValue().isTheSameAs(item.getChildItems().get(child.getKey()))) {
                return false;
            }
        }
        return true;
    }

    public TreeItem find(String name) {
        // Looks only at direct children and gives null for an unknown name.
        return m_oChildren.get(name);
    }
}
