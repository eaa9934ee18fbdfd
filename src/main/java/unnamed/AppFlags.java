package unnamed;

/**
 * Flags of the loaded document.
 */
public final class AppFlags {

	/**
	 * XML data files may be read from the package's file table.
	 */
	public static boolean cached;
}
