package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws into an off-screen buffer the size of the screen; flushing shows what it holds then, so
 * the view never shows a frame that another thread is still drawing.
 */
public abstract class GameCanvas extends Canvas {

	private final Image buffer;
	private final Image shown;

	protected GameCanvas(boolean suppressKeyEvents) {
		buffer = Image.createImage(getWidth(), getHeight());
		shown = Image.createImage(getWidth(), getHeight());
	}

	protected Graphics getGraphics() {
		return buffer.getGraphics();
	}

	public void paint(Graphics g) {
		synchronized (shown) {
			g.drawImage(shown, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void flushGraphics() {
		synchronized (shown) {
			shown.getGraphics().drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		repaint();
	}
}
