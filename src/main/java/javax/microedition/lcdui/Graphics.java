/*
 * Implements MIDP drawing on one Bitmap. Every call goes through a single Android Canvas and a
 * shared Paint that is reconfigured per call, and anchorX and anchorY turn anchors into top-left
 * points. Translation and clip live in fields, and applyClip replays them onto the Canvas whenever
 * either changes. Alongside the pixels, a static map records which strings each bitmap shows, so
 * getTexts can report them. Fills and images that cover the whole bitmap reset that record.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedHashSet;
import java.util.WeakHashMap;

/**
 * Draws on a Bitmap through an Android Canvas, with MIDP's translation, clip and anchors.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;
	public static final int SOLID = 0;
	public static final int DOTTED = 1;

	final Bitmap offBitmap;
	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	/**
	 * RGB only, without alpha, as getColor returns it.
	 */
	private int color;
	private Font font;
	private int translateX, translateY;
	// the clip in bitmap coordinates
	private int clipX, clipY, clipWidth, clipHeight;

	// the texts drawn on each bitmap, directly or with the images drawn on it
	private static final WeakHashMap<Bitmap, LinkedHashSet<String>> TEXTS = new WeakHashMap<Bitmap, LinkedHashSet<String>>();

	/** The texts on a bitmap, one a line. */
	static String getTexts(Bitmap b) {
		// Every Graphics shares the map, so each access locks it. Its weak keys let a bitmap's
		// list be collected along with the bitmap. A bitmap that was never drawn on gives the
		// empty string.
		synchronized (TEXTS) {
			return TEXTS.containsKey(b) ? String.join("\n", TEXTS.get(b)) : "";
		}
	}

	// what covers the whole bitmap hides its texts; a drawn image brings its own
	private void keepTexts(Bitmap src, String text, int x, int y, int w, int h) {
		// Shifted into bitmap coordinates, so the full-cover test compares against the bitmap's
		// own edges.
		x += translateX;
		y += translateY;
		synchronized (TEXTS) {
			if (!TEXTS.containsKey(offBitmap)) {
				TEXTS.put(offBitmap, new LinkedHashSet<String>());
			}
			final LinkedHashSet<String> texts = TEXTS.get(offBitmap);
			// On a 100x80 bitmap with no translation, for example, fillRect(0, 0, 100, 80) covers
			// it and clears the list, while fillRect(1, 0, 100, 80) does not.
			if (x <= 0 && y <= 0 && x + w >= offBitmap.getWidth() && y + h >= offBitmap.getHeight()) {
				texts.clear();
			}
			if (text != null) {
				// LinkedHashSet keeps drawing order and lists a repeated string once.
				texts.add(text);
			} else if (src != null && TEXTS.containsKey(src)) {
				// An image brings along the strings recorded for its own bitmap, if there are any.
				texts.addAll(TEXTS.get(src));
			}
		}
	}

	Graphics(Bitmap bitmap) {
		offBitmap = bitmap;
		canvas = new android.graphics.Canvas(bitmap);
		setColor(0);
		setFont(Font.getDefaultFont());
		// Each Graphics starts untranslated, with the clip set to the full bitmap.
		setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	private void applyClip() {
		// Going back to the base save level undoes the previous clip and translation. The clip is
		// applied before translating because clipX and clipY already include the translation.
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
		canvas.translate(translateX, translateY);
	}

	// shapes hit whole pixels, as in MIDP; text is smoothed
	private Paint paint(Paint.Style style, boolean smooth) {
		// The single Paint is changed in place, so its settings hold only until the next drawing
		// call.
		paint.setStyle(style);
		paint.setAntiAlias(smooth);
		return paint;
	}

	private static int anchorX(int x, int width, int anchor) {
		// HCENTER takes precedence over RIGHT. With x 100 and width 40, HCENTER gives 80, RIGHT
		// gives 60, and anything else gives 100.
		return (anchor & HCENTER) != 0 ? x - width / 2 : (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor) {
		// VCENTER takes precedence over BOTTOM; drawString handles BASELINE itself.
		return (anchor & VCENTER) != 0 ? y - height / 2 : (anchor & BOTTOM) != 0 ? y - height
				: y;
	}

	/** The alpha byte is ignored: colours are opaque. */
	public void setColor(int rgb) {
		// For example, 0x80FF0000 stores 0xFF0000 and paints with full opacity.
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public void setColor(int red, int green, int blue) {
		// Components are packed without masking, so each must be 0 to 255; 255, 128, 0 gives
		// 0xFF8000.
		setColor(red << 16 | green << 8 | blue);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		// A null font falls back to the default. The Paint copies only the typeface, size and
		// underline setting.
		this.font = font == null ? Font.getDefaultFont() : font;
		paint.setTypeface(this.font.paint.getTypeface());
		paint.setTextSize(this.font.paint.getTextSize());
		paint.setUnderlineText(this.font.paint.isUnderlineText());
	}

	public Font getFont() {
		return font;
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
		// The clip stays where it was on the bitmap; only later drawing moves.
		applyClip();
	}

	public void setClip(int x, int y, int width, int height) {
		// Stored in bitmap coordinates, and it replaces the previous clip. After translate(10, 5),
		// setClip(0, 0, 20, 20) clips to x 10..30 and y 5..25.
		clipX = x + translateX;
		clipY = y + translateY;
		clipWidth = width;
		clipHeight = height;
		applyClip();
	}

	// outlines go through pixel centres so they cover x..x+width, as in MIDP
	public void drawLine(int x1, int y1, int x2, int y2) {
		Paint p = paint(Paint.Style.STROKE, false);
		canvas.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, p);
		// Also paints the end point's pixel, so both ends are covered.
		canvas.drawPoint(x2 + .5f, y2 + .5f, p);
	}

	public void drawRect(int x, int y, int width, int height) {
		// x 2 with width 3 outlines columns 2 through 5, which is width + 1 pixels wide.
		canvas.drawRect(x + .5f, y + .5f, x + width + .5f, y + height + .5f,
				paint(Paint.Style.STROKE, false));
	}

	public void fillRect(int x, int y, int width, int height) {
		// Texts are updated before painting; a fill spanning the whole bitmap clears them.
		keepTexts(null, null, x, y, width, height);
		// Fills use pixel edges rather than centres, so x 2 with width 3 covers columns 2 through
		// 4.
		canvas.drawRect(x, y, x + width, y + height, paint(Paint.Style.FILL, false));
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
		// MIDP gives arc diameters and Android takes radii, so arcWidth 10 gives a corner radius
		// of 5.
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f,
				arcHeight / 2f, paint(Paint.Style.FILL, false));
	}

	public void drawString(String str, int x, int y, int anchor) {
		// top is the upper edge of the text box. With BASELINE it is y minus the baseline offset,
		// so the text is drawn with its baseline on y. With TOP or no vertical flag, the baseline
		// lands that many pixels below y.
		int top = (anchor & BASELINE) != 0 ? y - font.getBaselinePosition() : anchorY(y,
				font.getHeight(), anchor);
		canvas.drawText(str, anchorX(x, font.stringWidth(str), anchor), top
				+ font.getBaselinePosition(), paint(Paint.Style.FILL, true));
		// A zero-size box cannot cover a bitmap of positive size, so drawing text only adds to the
		// list.
		keepTexts(null, str, 1, 1, 0, 0);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		// Uses the same anchored top-left as the drawing below; keepTexts adds the translation
		// itself.
		keepTexts(img.bitmap, null, anchorX(x, img.getWidth(), anchor), anchorY(y,
				img.getHeight(), anchor), img.getWidth(), img.getHeight());
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), anchorY(y,
				img.getHeight(), anchor), null);
	}

	public void copyArea(int x_src, int y_src, int width, int height, int x_dest,
			int y_dest, int anchor) {
		// createBitmap reads raw bitmap coordinates, so the translation is added to the source by
		// hand. The destination goes through the Canvas translation instead.
		Bitmap part = Bitmap.createBitmap(offBitmap, x_src + translateX, y_src + translateY,
				width, height);
		canvas.drawBitmap(part, anchorX(x_dest, width, anchor), anchorY(y_dest, height,
				anchor), null);
	}
}
