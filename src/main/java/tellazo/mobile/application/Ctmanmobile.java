package tellazo.mobile.application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.AppEngine;
import unnamed.AppFlags;

/**
 * The Ctmanmobile is the MIDlet class of the application.
 */
public class Ctmanmobile extends MIDlet {

	/**
	 * Data Section Tags.
	 */
	private String
			efpTag = "_EFP",
			endTag = "_EOD",
			fontIdTag = "_FNT_I",
			viewIdTag = "_V_I",
			cmdIdTag = "_C_I",
			styleIdTag = "_S_I",
			textIdTag = "_T_I",
			fontTag = "_FNT",
			viewTag = "_V",
			cmdTag = "_C",
			styleTag = "_S",
			textTag = "_T";

	/**
	 * The AppEngine this Ctmanmobile controls.
	 */
	private AppEngine engine;

	/**
	 * Flag determining whether this load is first
	 * pass.
	 */
	private boolean firstPass;

	/**
	 * Destroy the mobile application.
	 */
	public void destroyApp(boolean unconditionalExit) {
		engine.shutdown();
		System.gc();
	}

	/**
	 * Pause the mobile application.
	 */
	public void pauseApp() {

		engine.pause();
	}
	/**
	 * Start the mobile application: create the engine and
	 * load the document in a new thread; a resume keeps them.
	 */
	public void startApp() {
		
		if (engine != null) { return; }
		//create engine for the application
		engine = new AppEngine(this);
		//initialize the engine
		engine.initialize();
		//create a thread for loading and start the thread
		new Thread(new Runnable() {
			public void run() {
				// Package loading, document reading and showing the first screen must run in this
				// order: the screen needs the views, commands, styles and texts that readDocument
				// hands to the engine.
				engine.loadPackage(0, "/Ctmanmobile.jmm");
				loadDocument();
				engine.startScreen(0);
			}
		}).start();
	}
   /**
    * Kill the mobile application.
    */
	public void notifyAppDestroyed() {
		notifyDestroyed();
	}
   /**
    * Does nothing.
    */
	public void freeIResources() {
	}
   /**
    * Get the byte array data from a resource file associated
    * with the mobile documents.
    */
	public byte[] getIResource(int type, boolean disableImageDecimation) {

		return  engine.getResource(type, disableImageDecimation);
	}
   /**
    * find a resource file index associated
    * with the mobile documents.
    */
	public int findIResFromName(String name) {

		return  engine.findResource(name);
	}
   /**
    * Load current document DOM model
    * from the "/Ctmanmobile.jmm" resource.
    */
	private void loadDocument() {

		try {
			// Clears the cache flag so XML data items read their files directly rather than from
			// cached resources.
			AppFlags.cached = false;

		  readDocument("");

		  engine.finishLoad();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
   /**
    * Load a document DOM model.
    */
	public void readDocument(String name) throws IOException {

		InputStream is = null;
		try {

			// Reset on every read so the first text section replaces the engine's texts and any
			// later ones append to them.
			firstPass = true;
			is = getClass().getResourceAsStream("/Ctmanmobile.jmm");

			readEntries(is);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing here can throw, and that IOException escapes to the caller even though read
			// errors were caught.
			if (is != null) { is.close(); }
		}
	}
   /**
    * Read entries from the given input stream.
    */
	private void readEntries(InputStream is) throws IOException {

		DataInputStream dis = new DataInputStream(is);

		// The layout is one byte, the record section, one int, then tagged sections until the end
		// tag; each skipped field must still be read to keep the stream aligned.
		dis.readByte();//skipped
		readRecord(dis);//read the record section

		//read the rest of the File Archive
		dis.readInt();//skipped

		//read a section tag
		String sectionTag = dis.readUTF();

		while (!sectionTag.equals(endTag)) {

			// Each section body is length-prefixed and read fully into its own buffer, so a
			// section parser that stops early cannot desynchronise the outer stream.
			int entryLength = dis.readInt();

			byte[] buffer = new byte[entryLength];
			dis.readFully(buffer);

			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream sectionStream = new DataInputStream(bais);

			readSection(sectionStream, sectionTag);

			sectionStream.close();
			bais.close();

			// A stream that ends before the end tag throws EOFException here, which readDocument
			// catches and prints.
			sectionTag = dis.readUTF();
		}

	}
   /**
    * read the file record section.
    */
	private void readRecord(DataInputStream dis) throws IOException {

		dis.readByte();//skipped
		short fileId = dis.readShort();
	  short lcid = dis.readShort();
	  byte dataFlags = dis.readByte();
	  int addressOffset = dis.readInt();
	  String defaultFile = dis.readUTF();

	  engine.addRecord(fileId, lcid, dataFlags, addressOffset, defaultFile);

	}
   /**
    * read a section.
    */
	private void readSection(DataInputStream dis, String sectionTag) {

		try {

			String entryTag = dis.readUTF();

			Vector entries = new Vector(10);
			Vector entry = null;

			while (!entryTag.equals(efpTag)) {

			  if (entryTag.equals(cmdIdTag) || entryTag.equals(styleIdTag) || entryTag.equals(textIdTag)
                  || entryTag.equals(viewIdTag) || entryTag.equals(fontIdTag)) {

				// An id tag closes the previous entry group and opens a new one; every other tag
				// is a value of the current group.
				if (entry != null) { entries.addElement(entry); }
					entry = new Vector(5);

				} else {

					// A value tag before any id tag leaves entry null and throws; the catch below
					// then drops the whole section.
					entry.addElement(entryTag);

			  }

				entryTag = dis.readUTF();
		  }

	  // The last open group has no closing id tag, so it is added after the loop; with no id tags
	  // at all this adds null and the copy below fails.
	  entries.addElement(entry);

		  String[][] res;

		  int sz = entries.size();
	  if (sz <= 0) { return; }

		  res = new String[sz][];

		  for (int i = 0; i < sz; i++) {

				Vector l = (Vector) entries.elementAt(i);

			  String[] r = new String[l.size()];
			  l.copyInto(r);
		    res[i] = r;

		  }

		  if (sectionTag.equals(fontTag)) {

			 AppEngine.loadFonts(res);//load all fonts

		  } else if (sectionTag.equals(viewTag)) {

			 engine.setViews(res);

		  } else if (sectionTag.equals(cmdTag)) {

			 engine.setCommands(res);

		  } else if (sectionTag.equals(styleTag)) {

			 engine.setStyles(res);

		  } else if (sectionTag.equals(textTag)) {

			  // Only the first text section since readDocument started replaces the engine's
			  // texts; later ones are appended.
			  if (firstPass) { engine.setTexts(res, null); firstPass = false; } else {

					engine.appendTexts(res);

			  }

		  } else {

				// Unknown section tags are ignored once their bytes have been consumed.
				System.out.println(" ");

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

  /**
   * Get AppEngine for the application
   */
  public static AppEngine getEngine(Ctmanmobile app) {
    return app.engine;
  }

  /**
   * Force loading document.
   */
	public static void loadDocumentFor(Ctmanmobile app) {
		app.loadDocument();
	}

}
