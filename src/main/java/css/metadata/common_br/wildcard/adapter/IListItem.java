package css.metadata.common_br.wildcard.adapter;

/**
 * An item of a wildcard combo: a state, condition or command choice. Its toString() is the text shown, "" for the
 * empty item.
 */
public interface IListItem {

    boolean hasValue();

    int getValue();

    /** Writes this choice into its table. */
    void processItemSelection();
}
