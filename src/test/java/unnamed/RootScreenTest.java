/*
 * Drives the shared running MIDlet through its views, keys, commands, pause and Exit. Tests run in
 * name order, so the test ending in Exit, which destroys the MIDlet, comes after the Back test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import tellazo.mobile.application.Ctmanmobile;

/**
 * Views, commands, keys, pause and Exit through the running MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RootScreenTest {

	/**
	 * The title of the shown view.
	 */
	static String title() throws Exception {
		return ((String[]) Phone.start().rootScreen.view.getSource())[0];
	}

	@Test
	public void backWithNoViewLeftStays() throws Exception {
		RootScreen root = Phone.start().rootScreen;
		// At start the history is empty, so commandAction's n > 0 check leaves Home shown.
		Phone.command(root.backCommand);
		assertEquals("Home", title());
	}

	@Test
	public void viewsCommandsBackPauseAndExit() throws Exception {
		AppEngine engine = Phone.start();
		RootScreen root = engine.rootScreen;
		int[] rgb = Phone.paint(root);
		// Both style colours must appear among the painted pixels.
		assertTrue(Phone.has(rgb, 0x000080));
		assertTrue(Phone.has(rgb, 0x888800));
		assertEquals("Ann", root.view.getNavigator().getAttribute("value"));
		// DOWN skips screens that take no FIRE and moves focus from the Ann field to the 42 field.
		root.keyPressed(root.getKeyCode(Canvas.DOWN));
		assertEquals("42", root.view.getNavigator().getAttribute("value"));
		root.keyPressed(root.getKeyCode(Canvas.UP));
		// The second UP finds no input screen above index 0, so focus stays on Ann.
		root.keyPressed(root.getKeyCode(Canvas.UP));
		assertEquals("Ann", root.view.getNavigator().getAttribute("value"));

		XmlDataItem people = (XmlDataItem) engine.xmlItems.get("people");
		assertNotNull(people.document);
		final Ctmanmobile app = (Ctmanmobile) MIDletBridge.getCurrentMIDlet();
		Phone.serially(new Runnable() {
			public void run() {
				app.pauseApp();
			}
		});
		// Pausing drops the document through releaseIfLowMemory.
		assertNull(people.document);
		Phone.paint(root);
		// Painting resolves the texts, which calls load on the item and brings the document back.
		assertNotNull(people.document);

		Phone.command(root.viewCommands[0]);
		assertEquals("Data", title());
		// The Data view was opened with keep set, so Back pops Home from the history.
		Phone.command(root.backCommand);
		assertEquals("Home", title());

		Phone.command(root.exitCommand);
		assertNull(people.document);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Ctmanmobile);
	}
}
