package unnamed;

/**
 * Takes the value that a screen edited.
 */
public interface ValueReceiver {

	/**
	 * Item keeps the value as its value attribute.
	 */
	public void setValue(String kind, String value);
}
