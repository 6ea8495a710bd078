package hc.j2me.ui;

import hc.j2me.ScreenClientManager;
import hc.j2me.util.ImageUtility;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * A row of icons that a long press shows at the press point. The release ending that press
 * keeps it shown; the next tap runs the icon under it, if any, and hides it.
 */
public abstract class PressShortPanel {
	protected final PNGGameCanvas canvas;
	/**
	 * The point of the long press.
	 */
	protected int pressX, pressY;

	private final int width;
	private int left;
	private final Sprite[] icons;
	private Sprite background;
	private boolean isShow;
	private boolean isPressedOn;

	public PressShortPanel(int width, PNGGameCanvas canvas, int iconNum) {
		this.width = width;
		this.canvas = canvas;
		icons = new Sprite[iconNum];
	}

	/**
	 * Builds the hidden row: each icon (iconSize wide) in a cell width wide at inset left, on a
	 * background, all put in lm just above cursor.
	 */
	protected void buildShortSprite(LayerManager lm, Layer cursor, int width, int left,
			int iconSize, String[] iconPaths) {
		this.left = left;
		final int w = width * iconPaths.length;
		final int[] bs = new int[w * width];
		ImageUtility.initBoxAtCell(w, width, 0xCC847139, bs, width, left, iconSize);
		background = new Sprite(ImageUtility.createSafeAlphaImg(bs, w, width, bs.length,
				ImageUtility.isHardAlpha));
		background.setVisible(false);
		final int idx = PNGGameCanvas.getLayerIdx(lm, cursor);
		lm.insert(background, idx);
		try {
			for (int i = 0; i < iconPaths.length; i++) {
				icons[i] = new Sprite(Image.createImage(iconPaths[i]));
				icons[i].setVisible(false);
				lm.insert(icons[i], idx);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the icon idx; returns 1 when it was handled.
	 */
	public abstract int actionIconIdx(int idx);

	private void setShow(boolean show) {
		background.setVisible(show);
		for (int i = 0; i < icons.length; i++) {
			icons[i].setVisible(show);
		}
		isShow = show;
		isPressedOn = false;
	}

	/**
	 * Shows the row centred over the press point, below it when there is no room above.
	 */
	void show() {
		final int w = background.getWidth();
		final int x = Math.max(0, Math.min(pressX - w / 2, ScreenClientManager.getClientWidth()
				- w));
		int y = pressY - width * 2;
		if (y < 0) {
			y = pressY + width;
		}
		background.setPosition(x, y);
		for (int i = 0; i < icons.length; i++) {
			icons[i].setPosition(x + i * width + left, y + left);
		}
		setShow(true);
	}

	/**
	 * Returns true when the panel is shown, so the press is on it and not a new long press.
	 */
	boolean pointerPressed(int x, int y) {
		if (isShow) {
			isPressedOn = true;
			return true;
		}
		pressX = x;
		pressY = y;
		return false;
	}

	/**
	 * Returns true when the panel is shown and so takes the release.
	 */
	boolean pointerReleased(int x, int y) {
		if (!isShow) {
			return false;
		}
		if (isPressedOn) {
			final int bx = background.getX();
			final int by = background.getY();
			final int idx = x >= bx && x < bx + background.getWidth() && y >= by
					&& y < by + width ? (x - bx) / width : -1;
			setShow(false);
			canvas.responseActionSound(idx >= 0 && actionIconIdx(idx) == 1 ? 1 : 0, true);
		}
		return true;
	}
}
