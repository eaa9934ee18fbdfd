package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An item of a view, with its attributes.
 */
public class Item implements ScreenOwner, ValueReceiver {

	/**
	 * The engine.
	 */
	public AppEngine engine;

	/**
	 * Type of the item: Text, Input or XmlData.
	 */
	public String type;

	/**
	 * Attributes by name.
	 */
	public Hashtable attributes = new Hashtable();

	/**
	 * The view that shows this item.
	 */
	AppHost host;

	/**
	 * Constructor.
	 */
	public Item(AppEngine engine, String type) {
		this.engine = engine;
		this.type = type;
	}

	/**
	 * Set an attribute.
	 */
	public final void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * Get an attribute, null when absent.
	 */
	public final String getAttribute(String name) {
		return (String) attributes.get(name);
	}

	/**
	 * Get an attribute as an int, 0 when absent.
	 */
	public final int getIntAttribute(String name) {
		String value = getAttribute(name);
		// Surrounding spaces are allowed; text that is not an integer throws
		// NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	/**
	 * Index of a file of the package, -1 when absent.
	 */
	public final int findResourceIndex(String name, Item item) {
		return engine.findResource(name);
	}

	/**
	 * The view that shows this item.
	 */
	public final AppHost getHost() {
		return host;
	}

	/**
	 * Store the edited value.
	 */
	public final void setValue(String kind, String value) {
		setAttribute("value", value);
	}

	/**
	 * Replace each {ID:PATH} or {PATH} by the string of the first node that the path selects.
	 */
	public final String resolve(String text, Refreshable host, XmlNode context) {
		StringBuffer sb = new StringBuffer();
		int start, end, last = 0;
		// A '{' with no later '}' ends the loop and is copied as plain text.
		while ((start = text.indexOf('{', last)) != -1 && (end = text.indexOf('}', start)) != -1) {
			sb.append(text.substring(last, start));
			String path = text.substring(start + 1, end);
			XmlDataItem data = engine.firstXmlItem;
			int colon = path.indexOf(':');
			// The part before ':' counts as an ID only when an item is stored under it. Otherwise
			// the whole text, colon included, is used as the path on the first XML item.
			if (colon != -1 && engine.xmlItems != null && engine.xmlItems.get(path.substring(0, colon)) != null) {
				data = (XmlDataItem) engine.xmlItems.get(path.substring(0, colon));
				path = path.substring(colon + 1);
			}
			// A given context node overrides the data item. A path that selects nothing adds
			// nothing, so "Hi {/a/b}!" with no match gives "Hi !".
			XmlNode node = context != null ? context : (data == null ? null : data.load(host));
			if (node != null) {
				Vector found = PathParser.getInstance().select(node, path);
				// Only the first selected node is used.
				if (found.size() > 0) { sb.append(XmlNode.stringOf(found.elementAt(0))); }
			}
			last = end + 1;
		}
		return sb.append(text.substring(last)).toString();
	}
}
