package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * One shown view: its items and their screens.
 */
public final class CanvasView implements AppHost {

	/**
	 * The engine.
	 */
	private AppEngine engine;

	/**
	 * The view entry: title, then items.
	 */
	private String[] entry;

	/**
	 * Screens of the shown items.
	 */
	Vector screens = new Vector();

	/**
	 * Index of the focused screen, -1 for none.
	 */
	int focus = -1;

	/**
	 * Constructor: make the items and their screens.
	 */
	public CanvasView(AppEngine engine, String[] entry) {
		this.engine = engine;
		this.entry = entry;
		Vector items = new Vector();
		Item item = null;
		// Index 0 is the title. An entry without '=' starts a new item of that type, and
		// NAME=value entries set attributes on the item before them. An attribute entry ahead of
		// every type entry throws, because item is still null.
		for (int i = 1; i < entry.length; i++) {
			int eq = entry[i].indexOf('=');
			if (eq == -1) {
				items.addElement(item = new Item(engine, entry[i]));
			} else {
				item.setAttribute(entry[i].substring(0, eq), entry[i].substring(eq + 1));
			}
		}
		for (int i = 0; i < items.size(); i++) {
			item = (Item) items.elementAt(i);
			item.host = this;
			Screen s = null;
			if (item.type.equals("Text")) {
				s = new Screen(item);
			} else if (item.type.equals("Input")) {
				s = new TextInputScreen(item);
			} else if (item.type.equals("XmlData")) {
				String id = item.getAttribute("ID");
				// A data item is made only when none is stored under the ID, so views that share
				// an ID share its data.
				if (engine.xmlItems == null || engine.xmlItems.get(id) == null) {
					new XmlDataItem(engine, id).attributes = item.attributes;
				}
			}
			if (s != null) {
				s.init(null);
				// Focus starts on the first screen that takes FIRE, or stays -1 if none does.
				if (focus == -1 && s.isInputAllowed(Canvas.FIRE)) { focus = screens.size(); }
				screens.addElement(s);
			}
		}
	}

	/**
	 * Release the screens.
	 */
	public final void release() {
		for (int i = 0; i < screens.size(); i++) {
			((Screen) screens.elementAt(i)).release();
		}
	}

	/**
	 * The root screen.
	 */
	public final RootScreen getRootScreen() {
		return engine.rootScreen;
	}

	/**
	 * This view.
	 */
	public final CanvasView getCanvas() {
		return this;
	}

	/**
	 * The focused item.
	 */
	public final Item getNavigator() {
		return focus == -1 ? null : ((Screen) screens.elementAt(focus)).item;
	}

	/**
	 * The view entry.
	 */
	public final Object getSource() {
		return entry;
	}
}
