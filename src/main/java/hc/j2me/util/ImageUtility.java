package hc.j2me.util;

import hc.j2me.Starter;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fonts, colours and the pixel work of the panels.
 */
public class ImageUtility {
	public static final Font UI_Font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	public static final Font UI_Font_BLOD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	public static final int FontHeight = UI_Font.getHeight();
	/**
	 * The margin inside a panel's border.
	 */
	public static final int sp_bound = 4;
	/**
	 * The device draws alpha; on Android it always does.
	 */
	public static boolean isHardAlpha = true;

	/**
	 * Colours by index: 0 black, 1 white, 2 red, 3 cream, 4 green, 5 cyan, 6 light yellow,
	 * 7 amber.
	 */
	private static final int[] COLORS = { 0x000000, 0xFFFFFF, 0xFF3333, 0xFFF4D6, 0x66FF00,
			0x00FFCC, 0xFFFF99, 0xFFB000 };

	public static boolean isAlphaEnable() {
		return isHardAlpha && Starter.config.isUseAlpha;
	}

	public static int getColor(short idx) {
		return COLORS[idx];
	}

	public static void setColor(Graphics g, short idx) {
		g.setColor(getColor(idx));
	}

	public static Image createSafeAlphaImg(int[] rgb, int w, int h, int len, boolean alpha) {
		return Image.createRGBImage(rgb, w, h, alpha);
	}

	/**
	 * Draws a line of color into bs, an image width pixels wide; the end point is drawn only
	 * when includeEnd.
	 */
	public static void drawLine(int x1, int y1, int x2, int y2, int color, int[] bs,
			int width, boolean includeEnd) {
		final int dx = x2 - x1;
		final int dy = y2 - y1;
		final int steps = Math.max(Math.abs(dx), Math.abs(dy));
		final int n = includeEnd ? steps + 1 : steps;
		for (int i = 0; i < n; i++) {
			final int x = steps == 0 ? x1 : x1 + dx * i / steps;
			final int y = steps == 0 ? y1 : y1 + dy * i / steps;
			bs[y * width + x] = color;
		}
	}

	/**
	 * Draws the outline of the w x h box at (x, y).
	 */
	public static void drawRect(int x, int y, int w, int h, int color, int[] bs, int width) {
		final int r = x + w - 1;
		final int b = y + h - 1;
		drawLine(x, y, r, y, color, bs, width, true);
		drawLine(x, b, r, b, color, bs, width, true);
		drawLine(x, y, x, b, color, bs, width, true);
		drawLine(r, y, r, b, color, bs, width, true);
	}

	/**
	 * Fills bs (w x h) with bgColor and outlines the icon place of each cell x cell block: an
	 * icon _16 wide at inset from the block's corner.
	 */
	public static void initBoxAtCell(int w, int h, int bgColor, int[] bs, int cell, int inset,
			int _16) {
		for (int i = 0; i < w * h; i++) {
			bs[i] = bgColor;
		}
		for (int y = 0; y + cell <= h; y += cell) {
			for (int x = 0; x + cell <= w; x += cell) {
				drawRect(x + inset - 1, y + inset - 1, _16 + 2, _16 + 2, 0xCCAD8E63, bs, w);
			}
		}
	}

	public static Image scaleImage(Image src, int w, int h) {
		final int sw = src.getWidth();
		final int sh = src.getHeight();
		final int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		final int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}

	/**
	 * The image made see-through; with alsoBlack its black is made wholly transparent too.
	 */
	public static Image tranAllToTransfor(Image img, boolean alsoBlack) {
		return tran(img, alsoBlack, true);
	}

	/**
	 * The image with its black made transparent; with alsoAll the rest is made see-through too.
	 */
	public static Image tranBlackToTransfor(Image img, boolean alsoAll) {
		return tran(img, true, alsoAll);
	}

	private static Image tran(Image img, boolean black, boolean all) {
		final int w = img.getWidth();
		final int h = img.getHeight();
		final int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			if (black && (rgb[i] & 0xFFFFFF) == 0) {
				rgb[i] = 0;
			} else if (all) {
				rgb[i] = 0xCC000000 | (rgb[i] & 0xFFFFFF);
			}
		}
		return Image.createRGBImage(rgb, w, h, true);
	}
}
