/*
 * Exposes a host's root screen, canvas, navigator item and source.
 */
package unnamed;

public interface AppHost {

	public RootScreen getRootScreen();

	public CanvasView getCanvas();

	public Item getNavigator();

	public Object getSource();
}
