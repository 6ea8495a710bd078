/*
 * Wraps an Android Bitmap as a MIDP image. It can be built from a class-path resource, from
 * encoded bytes, as a blank white image, or from an int pixel array. Graphics reads the bitmap
 * field directly to draw on or from it, and getGraphics hands out a fresh Graphics on the same
 * bitmap on each call.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	final Bitmap bitmap;
	private final boolean mutable;

	Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	/** Loads a class-path resource. */
	public static Image createImage(String name) throws IOException {
		// Resolved by Class.getResourceAsStream, so a name without a leading slash is relative to
		// this class's package.
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			// BitmapFactory returns null for data it cannot decode. The finally block closes the
			// stream either way.
			if (b == null) {
				throw new IOException("not an image");
			}
			return new Image(b, false);
		} finally {
			in.close();
		}
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		Bitmap b = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength);
		// Undecodable bytes give null, which is reported as IllegalArgumentException rather than
		// the IOException that the resource form throws.
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Image(b, false);
	}

	/** A mutable image, white. */
	public static Image createImage(int width, int height) {
		// ARGB_8888 keeps per-pixel alpha, and the erase makes every pixel opaque white.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b, true);
	}

	public static Image createRGBImage(int[] rgb, int width, int height,
			boolean processAlpha) {
		// Rows are read back to back, so scanlength equals width.
		return new Image(rgbBitmap(rgb, 0, width, width, height, processAlpha), false);
	}

	/** A bitmap of ARGB pixels; opaque unless processAlpha. */
	static Bitmap rgbBitmap(int[] rgb, int offset, int scanlength, int width, int height,
			boolean processAlpha) {
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// With offset 1 and scanlength 3, row 1, col 0 reads rgb[4]. The pixels array is
				// packed with stride width.
				int p = rgb[offset + row * scanlength + col];
				// Without processAlpha the top byte is forced to 0xFF, so every pixel is opaque.
				pixels[row * width + col] = processAlpha ? p : p | 0xFF000000;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height) {
		// Copies ARGB ints; the arguments are in the same order as MIDP's, with scanlength used as
		// Android's stride.
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
