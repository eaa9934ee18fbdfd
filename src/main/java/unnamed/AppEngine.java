package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The engine: holds the document's tables and shows its views.
 */
public final class AppEngine {

	/**
	 * The MIDlet.
	 */
	public Object midlet;

	/**
	 * Entries of views, commands, styles and texts.
	 */
	public String[][] views, commands, styles, texts;

	/**
	 * Fonts of the document.
	 */
	public static Font[] fonts;

	/**
	 * XML data items by ID.
	 */
	public Hashtable xmlItems;

	/**
	 * The first XML data item made.
	 */
	public XmlDataItem firstXmlItem;

	/**
	 * Loader of network XML files.
	 */
	public XmlLoader xmlLoader;

	/**
	 * The application's strings.
	 */
	public StringTable strings;

	/**
	 * The screen that shows the views.
	 */
	public RootScreen rootScreen;

	/**
	 * Entries of the views left, for Back.
	 */
	Vector history = new Vector();

	/**
	 * Bytes of the loaded packages.
	 */
	private byte[][] packages = new byte[1][];

	/**
	 * Offset of the file table in package 0.
	 */
	private int addressOffset;

	/**
	 * Names and bytes of the package's files.
	 */
	private String[] fileNames = new String[0];
	/**
	 * Parallel to fileNames: files[i] holds the bytes of fileNames[i]. Both are filled by
	 * finishLoad.
	 */
	private byte[][] files;

	/**
	 * Constructor.
	 */
	public AppEngine(Object midlet) {
		this.midlet = midlet;
	}

	/**
	 * Load the strings and show the root screen.
	 */
	public final void initialize() {
		// The strings must exist before RootScreen is made, because its constructor reads the Back
		// and Exit names.
		strings = new StringTable();
		new AppStringLoader().loadStrings(strings);
		rootScreen = new RootScreen(this);
		Display.getDisplay((MIDlet) midlet).setCurrent(rootScreen);
	}

	/**
	 * Read the bytes of a package.
	 */
	public final void loadPackage(int slot, String name) {
		try {
			InputStream is = getClass().getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream. A missing
			// resource or a slot outside the array ends in the catch and leaves the slot
			// unchanged.
			for (int n; (n = is.read(b)) > 0; ) { out.write(b, 0, n); }
			is.close();
			packages[slot] = out.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keep the file record.
	 */
	public final void addRecord(short fileId, short lcid, byte dataFlags, int addressOffset, String defaultFile) {
		this.addressOffset = addressOffset;
		// Bit value 2 of dataFlags sets the flag. For example, flags 2 or 3 set it, and 0 or 1
		// clear it.
		AppFlags.cached = (dataFlags & 2) != 0;
	}

	/**
	 * Make the fonts from their face, style and size.
	 */
	public static void loadFonts(String[][] res) {
		fonts = new Font[res.length];
		for (int i = 0; i < res.length; i++) {
			// Each row is face, style and size, as decimal strings of the Font constants. The row
			// index is the font number that styles refer to.
			fonts[i] = Font.getFont(Integer.parseInt(res[i][0]), Integer.parseInt(res[i][1]), Integer.parseInt(res[i][2]));
		}
	}

	/**
	 * Set the views.
	 */
	public final void setViews(String[][] res) {
		views = res;
	}

	/**
	 * Set the commands.
	 */
	public final void setCommands(String[][] res) {
		commands = res;
	}

	/**
	 * Set the styles.
	 */
	public final void setStyles(String[][] res) {
		styles = res;
	}

	/**
	 * Set the texts, followed by the appended ones if any.
	 */
	public final void setTexts(String[][] res, String[][] appended) {
		if (appended != null) {
			// For example, 3 texts plus 2 appended give 5, with the appended ones at indexes 3 and
			// 4, so earlier text indexes stay valid.
			String[][] all = new String[res.length + appended.length][];
			System.arraycopy(res, 0, all, 0, res.length);
			System.arraycopy(appended, 0, all, res.length, appended.length);
			res = all;
		}
		texts = res;
	}

	/**
	 * Append texts.
	 */
	public final void appendTexts(String[][] res) {
		// Texts must already be set; with texts null this throws.
		setTexts(texts, res);
	}

	/**
	 * Read the file table of package 0.
	 */
	public final void finishLoad() {
		try {
			byte[] p = packages[0];
			// The table starts at addressOffset, so addRecord must run first. The table holds an
			// int count, then for each file a UTF name, an int length and the bytes.
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(p, addressOffset, p.length - addressOffset));
			int n = dis.readInt();
			String[] names = new String[n];
			files = new byte[n][];
			for (int i = 0; i < n; i++) {
				names[i] = dis.readUTF();
				files[i] = new byte[dis.readInt()];
				dis.readFully(files[i]);
			}
			// Names are published only after every file is read. A failed read leaves the empty
			// table, so findResource keeps answering -1.
			fileNames = names;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Index of a file of the package, -1 when absent.
	 */
	public final int findResource(String name) {
		// Searches from the end, so among duplicate names the last one wins.
		for (int i = fileNames.length - 1; i >= 0; i--) {
			if (fileNames[i].equals(name)) { return i; }
		}
		return -1;
	}

	/**
	 * Bytes of a file of the package.
	 */
	public final byte[] getResource(int index, boolean disableImageDecimation) {
		return files[index];
	}

	/**
	 * Show a view, keeping the one it leaves for Back.
	 */
	public final void startScreen(int view) {
		show(views[view], true);
	}

	/**
	 * Show a view entry; the view left is released, and kept for Back if keep is set.
	 */
	final void show(String[] entry, boolean keep) {
		// The old view is taken before the new one is set, so it can still be released and, with
		// keep, pushed onto history.
		CanvasView left = rootScreen.view;
		rootScreen.setView(new CanvasView(this, entry));
		if (left != null) {
			// Back passes keep as false, so going back does not push the view it leaves.
			if (keep) { history.addElement(left.getSource()); }
			left.release();
		}
	}

	/**
	 * Drop the documents that may be freed.
	 */
	public final void pause() {
		for (Enumeration e = xmlItemList(); e.hasMoreElements(); ) {
			((XmlDataItem) e.nextElement()).releaseIfLowMemory();
		}
	}

	/**
	 * Unload the XML items and release the shown screens.
	 */
	public final void shutdown() {
		for (Enumeration e = xmlItemList(); e.hasMoreElements(); ) {
			((XmlDataItem) e.nextElement()).unload();
		}
		CanvasView shown = rootScreen.view;
		// The view is cleared before release, so paint shows the loading text rather than released
		// screens.
		rootScreen.view = null;
		if (shown != null) { shown.release(); }
	}

	/**
	 * The XML items.
	 */
	private Enumeration xmlItemList() {
		// xmlItems is null until an XML item is made; an empty table then gives an empty
		// enumeration.
		return (xmlItems == null ? new Hashtable() : xmlItems).elements();
	}

	/**
	 * Make the XML loader.
	 */
	public final void initLoader() {
		xmlLoader = new XmlLoader();
	}
}
