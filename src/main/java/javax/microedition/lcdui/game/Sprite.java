package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image drawn at the sprite's position; the app's sprites have one frame, the whole image.
 */
public class Sprite extends Layer {

	private Image image;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);
		setImage(image, frameWidth, frameHeight);
	}

	public void setImage(Image img, int frameWidth, int frameHeight) {
		image = img;
		width = frameWidth;
		height = frameHeight;
	}

	public final void paint(Graphics g) {
		if (visible) {
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
