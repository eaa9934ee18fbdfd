package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tellazo.mobile.application.Ctmanmobile;

/**
 * The canvas that paints the shown view and takes its keys and commands.
 */
public final class RootScreen extends Canvas implements CommandListener {

	/**
	 * The engine.
	 */
	public AppEngine engine;

	/**
	 * The shown view, null while loading.
	 */
	public CanvasView view;

	/**
	 * Back, Exit and the document's commands.
	 */
	Command backCommand, exitCommand;
	/**
	 * Parallel to engine.commands: viewCommands[i] opens the view named in commands[i][1].
	 */
	Command[] viewCommands;

	/**
	 * Constructor.
	 */
	public RootScreen(AppEngine engine) {
		this.engine = engine;
		// engine.strings must be set before this constructor runs.
		addCommand(backCommand = new Command(engine.strings.backCommandName, Command.BACK, 1));
		addCommand(exitCommand = new Command(engine.strings.exitCommandName, Command.EXIT, 1));
		setCommandListener(this);
	}

	/**
	 * Show a view; the document's commands are added with the first.
	 */
	final void setView(CanvasView v) {
		// Commands are added once, with the first view, so engine.commands must be set by then.
		if (viewCommands == null) {
			String[][] c = engine.commands;
			viewCommands = new Command[c.length];
			for (int i = 0; i < c.length; i++) {
				// Priority i + 2 places these after Back and Exit, which have priority 1.
				addCommand(viewCommands[i] = new Command(c[i][0], Command.SCREEN, i + 2));
			}
		}
		view = v;
		repaint();
	}

	/**
	 * Paint the loading text, or the view's title and screens.
	 */
	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.setFont(Font.getDefaultFont());
		// Read once into a local, so a view swapped in during painting is not mixed into this
		// paint.
		CanvasView v = view;
		if (v == null) {
			g.drawString(engine.strings.loadingText, 0, 0, Graphics.TOP | Graphics.LEFT);
			return;
		}
		g.drawString(((String[]) v.getSource())[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		int y = g.getFont().getHeight() + 2;
		for (int i = 0; i < v.screens.size(); i++) {
			Screen s = (Screen) v.screens.elementAt(i);
			// A style row is a font index, then an RGB hex value. For example, {"1","000080"}
			// paints with fonts[1] in 0x000080. An item without a style attribute uses row 0.
			String[] style = engine.styles[s.item.getIntAttribute("style")];
			Font f = AppEngine.fonts[Integer.parseInt(style[0])];
			g.setFont(f);
			g.setColor(Integer.parseInt(style[1], 16));
			g.drawString(s.getText(), 2, y, Graphics.TOP | Graphics.LEFT);
			if (i == v.focus) { s.paintBorder(g, new int[] {0, y, getWidth() - 1, f.getHeight()}); }
			y += f.getHeight() + 2;
		}
	}

	/**
	 * UP and DOWN move the focus among the input screens; other keys go to the focused one.
	 */
	protected void keyPressed(int keyCode) {
		CanvasView v = view;
		int action = getGameAction(keyCode);
		if (v == null) { return; }
		if (action == UP || action == DOWN) {
			int step = (action == UP ? -1 : 1);
			// Skips screens that do not take FIRE and stops at either end, without wrapping.
			for (int i = v.focus + step; i >= 0 && i < v.screens.size(); i += step) {
				if (((Screen) v.screens.elementAt(i)).isInputAllowed(FIRE)) { v.focus = i; break; }
			}
			repaint();
		} else if (v.focus != -1) {
			Screen s = (Screen) v.screens.elementAt(v.focus);
			// Other keys reach the focused screen only if it accepts that action.
			if (s.isInputAllowed(action)) { s.show(); }
		}
	}

	/**
	 * Open a command's view, go Back, or Exit.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			// Shutdown runs before the MIDlet is destroyed, so XML items are unloaded and screens
			// released.
			engine.shutdown();
			((Ctmanmobile) engine.midlet).notifyAppDestroyed();
		} else if (c == backCommand) {
			int n = engine.history.size();
			if (n > 0) {
				// History is a stack: the last view left is shown again, and with keep false it is
				// not pushed again.
				String[] entry = (String[]) engine.history.elementAt(n - 1);
				engine.history.removeElementAt(n - 1);
				engine.show(entry, false);
			}
		} else {
			for (int i = 0; i < viewCommands.length; i++) {
				if (c == viewCommands[i]) { engine.startScreen(Integer.parseInt(engine.commands[i][1])); }
			}
		}
	}
}
