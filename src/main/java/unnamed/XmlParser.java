package unnamed;

import java.io.Reader;

import org.kxml2.io.KXmlParser;

/**
 * Reads XML into nodes.
 */
public final class XmlParser extends KXmlParser {

	/**
	 * Holds the top nodes read.
	 */
	public XmlNode top;

	/**
	 * Read the whole input; text of white space only is left out.
	 */
	public final void parse(Reader reader) throws NestedException {
		top = new XmlNode();
		XmlNode current = top;
		try {
			setInput(reader);
			for (int event = next(); event != END_DOCUMENT; event = next()) {
				if (event == START_TAG) {
					XmlElement e = new XmlElement();
					e.name = getName();
					e.parent = current;
					for (int i = 0; i < getAttributeCount(); i++) {
						e.attributes.put(getAttributeName(i), getAttributeValue(i));
					}
					current.children.addElement(e);
					current = e;
				} else if (event == END_TAG) {
					// END_TAG climbs to the parent kept on the element, so current returns to top
					// after the last tag.
					current = ((XmlElement) current).parent;
				} else if (event == TEXT && !isWhitespace()) {
					// Text goes to the innermost open element, or to top before the first tag.
					current.children.addElement(getText());
				}
			}
		} catch (Exception ex) {
			// Any parse failure is rethrown wrapped, with the parser passed along.
			throw new NestedException("XML", this, ex);
		}
	}

	/**
	 * Line and column of the parser.
	 */
	public final String getPosition() {
		return getLineNumber() + ":" + getColumnNumber();
	}
}
