package unnamed;

import java.util.Hashtable;

/**
 * An element: name, parent and attributes.
 */
public class XmlElement extends XmlNode {

	/**
	 * Name.
	 */
	public String name;

	/**
	 * Parent node, null for the document.
	 */
	public XmlNode parent;

	/**
	 * Attributes by name.
	 */
	public Hashtable attributes = new Hashtable();

	/**
	 * Value of an attribute, null when absent.
	 */
	public final String getAttributeValue(String namespace, String name) {
		// Lookup uses only the name, which is the key XmlParser stores each attribute under.
		return (String) attributes.get(name);
	}
}
