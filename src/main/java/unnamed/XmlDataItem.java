package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * An item holding XML data loaded into a document.
 */
public final class XmlDataItem extends Item implements Refreshable {

	/**
	 * The DOM document representing this XmlDataItem.
	 */
	public XmlDocument document;

	/**
	 * Constructor. Construct an instance of this item and register into
	 * item index hashtable of the application engine.
	 */
	public XmlDataItem(AppEngine engine, String id) {
		super(engine, "XmlData");
		setAttribute("ID", id);
		// The first XML item created also becomes the engine's first item.
		if (engine.xmlItems == null) {
			engine.xmlItems = new Hashtable(1);
			engine.firstXmlItem = this;
		}
		engine.xmlItems.put(id, this);
	}
	/**
	 * Load this XML document into DOM tree model.
	 */
	public final XmlDocument load(Refreshable host) {
		if (document == null) {
			InputStream is = null;
			String filename = getAttribute("FileName").trim();
			int rp;
			// A cached resource is used only when caching is on and the file name is found among
			// the resources.
			if (AppFlags.cached && (rp = findResourceIndex(filename, this)) != -1) {
				byte[] data;
				if ((data = engine.getResource(rp, false)) != null) {
					try {
						is = new ByteArrayInputStream(data); } catch (Exception ex) { }
				}
			}
			if (is == null) { //no cached resource file
				String source;
				// "resource:/a.xml" loads "/a.xml" from the application package.
				if ((source = resolve(filename, this, null)).startsWith("resource:")) {//app resource file
					String file = source.substring("resource:".length());
					is = getClass().getResourceAsStream(file);
				} else if (source.startsWith("http://") || source.startsWith("https://")) {//network source file
					try {
						if (engine.xmlLoader == null) { engine.initLoader(); }
						host.onRefresh();
						// The loader gives an empty document at once, so painting does not fetch
						// again; the data replace it when they arrive.
						engine.xmlLoader.fetch(this, host, source);
					} catch (Exception ex) {ex.printStackTrace(); }
				}
			}
			parseXml(is);
		}
		return document;
	}
	/**
	 * Parse an xml inputStream.
	 */
	public final void parseXml(InputStream is) {

		if (is != null) {

			InputStreamReader isr = null;
			try {

				isr = new InputStreamReader(is);

				XmlParser par = new XmlParser();

				par.parse(isr);

				document = new XmlDocument();
				document.loadFrom(par);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (isr != null) {
					// The reader also closes the underlying stream.
					try { isr.close(); System.gc(); } catch (IOException ioe) { ioe.printStackTrace(); }
				}
			}

		}

	}
	/**
	 * Unload this item.
	 */
	public final void unload() {
		document = null;
	}
  /**
   * Refresh.
   */
	public final void onRefresh() { }
  /**
   * Release the document if the memoryManager attribute is "free".
   */
	public final void releaseIfLowMemory() {

		String memoryManager = getAttribute("memoryManager");
		// Only the value "free" lets the document be dropped; it is loaded again on the next load
		// call.
		if (memoryManager != null && memoryManager.equals("free")) {
			document = null;
		}

	}

}
