/*
 * Opens the text box of each input field on view 0 by setting the focus and pressing FIRE. It then
 * fires the box's private commands by reflection and reads the result back, both as the view's
 * text and as the item's value attribute.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * Text input through the fields of view 0.
 */
public class TextInputScreenTest {

	/**
	 * The shown view.
	 */
	static CanvasView view() throws Exception {
		return Phone.start().rootScreen.view;
	}

	/**
	 * Focus input field n, press FIRE and give the box shown.
	 */
	static TextBox open(int n) throws Exception {
		RootScreen root = Phone.start().rootScreen;
		// Sets the focus directly, which bypasses UP and DOWN navigation.
		root.view.focus = n;
		root.keyPressed(root.getKeyCode(Canvas.FIRE));
		return (TextBox) shown(TextBox.class);
	}

	/**
	 * Wait until the display shows a displayable of that class.
	 */
	static Object shown(Class c) throws Exception {
		Display display = Display.getDisplay((MIDlet) Phone.start().midlet);
		// The display change may come later, so this polls for up to 100 times 20 ms and then
		// returns whatever is current.
		for (int i = 0; i < 100 && !c.isInstance(display.getCurrent()); i++) { Thread.sleep(20); }
		return display.getCurrent();
	}

	/**
	 * Fire a command of the field's box.
	 */
	static void press(int n, String command) throws Exception {
		TextInputScreen screen = (TextInputScreen) view().screens.elementAt(n);
		Field f = TextInputScreen.class.getDeclaredField(command);
		f.setAccessible(true);
		Field box = TextInputScreen.class.getDeclaredField("textBox");
		box.setAccessible(true);
		// commandAction is called directly with the screen's own box, as the phone would call it.
		screen.commandAction((Command) f.get(screen), (TextBox) box.get(screen));
	}

	/**
	 * The text that field n shows.
	 */
	static String text(int n) throws Exception {
		// The "|" is escaped because split takes a regex, and index n matches the screen index.
		return Phone.texts(Phone.start()).split("\\|")[n];
	}

	@Test
	public void fieldsTakeTypedValues() throws Exception {
		open(2).setString("Zoe");
		press(2, "okCommand");
		assertSame(Phone.start().rootScreen, shown(RootScreen.class));
		// The shown text is a space followed by the stored value.
		assertEquals(" Zoe", text(2));
		TextBox box = open(3);
		assertEquals(TextField.NUMERIC, box.getConstraints());
		box.setString("7");
		press(3, "okCommand");
		shown(RootScreen.class);
		assertEquals(" 7", text(3));
		open(2).setString("");
		press(2, "okCommand");
		shown(RootScreen.class);
		// Confirming an empty box stores an empty string, not null.
		assertEquals("", view().getNavigator().getAttribute("value"));
	}

	@Test
	public void cancelKeepsStoredValueAndClearEmpties() throws Exception {
		TextBox box = open(3);
		String stored = view().getNavigator().getAttribute("value");
		box.setString("99");
		press(3, "clearCommand");
		assertEquals(0, box.size());
		press(3, "cancelCommand");
		// Cancel puts the stored value back into the box, undoing both the typing and the Clear.
		assertEquals(stored, box.getString());
		shown(RootScreen.class);
		assertEquals(" " + stored, text(3));
	}

	@Test
	public void passwordIsMasked() throws Exception {
		TextBox box = open(4);
		assertEquals(TextField.PASSWORD, box.getConstraints());
		box.setString("abc");
		press(4, "okCommand");
		shown(RootScreen.class);
		assertEquals("abc", view().getNavigator().getAttribute("value"));
		// The view masks the password with asterisks, while the attribute keeps the typed text.
		assertTrue(text(4).matches("\\*+"));
	}
}
