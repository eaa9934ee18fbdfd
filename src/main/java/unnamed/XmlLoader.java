package unnamed;

import javax.microedition.io.Connector;

/**
 * Reads XML files from the network.
 */
public final class XmlLoader {

	/**
	 * Give the item an empty document, then read the URL in a thread and refresh the host.
	 */
	public final void fetch(final XmlDataItem item, final Refreshable host, final String url) {
		// The empty document is set first, so readers find no data rather than null while the read
		// runs.
		item.document = new XmlDocument();
		new Thread(new Runnable() {
			public void run() {
				try {
					item.parseXml(Connector.openInputStream(url));
					// Refresh runs only after a successful parse; failures are only printed.
					host.onRefresh();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
}
