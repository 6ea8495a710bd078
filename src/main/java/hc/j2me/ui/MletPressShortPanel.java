/*
 * A two-icon press menu for Mlet. Icon 0 shuts down the context and icon 1 cancels; both return 1,
 * and any other index returns 2.
 */
package hc.j2me.ui;

import hc.core.ContextManager;
import hc.j2me.load.Mlet;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

public class MletPressShortPanel extends PressShortPanel {
	public MletPressShortPanel(final Mlet hcGameCanvas, LayerManager lm,
			Layer cursor, int width, int iconLeft, int iconSize) {
		super(width, hcGameCanvas, 2);

		buildShortSprite(lm, cursor, width, iconLeft,
				iconSize, new String[] { "/hc/j2me/res/" + "exit_" + iconSize
						+ ".png", "/hc/j2me/res/" + "cancel_" + iconSize
						+ ".png" });
	}

	public int actionIconIdx(int iconIdx) {
		int r = 1;
		if (iconIdx == 0) {
			ContextManager.notifyShutdown();
		} else if (iconIdx == 1) {// Cancel
		} else {
			r = 2;
		}
		return r;
	}
}
