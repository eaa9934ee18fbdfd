package unnamed;

/**
 * Something that is shown again when its data change.
 */
public interface Refreshable {

	/**
	 * XmlLoader calls this from its own thread after a parse.
	 */
	public void onRefresh();
}
