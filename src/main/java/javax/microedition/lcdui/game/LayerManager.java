package javax.microedition.lcdui.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Layer 0 is drawn on top.
 */
public class LayerManager {

	private final Vector<Layer> layers = new Vector<Layer>();
	private int viewX, viewY, viewWidth = Integer.MAX_VALUE, viewHeight = Integer.MAX_VALUE;

	public void append(Layer l) {
		remove(l);
		layers.addElement(l);
	}

	public void insert(Layer l, int index) {
		remove(l);
		layers.insertElementAt(l, index);
	}

	public void remove(Layer l) {
		layers.removeElement(l);
	}

	public int getSize() {
		return layers.size();
	}

	public Layer getLayerAt(int index) {
		return layers.elementAt(index);
	}

	public void setViewWindow(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}

	/** Draws the view window with its top left at (x, y). */
	public void paint(Graphics g, int x, int y) {
		int clipX = g.getClipX(), clipY = g.getClipY();
		int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.translate(x - viewX, y - viewY);
		g.clipRect(viewX, viewY, viewWidth, viewHeight);
		for (int i = layers.size() - 1; i >= 0; i--) {
			layers.elementAt(i).paint(g);
		}
		g.translate(viewX - x, viewY - y);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
