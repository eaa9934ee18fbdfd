package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import tellazo.mobile.application.Ctmanmobile;

/**
 * Starts the MIDlet headless in MicroEmulator and reads its screen.
 */
public final class Phone {

	/**
	 * The engine of the MIDlet started in this JVM.
	 */
	private static AppEngine engine;

	/**
	 * Start the MIDlet once and wait until it shows view 0; gives its engine.
	 */
	public static AppEngine start() throws Exception {
		// The MIDlet starts once per JVM, and every test shares it and its state.
		if (engine == null) {
			Headless.main(new String[] {"--usesystemclassloader", Ctmanmobile.class.getName()});
			engine = Ctmanmobile.getEngine((Ctmanmobile) MIDletBridge.getCurrentMIDlet());
			// Waits up to 200 × 50 ms, that is 10 s, for view 0.
			for (int i = 0; i < 200 && engine.rootScreen.view == null; i++) { Thread.sleep(50); }
		}
		return engine;
	}

	/**
	 * Run a task on the phone's event thread, where painting runs and paths are selected.
	 */
	public static void serially(final Runnable task) throws Exception {
		final boolean[] done = new boolean[1];
		// callSerially runs the task on the event thread, so it does not race painting.
		Display.getDisplay((MIDlet) start().midlet).callSerially(new Runnable() {
			public void run() {
				task.run();
				done[0] = true;
			}
		});
		// Waits at most 100 × 20 ms, that is 2 s, then returns even if the task has not finished.
		for (int i = 0; i < 100 && !done[0]; i++) { Thread.sleep(20); }
	}

	/**
	 * Fire a command of the root screen, as the phone does.
	 */
	public static void command(final Command command) throws Exception {
		serially(new Runnable() {
			public void run() {
				engine.rootScreen.commandAction(command, engine.rootScreen);
			}
		});
	}

	/**
	 * The texts of the shown view's screens, joined by "|".
	 */
	public static String texts(AppEngine engine) throws Exception {
		final StringBuffer sb = new StringBuffer();
		// The view is read before the task runs, so the texts belong to the view shown now.
		final CanvasView view = engine.rootScreen.view;
		serially(new Runnable() {
			public void run() {
				for (int i = 0; i < view.screens.size(); i++) {
					sb.append(i == 0 ? "" : "|").append(((Screen) view.screens.elementAt(i)).getText());
				}
			}
		});
		return sb.toString();
	}

	/**
	 * Paint the root screen into an image and give its pixels.
	 */
	public static int[] paint(final RootScreen root) throws Exception {
		final int w = root.getWidth(), h = root.getHeight();
		final int[] rgb = new int[w * h];
		serially(new Runnable() {
			public void run() {
				Image image = Image.createImage(w, h);
				root.paint(image.getGraphics());
				image.getRGB(rgb, 0, w, 0, 0, w, h);
			}
		});
		return rgb;
	}

	/**
	 * Whether the pixels hold a colour.
	 */
	public static boolean has(int[] rgb, int colour) {
		for (int i = 0; i < rgb.length; i++) {
			// Alpha is masked off, so colour is compared as 0xRRGGBB.
			if ((rgb[i] & 0xFFFFFF) == colour) { return true; }
		}
		return false;
	}
}
