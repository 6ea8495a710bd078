/*
 * Maps MIDP face, style and size codes onto an Android Paint and stores its metrics. Graphics and
 * StringItem copy this Paint's typeface, size and underline setting when they draw or style text.
 * Each getFont call builds a new Font, while getDefaultFont returns one shared system, plain,
 * medium instance.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Measures with an Android Paint: small, medium and large text are 12, 16 and 20 pixels.
 */
public final class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final Font DEFAULT = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

	final Paint paint = new Paint();
	private final int face, style, size;
	private final int height, baseline;

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
		// Any size code other than SMALL or LARGE, MEDIUM included, gives 16.
		paint.setTextSize(size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 20 : 16);
		// Typeface's BOLD and ITALIC have MIDP's values
		paint.setTypeface(Typeface.create(face == FACE_MONOSPACE ? Typeface.MONOSPACE
				: face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT,
				style & (STYLE_BOLD | STYLE_ITALIC)));
		// Underlining is a Paint flag rather than a Typeface style, so it is set apart from the
		// masked bold and italic bits. An unknown face falls to Typeface.DEFAULT above.
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// ascent is negative. With ascent -15 and descent 4, for instance, the height is 19 and
		// the baseline sits 15 pixels below the top.
		height = fm.descent - fm.ascent;
		baseline = -fm.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int getFace() {
		return face;
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		return height;
	}

	public int getBaselinePosition() {
		return baseline;
	}

	public int stringWidth(String str) {
		// Rounds the fractional advance up, so a measured 23.2 pixels counts as 24.
		return (int) Math.ceil(paint.measureText(str));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return (int) Math.ceil(paint.measureText(ch, offset, length));
	}
}
