package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Shows an item's text on a view.
 */
public class Screen implements Refreshable {

	/**
	 * The item shown.
	 */
	public Item item;

	/**
	 * The view that hosts this screen.
	 */
	public AppHost host;

	/**
	 * Whether a command was handled, and the state of this screen.
	 */
	public boolean handled;
	public int stateCode;

	/**
	 * Constructor.
	 */
	public Screen(ScreenOwner owner) {
		item = (Item) owner;
		host = owner.getHost();
	}

	/**
	 * The item's text, resolved.
	 */
	public String getText() {
		// The text attribute indexes engine.texts and defaults to 0. The screen passes itself so
		// that loading data can repaint it.
		return item.resolve(item.engine.texts[item.getIntAttribute("text")][0], this, null);
	}

	/**
	 * No key is taken.
	 */
	public boolean isInputAllowed(int key) {
		// A plain screen takes no key, so it never gets focus.
		return false;
	}

	/**
	 * Show this screen's own displayable, if any.
	 */
	public void show() { }

	/**
	 * Paint the focus border.
	 */
	public void paintBorder(Graphics gr, int[] b) {
		gr.drawRect(b[0], b[1], b[2], b[3]);
	}

	/**
	 * Ready this screen before it is painted.
	 */
	public void init(String fw) { }

	/**
	 * Release memory allocated by this screen.
	 */
	public void release() { }

	/**
	 * Go back to the view.
	 */
	public void goBack() {
		// Puts the root screen back, then repaints so that a value changed meanwhile is shown.
		Display.getDisplay((MIDlet) host.getRootScreen().engine.midlet).setCurrent(host.getRootScreen());
		onRefresh();
	}

	/**
	 * Repaint the view.
	 */
	public void onRefresh() {
		host.getRootScreen().repaint();
	}
}
