/*
 * Splits a slash-separated path into step strings, then evaluates them in order with one reused
 * PathStep, each step mapping the previous node set to the next, starting from a set holding only
 * the context node. The singleton's shared steps vector is emptied after evaluation.
 */
package unnamed;

import java.util.Vector;

/**
 * The PathParser
 */
public final class PathParser {

	/**
	 * Singleton instance.
	 */
	private static final PathParser instance = new PathParser();

	/**
	 * List of path steps.
	 */
	public Vector steps;

	/**
	 * Select the nodes reached by the given path from a context node.
	 */
	public final Vector select(XmlNode context, String path) {

		if (steps == null) { steps = new Vector(); }
		// A single leading slash becomes a root step "/", while a leading double slash is left for
		// the loop to keep whole as a descendant step.
		if (!path.startsWith("//") && path.startsWith("/")) {
			steps.addElement("/");
			path = path.substring(1);
		}

		int p = 0, last = 0, len = path.length();
		while (last < len && p != -1) {
			p = path.indexOf("/", last);
			// An empty gap joins two slashes onto the next step: for "a//b", last backs up from 2
			// to 1 and gives "//b"; for "//x", p is moved past index 0 and gives "//x".
			if (p == last) {
				if (last > 0) {
					last--;
				} else if (p == 0) {
					p++;
				}
				p = path.indexOf("/", p + 1);
				steps.addElement(path.substring(last, (p != -1 ? p : path.length())));
			} else {
				steps.addElement(path.substring(last, (p != -1 ? p : path.length())));
			}
			last = p + 1;
		}
		Vector currNodeSet = new Vector();
		currNodeSet.addElement(context);

		PathStep step = new PathStep();
		for (int i = 0, size = steps.size(); i < size; i++) {
			step.parse((String) steps.elementAt(i));
			currNodeSet = step.evaluate(currNodeSet);
		}
		steps.removeAllElements();

		return currNodeSet;
	}
	/**
 	 * Get an instance.
	 */
	public static PathParser getInstance() { return instance; }
}
