package unnamed;

/**
 * The top node of an XML file.
 */
public final class XmlDocument extends XmlElement {

	/**
	 * Take the nodes that a parser read.
	 */
	public final void loadFrom(XmlParser parser) {
		children = parser.top.children;
		for (int i = 0; i < getChildCount(); i++) {
			// Only element children get this document as parent, because texts are plain strings.
			if (getType(i) == 2) { ((XmlElement) getChild(i)).parent = this; }
		}
	}
}
