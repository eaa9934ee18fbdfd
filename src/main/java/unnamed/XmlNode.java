package unnamed;

import java.util.Vector;

/**
 * A node with children: text strings and elements.
 */
public class XmlNode {

	/**
	 * The children.
	 */
	public Vector children = new Vector();

	/**
	 * Number of children.
	 */
	public final int getChildCount() {
		return children.size();
	}

	/**
	 * Child i.
	 */
	public final Object getChild(int i) {
		return children.elementAt(i);
	}

	/**
	 * Type of child i: 2 element, 4 text.
	 */
	public final int getType(int i) {
		// Any child that is not a String counts as an element.
		return getChild(i) instanceof String ? 4 : 2;
	}

	/**
	 * Text of child i, null when it is no text.
	 */
	public final String getText(int i) {
		// An index past the end gives null instead of throwing, so stringOf works on childless
		// elements.
		return i < getChildCount() && getType(i) == 4 ? (String) getChild(i) : null;
	}

	/**
	 * String of a selected node: a text itself, an element its first text; never null.
	 */
	static String stringOf(Object node) {
		String s = node instanceof XmlNode ? ((XmlNode) node).getText(0) : (String) node;
		// For example, <a>x</a> gives x, and <a/> gives an empty string.
		return s == null ? "" : s;
	}
}
