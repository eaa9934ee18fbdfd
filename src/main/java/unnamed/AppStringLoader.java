/*
 * Reads key/value UTF string pairs from the /jmm_appString.jmc resource until the key equals the
 * end marker, and copies four recognized keys into a StringTable: the loading text through its
 * setter, the three command names through fields. The value of an unknown key is still read, so
 * the next read is again a key.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/*******************************************************************************
 * app String Loader.
 *******************************************************************************/

public final class AppStringLoader {

	/**
	 * End-of-Data tag of the localized string archive.
	 */
	private String endMarker = "_EOD";

	/**
	 * Load string table for a locale.
	 */
	public final void loadStrings(StringTable stringTable) {

		InputStream is = null;
		DataInputStream dis = null;

		try {

			is = this.getClass().getResourceAsStream("/jmm_appString.jmc");

			dis = new DataInputStream(is);

			String key = dis.readUTF();

			while (!key.equals(endMarker)) {

				String value = dis.readUTF();

				if (key.equals("APP_LOADING")) {
					stringTable.setLoadingText(value);
				} else if (key.equals("APP_BACK_CMD_NAME")) {
					stringTable.backCommandName = value;
				} else if (key.equals("APP_EXIT_CMD_NAME")) {
					stringTable.exitCommandName = value;
				} else if (key.equals("PREV_JMM_DOC_CMD_NAME")) {
					stringTable.prevDocCommandName = value;
				}

				key = dis.readUTF();
			}

		} catch (Exception ex) {
			// A missing resource (a null stream) or a stream that ends before the marker lands
			// here, and values already applied stay in the table.
			ex.printStackTrace();
		} finally {

			if (dis != null) {
				try {
					dis.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}

		}

	}

}
