// Stand-in for the host's core library: listener of tree item searches.
package css.core.cplconverter.cpl.model;

public interface FindItemListener {
}
