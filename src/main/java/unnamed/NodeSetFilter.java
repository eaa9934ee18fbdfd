package unnamed;

import java.util.Vector;

/**
 * Applies a predicate to a node set.
 */
public final class NodeSetFilter {

	/**
	 * The nodes that pass.
	 */
	public Vector result = new Vector();

	/**
	 * Constructor: [N] the Nth node, [STEP='v'] the nodes whose STEP gives v, [STEP] those
	 * whose STEP gives a node.
	 */
	public NodeSetFilter(Vector nodes, String predicate) {
		predicate = predicate.trim();
		// Positions count from 1, and 0 or a position past the size selects nothing. For example,
		// [2] on three nodes keeps the second.
		char c = predicate.charAt(0);
		if (c >= '0' && c <= '9') {
			int n = Integer.parseInt(predicate);
			if (n > 0 && n <= nodes.size()) { result.addElement(nodes.elementAt(n - 1)); }
			return;
		}
		int eq = predicate.indexOf('=');
		String value = null;
		PathStep step = new PathStep();
		if (eq == -1) {
			step.parse(predicate);
		} else {
			step.parse(predicate.substring(0, eq).trim());
			value = predicate.substring(eq + 1).trim();
			// Drops the first and last characters, the quotes, so 'v' gives v.
			value = value.substring(1, value.length() - 1);
		}
		for (int i = 0; i < nodes.size(); i++) {
			Vector one = new Vector();
			one.addElement(nodes.elementAt(i));
			Vector found = step.evaluate(one);
			for (int j = 0; j < found.size(); j++) {
				if (value == null || value.equals(XmlNode.stringOf(found.elementAt(j)))) {
					result.addElement(nodes.elementAt(i));
					// A node is added once, however many of its step results match.
					break;
				}
			}
		}
	}
}
