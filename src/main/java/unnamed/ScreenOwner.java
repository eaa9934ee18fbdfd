package unnamed;

/**
 * The item that a screen shows.
 */
public interface ScreenOwner {

	/**
	 * The Screen constructor reads this, so the host must be set before a screen is made.
	 */
	public AppHost getHost();
}
