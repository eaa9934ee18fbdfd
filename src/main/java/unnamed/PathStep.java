/*
 * Holds one parsed path step and applies it to a node set. parse splits a step string into axis,
 * optional prefix, name and bracketed predicate, and evaluate maps the current set to the next by
 * axis, passes the result through NodeSetFilter when a predicate is present, and empties the input
 * vector.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The PathStep
 */
public final class PathStep {

	/**
	 * Step axis, node name, predicate and name prefix.
	 */
	public String axis, name, predicate, prefix;

	/**
	 * Constructor.
	 */
	public PathStep() { }

	/**
	 * Parse string step.
	 */
	public final void parse(String step) {

		// PathParser reuses one instance for every step, so these fields are reset on each call.
		predicate = prefix = null;
		String path; int p;
		if ((p = step.indexOf("[")) != -1) {
			// The predicate runs from the first '[' to the last ']', so "item[@id='a']" gives
			// predicate "@id='a'" and path "item".
			predicate = step.substring(p + 1, step.lastIndexOf(']'));
			path = step.substring(0, p);
		} else {
			path = step;
		}

		axis = "";
		if (path.startsWith("//")) {//descendant axis nodes shorthand
			name = path.substring(2);
			axis = "descendant";
			return;
		} else if (path.equals("/")) {//root node
			name = "/";
			return;
		} else if (path.startsWith("..")) {//parent node shorthand
			axis = "parent";
			name = "..";
		} else if (path.startsWith(".")) {//self node shorthand
			// Self keeps the empty axis, which evaluate handles together with the root step.
			name = ".";
		} else if (path.indexOf("::") == -1) {//child node shorthand
			if (path.startsWith("@")) {
				axis = "attribute";
				path = path.substring(1);
			} else {
				axis = "child";
			}
		} else {
			int p2 = 0;
			if ( (p2 = path.indexOf("::")) != -1) {
				axis = path.substring(0, p2);
				path = path.substring(p2 + 2);
			}
		}
		name = path;
		// A remaining colon splits off a prefix, so "x:item" gives prefix "x" and name "item", and
		// the child and descendant axes then add no matching element for that step.
		if ( (p = name.indexOf(":")) != -1) {
			prefix = name.substring(0, p);
			name = name.substring(p + 1);
		}

	}
	/**
	 * Next function.
	 */
	public final Vector evaluate(Vector currNodeSet) {

		Vector nextNodeSet = new Vector();

		int size = currNodeSet.size(), j, jl;

		if (axis.equals("child") || axis.equals("descendant")) {
			for (int i = 0; i < size; i++) {
				XmlNode curr = (XmlNode) currNodeSet.elementAt(i);
				for (j = 0, jl = curr.getChildCount(); j < jl; j++) {
					if (curr.getType(j) == 2) {//element node
						XmlElement xel = (XmlElement) curr.getChild(j);
						String nn = xel.name;
						if (name.equals("*") || name.equals(nn) || name.equals("node()")) {
							if (prefix == null) {
								nextNodeSet.addElement(xel);
							}
						} else if (name.equals("text()")) {
							// For text(), each element child adds only its first text, and direct
							// text children are added in the branch below.
							nextNodeSet.addElement(xel.getText(0));
						}
						// Descendants are matched only by name or "*", and the search does not go
						// below a matched descendant.
						if (axis.equals("descendant")) {
							collectDescendants(xel, nextNodeSet);
						}
					} else if (curr.getType(j) == 4 && name.equals("text()")) {//text node
						nextNodeSet.addElement(curr.getText(j));
					}
				}
			}
		}
		if (axis.equals("parent")) {
			for (int i = 0; i < size; i++) {
				// Parent and attribute steps cast every node to XmlElement, so their input set
				// must hold only elements.
				XmlElement curr = (XmlElement) currNodeSet.elementAt(i);
				nextNodeSet.addElement(curr.parent);
			}
		}
		if (axis.equals("attribute")) {
			for (int i = 0; i < size; i++) {
				XmlElement curr = (XmlElement) currNodeSet.elementAt(i);
				String attValue = curr.getAttributeValue("", name);
				if (attValue != null) { nextNodeSet.addElement(attValue); }
			}
		}
		if (axis.equals("")) {
			// The first element in the set is climbed through parent links to the top; a set with
			// no element is returned unchanged.
			if (name.equals("/")) {
				Object curr = null;
				for (int i = 0, s = currNodeSet.size(); i < s; i++) {
					curr = currNodeSet.elementAt(i);
					if (curr instanceof XmlElement) { break; }
				}
				if (!(curr instanceof XmlElement)) {
					return currNodeSet;
				}
				XmlNode parentNode = null;
				while ( (parentNode = ((XmlElement) curr).parent) != null) { curr = parentNode; }
				nextNodeSet.addElement(curr);
			} else if (name.equals(".")) {//self
				for (Enumeration e = currNodeSet.elements(); e.hasMoreElements(); ) {
					nextNodeSet.addElement(e.nextElement());
				}
			}
		}
		if (predicate != null) {
			NodeSetFilter filter = new NodeSetFilter(nextNodeSet, predicate);
			nextNodeSet.removeAllElements();
			nextNodeSet = filter.result;
		}

		// The passed-in vector is emptied, so a caller keeps only the returned set.
		currNodeSet.removeAllElements();

		return nextNodeSet;
	}
	/**
	 * Collect descendant nodes.
	 */
	private void collectDescendants(XmlNode cx, Vector ns) {

		for (int i = 0, l = cx.getChildCount(); i < l; i++) {
			if (cx.getType(i) == 2) {//element node
				XmlElement xel = (XmlElement) cx.getChild(i);
				String nn = xel.name;
				if (name.equals("*") || name.equals(nn)) {
					ns.addElement(xel);
				} else {
					collectDescendants(xel, ns);
				}
			}
		}

	}

}
