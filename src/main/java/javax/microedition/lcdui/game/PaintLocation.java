/*
 * Holds a mutable x and y pair in package-visible fields.
 */
package javax.microedition.lcdui.game;

public class PaintLocation {

	int x;
	int y;

}
