package unnamed;

/**
 * The application's strings.
 */
public final class StringTable {

	/**
	 * Names of the Back, Exit and previous document commands.
	 */
	public String backCommandName, exitCommandName, prevDocCommandName;

	/**
	 * Text shown while the document loads.
	 */
	String loadingText;

	/**
	 * Set the loading text.
	 */
	public final void setLoadingText(String text) {
		// RootScreen paints this while no view is shown.
		loadingText = text;
	}
}
