package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames in raw order, drawn through Graphics.drawRegion; a transform keeps the reference
 * pixel in place; collisions are by bounds.
 */
public class Sprite extends Layer {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;

	private Image image;
	private int frameWidth, frameHeight, frame, transform, refX, refY;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);
		setImage(image, frameWidth, frameHeight);
	}

	public Sprite(Sprite s) {
		this(s.image, s.frameWidth, s.frameHeight);
		frame = s.frame;
		transform = s.transform;
		refX = s.refX;
		refY = s.refY;
		setPosition(s.x, s.y);
		width = s.width;
		height = s.height;
		visible = s.visible;
	}

	public void setImage(Image img, int frameWidth, int frameHeight) {
		image = img;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		if (frame >= getRawFrameCount()) {
			frame = 0;
		}
		boolean turned = (transform & 4) != 0;
		width = turned ? frameHeight : frameWidth;
		height = turned ? frameWidth : frameHeight;
	}

	public int getRawFrameCount() {
		return (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int sequenceIndex) {
		frame = sequenceIndex;
	}

	public void nextFrame() {
		frame = (frame + 1) % getRawFrameCount();
	}

	public void defineReferencePixel(int x, int y) {
		refX = x;
		refY = y;
	}

	/** Where the reference pixel lies in the transformed frame: {x, y}. */
	private int[] transformedRef() {
		int flippedX = frameWidth - 1 - refX, flippedY = frameHeight - 1 - refY;
		switch (transform) {
		case TRANS_MIRROR:
			return new int[] { flippedX, refY };
		case TRANS_ROT180:
			return new int[] { flippedX, flippedY };
		case TRANS_MIRROR_ROT180:
			return new int[] { refX, flippedY };
		case TRANS_ROT90:
			return new int[] { flippedY, refX };
		case TRANS_ROT270:
			return new int[] { refY, flippedX };
		case TRANS_MIRROR_ROT90:
			return new int[] { flippedY, flippedX };
		case TRANS_MIRROR_ROT270:
			return new int[] { refY, refX };
		}
		return new int[] { refX, refY };
	}

	public void setTransform(int transform) {
		int[] ref = transformedRef();
		int refScreenX = x + ref[0], refScreenY = y + ref[1];
		this.transform = transform;
		setImage(image, frameWidth, frameHeight);
		ref = transformedRef();
		setPosition(refScreenX - ref[0], refScreenY - ref[1]);
	}

	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		return visible && s.visible && x < s.x + s.width && s.x < x + width
				&& y < s.y + s.height && s.y < y + height;
	}

	public final void paint(Graphics g) {
		if (visible) {
			int columns = image.getWidth() / frameWidth;
			g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight,
					frameWidth, frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
