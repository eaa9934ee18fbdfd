/*
 * Starts the MIDlet once through Phone.start and checks three things: that the document's fonts,
 * styles, commands, views, texts and package file table reach the shared engine; that a pause
 * followed by a start keeps that engine; and that a hand-built stream of sections replaces only
 * the tables whose section is well formed.
 */
package tellazo.mobile.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AppEngine;
import unnamed.AppFlags;
import unnamed.Phone;

/**
 * The MIDlet's start and how its document reaches the engine.
 */
public class CtmanmobileTest {

	@Test
	public void startShowsViewZero() throws Exception {
		// Phone.start launches the MIDlet only once per JVM, so every test here works on the same
		// engine.
		AppEngine engine = Phone.start();
		assertEquals("Home", ((String[]) engine.rootScreen.view.getSource())[0]);
		Ctmanmobile app = (Ctmanmobile) MIDletBridge.getCurrentMIDlet();
		MIDletBridge.getMIDletAccess(app).pauseApp();
		MIDletBridge.getMIDletAccess(app).startApp();
		assertSame(engine, Ctmanmobile.getEngine(app));
		// Texts of view 0's screens are joined by "|", and only the start is checked because later
		// fields follow.
		assertTrue(Phone.texts(engine).startsWith("Welcome|First: Ann| Ann| 42|"));
	}

	@Test
	public void documentReachesEngine() throws Exception {
		AppEngine engine = Phone.start();
		Ctmanmobile app = (Ctmanmobile) MIDletBridge.getCurrentMIDlet();
		assertEquals(Font.SIZE_LARGE, AppEngine.fonts[1].getSize());
		assertTrue(AppEngine.fonts[1].isBold());
		// A style is a font index and a colour in hex, which RootScreen.paint parses with radix
		// 16.
		assertArrayEquals(new String[] {"1", "000080"}, engine.styles[1]);
		// A command is a label and a view index, which commandAction passes to startScreen.
		assertArrayEquals(new String[] {"Network", "2"}, engine.commands[1]);
		assertEquals(3, engine.views.length);
		assertEquals("News: {net:/news/title}", engine.texts[4][0]);
		// addRecord sets this flag when bit 2 of dataFlags is on.
		assertTrue(AppFlags.cached);
		int index = app.findIResFromName("pack.xml");
		assertEquals(-1, app.findIResFromName("people.xml"));
		assertTrue(new String(app.getIResource(index, false)).startsWith("<pack><item>"));
		// After a reload, the text table must hold exactly 5 entries.
		Ctmanmobile.loadDocumentFor(app);
		assertEquals(5, engine.texts.length);
	}

	@Test
	public void badSectionsAreDropped() throws Exception {
		AppEngine engine = Phone.start();
		Ctmanmobile app = (Ctmanmobile) MIDletBridge.getCurrentMIDlet();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The header bytes are written as the reader expects, and their values play no part in the
		// checks.
		out.write(new byte[7]);
		out.writeInt(0);
		out.writeUTF("");
		out.writeInt(0);
		section(out, "_C", new String[] {"Lost", "_C_I", "Lost", "0"});
		section(out, "_X", new String[] {"_V_I", "Unknown"});
		section(out, "_S", new String[] {"_S_I", "0", "FF0000"});
		out.writeUTF("_EOD");
		String[][] commands = engine.commands;
		// readEntries is private, so it is reached by reflection.
		Method read = Ctmanmobile.class.getDeclaredMethod("readEntries", InputStream.class);
		read.setAccessible(true);
		read.invoke(app, new ByteArrayInputStream(bytes.toByteArray()));
		// The malformed _C section must leave the very same commands array in place.
		assertSame(commands, engine.commands);
		assertEquals("FF0000", engine.styles[0][1]);
		// The _S section replaces the whole style table with its single entry, and the unknown _X
		// section adds nothing.
		assertEquals(1, engine.styles.length);
		// Reloads the full document so that later tests sharing this engine see it again.
		Ctmanmobile.loadDocumentFor(app);
	}

	/**
	 * Write a section.
	 */
	static void section(DataOutputStream out, String tag, String[] values) throws Exception {
		// The body is built first so that its byte count can be written before it, and it ends
		// with the _EFP marker.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		for (int i = 0; i < values.length; i++) { b.writeUTF(values[i]); }
		b.writeUTF("_EFP");
		out.writeUTF(tag);
		out.writeInt(body.size());
		body.writeTo(out);
	}
}
