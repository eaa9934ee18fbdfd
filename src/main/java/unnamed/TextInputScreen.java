/*
 * A screen that edits an item's "value" attribute in a native TextBox. init reads the item's
 * "type" attribute as the input mode, and show turns it into TextBox constraints (1 numeric, 2
 * password, otherwise any) and makes the box current. commandAction clears the box, writes its
 * text back through ValueReceiver on Ok, restores the value on Cancel, and then shows the root
 * screen again. getText returns the resolved value, masked with asterisks in password mode.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The TextInputScreen
 */
public final class TextInputScreen extends Screen implements CommandListener {

	/**
	 * This initializer runs after the Screen constructor, so it reads item as that constructor
	 * leaves it; the box holds at most 120 characters.
	 */
	private TextBox textBox = new TextBox("Text Input Box", item.getAttribute("value"), 120, TextField.ANY);

	/**
	 * Ok command.
	 */
	private Command okCommand = new Command("Ok", Command.OK, 1);

	/**
	 * Cancel command.
	 */
	private Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

	/**
	 * Clear command.
	 */
	private Command clearCommand = new Command("Clear", Command.SCREEN, 1);

	/**
	 * Input mode.
	 */
	private int inputMode;

	/**
	 * Constructor.
	 */
	public TextInputScreen(ScreenOwner owner) {

		super(owner);

		textBox.addCommand(okCommand);
		textBox.addCommand(cancelCommand);
		textBox.addCommand(clearCommand);
		textBox.setCommandListener(this);

	}

	/**
	 * Get input text.
	 */
	public final String getText() {
		String text = item.getAttribute("value");
		text = text.trim();
		textBox.setString(text);

		// The value is resolved with a leading space before masking, so in password mode the count
		// of asterisks follows the resolved length.
		text = item.resolve(" " + text, this, null);
		if (inputMode == 2) {//Password
			int len = text.length();
			StringBuffer sb = new StringBuffer(len);
			for (int i = 0; i < len; i++) {
				sb.append('*');
			}
			text = sb.toString();
		}
		return text;
	}
  /**
   * Input is allowed.
   */
	public final boolean isInputAllowed(int key) {

		// The arrows are kept from the text input; all other game actions are accepted.
		return (key != Canvas.DOWN &&
			key != Canvas.UP &&
			key != Canvas.RIGHT &&
			key != Canvas.LEFT);
	}
	/**
   * Show.
	 */
	public final void show() {
		if (inputMode == 1) {//Numeric
			textBox.setConstraints(TextField.NUMERIC);
		} else if (inputMode == 2) {
			textBox.setConstraints(TextField.PASSWORD);
		} else {
			textBox.setConstraints(TextField.ANY);
		}
		Display.getDisplay((MIDlet) host.getRootScreen().engine.midlet).setCurrent(textBox);
	}
  /**
   * Command action.
   */
	public final void commandAction(Command cmd, Displayable displayable) {
		if (displayable == textBox) {
			if (cmd == clearCommand) {
				textBox.delete(0, textBox.size());
			} else {
				if (cmd == okCommand) {
					((ValueReceiver) item).setValue((inputMode == 1 ? "12" : "1"), textBox.getString());
				  goBack();
				} else if (cmd == cancelCommand) {
					textBox.setString(item.getAttribute("value"));
				}
				Display.getDisplay((MIDlet) host.getRootScreen().engine.midlet).setCurrent(host.getRootScreen());
			}
		}
	  handled = false;
	}
	/**
	 * Initialize.
	 */
	public final void init(String fw) {

		// The mode is read only here, so show and getText use the mode from the last init.
		inputMode = item.getIntAttribute("type");
		super.init(fw);
		stateCode = 5;

	}
  /**
   * Paint border.
   */
	public final void paintBorder(Graphics gr, int[] b) {
		gr.setColor(0x888800);
		gr.drawRect(b[0], b[1], b[2], b[3]);
	}

  /**
   * Release memory allocated by this screen.
   */
	public final void release() {

		super.release();

		textBox = null;

		okCommand = null;

		cancelCommand = null;

		clearCommand = null;

	}

}
