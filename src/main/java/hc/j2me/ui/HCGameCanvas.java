/*
 * Interface for canvases that can redraw their screen immediately.
 */
package hc.j2me.ui;

public interface HCGameCanvas {

	public void refreshScreenDirect();
}
