/*
 * An Item with no label whose content is a blank View with a minimum width and height, leaving a
 * gap in a Form.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

public class Spacer extends Item {

	private final int minWidth;
	private final int minHeight;

	public Spacer(int minWidth, int minHeight) {
		// Item's syncView hides the null label.
		super(null);
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	View buildContent(Context ctx) {
		View space = new View(ctx);
		space.setMinimumWidth(minWidth);
		space.setMinimumHeight(minHeight);
		return space;
	}
}
