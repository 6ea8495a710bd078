/*
 * A five-icon press menu for HCCtrlGameCanvas: ctrl, shift, mouse move, right click and cancel.
 * actionIconIdx returns 1 for indices 0 to 4 and 2 for any other index.
 */
package hc.j2me.ui;

import hc.core.util.HCURLUtil;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

public class HCPressShortPanel extends PressShortPanel {
	public HCPressShortPanel(final HCCtrlGameCanvas hcGameCanvas,
			LayerManager lm, Layer cursor, int width,
			int iconLeft, int iconSize) {
		// The icon count of 5 matches the five image paths built below.
		super(width, hcGameCanvas, 5);

		buildShortSprite(lm, cursor, width, iconLeft,
				iconSize, new String[] { "/hc/j2me/res/" + "ctrl_" + iconSize
						+ ".png", "/hc/j2me/res/" + "sft_" + iconSize + ".png",
				"/hc/j2me/res/" + "m_mv_" + iconSize + ".png",
				"/hc/j2me/res/" + "mouse_rt_clk_" + iconSize + ".png",
				"/hc/j2me/res/" + "cancel_" + iconSize + ".png" });
	}

	private void clickAt(String rctrlAlias) {
		// Coordinates are absolute. For example, locX 100 plus pressX 20 sends "120".
		String x = String.valueOf(canvas.locX + pressX);// 绝对位置
		String y = String.valueOf(canvas.locY + pressY);
		HCURLUtil.sendCmd("_Send", new String[] {
				"rc", "x",
				"y" }, new String[] { rctrlAlias, x,
				y });
	}

	public int actionIconIdx(int iconIdx) {
		int r = 2;
		if (iconIdx == 0) {// 控制键
			clickAt("ctrl");

			r = 1;
		} else if (iconIdx == 1) {
			clickAt("shift");

			r = 1;
		} else if (iconIdx == 2) {// 移动鼠标
			((HCCtrlGameCanvas) canvas).sp_mouseMove_cursor.setPosition(pressX,
					pressY);
			((HCCtrlGameCanvas) canvas)
					.sendOutMouse(2);

			r = 1;
		} else if (iconIdx == 3) {// 鼠标右击
			((HCCtrlGameCanvas) canvas).sp_mouseMove_cursor.setPosition(pressX,
					pressY);
			((HCCtrlGameCanvas) canvas)
					.sendOutMouse(1);

			r = 1;
		} else if (iconIdx == 4) {// Cancel
			r = 1;
		} else {
			r = 2;
		}
		return r;
	}
}
