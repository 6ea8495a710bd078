/*
 * Keeps layers in an ordered list without duplicates: append and insert remove the layer before
 * adding it, and paint walks the list from the last index down.
 */
package javax.microedition.lcdui.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Layer 0 is drawn on top.
 */
public class LayerManager {

	private final Vector<Layer> layers = new Vector<Layer>();

	public void append(Layer l) {
		remove(l);
		layers.addElement(l);
	}

	public void insert(Layer l, int index) {
		remove(l);
		// Because removal comes first, index counts the list without the layer: moving a to 2 in
		// [a, b, c] gives [b, c, a].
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

	/** Draws the layers with the origin at (x, y). */
	public void paint(Graphics g, int x, int y) {
		g.translate(x, y);
		for (int i = layers.size() - 1; i >= 0; i--) {
			layers.elementAt(i).paint(g);
		}
		g.translate(-x, -y);
	}
}
