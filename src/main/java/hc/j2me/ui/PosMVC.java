package hc.j2me.ui;

import hc.j2me.util.ImageUtility;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text selection on the remote screen: moves the mouse to the start point (type 2), selects to
 * the end point (type 12) and shows the span as a box while on.
 */
public class PosMVC {
	private final HCCtrlGameCanvas canvas;
	private final LayerManager lm;
	private final Sprite cursor;
	private final int margin;
	private final int lightColor, darkColor, tint;
	private Sprite box;

	/**
	 * The box has a dark and a light border line, a faint bgColor tint inside, and reaches _16 / 2
	 * past the span. selectedMenu, blockWidth and left are not needed here.
	 */
	public PosMVC(HCCtrlGameCanvas canvas, LayerManager lm, Sprite cursor, Sprite selectedMenu,
			int _16, int blockWidth, int left, int lightColor, int darkColor, int bgColor) {
		this.canvas = canvas;
		this.lm = lm;
		this.cursor = cursor;
		margin = _16 / 2;
		this.lightColor = 0xFF000000 | lightColor;
		this.darkColor = 0xFF000000 | darkColor;
		tint = 0x40000000 | (bgColor & 0xFFFFFF);
	}

	public boolean isOnMode() {
		return box != null;
	}

	/**
	 * Selects from local (x0, y0), which is remote (remoteX0, remoteY0), to local (x1, y1).
	 */
	public void setInitPos(int remoteX0, int remoteY0, int x0, int y0, int x1, int y1) {
		select(x0, y0, x1, y1);
	}

	/**
	 * A drag while on selects anew, from its remote start to its end, released at local (x1, y1).
	 */
	public int pointerDragged(int remoteX0, int remoteY0, int remoteX1, int remoteY1, int x1,
			int y1) {
		select(x1 - (remoteX1 - remoteX0), y1 - (remoteY1 - remoteY0), x1, y1);
		return 1;
	}

	/**
	 * A tap ends the mode; the selection stays on the remote screen.
	 */
	public int pointerReleased(int x, int y) {
		exit();
		canvas.refreshScreenDirect();
		return 1;
	}

	public void exit() {
		if (box != null) {
			lm.remove(box);
			box = null;
		}
	}

	private void select(int x0, int y0, int x1, int y1) {
		cursor.setPosition(x0, y0);
		canvas.sendOutMouse(2);
		cursor.setPosition(x1, y1);
		canvas.sendOutMouse(12);

		exit();
		final int w = Math.abs(x1 - x0) + 2 * margin;
		final int h = Math.abs(y1 - y0) + 2 * margin;
		final int[] bs = new int[w * h];
		for (int i = 0; i < bs.length; i++) {
			bs[i] = tint;
		}
		ImageUtility.drawRect(0, 0, w, h, darkColor, bs, w);
		ImageUtility.drawRect(1, 1, w - 2, h - 2, lightColor, bs, w);
		box = new Sprite(ImageUtility.createSafeAlphaImg(bs, w, h, bs.length, true));
		box.setPosition(Math.min(x0, x1) - margin, Math.min(y0, y1) - margin);
		lm.insert(box, 0);
		canvas.refreshScreenDirect();
	}
}
