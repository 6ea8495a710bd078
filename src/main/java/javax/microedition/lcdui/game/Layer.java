/*
 * Keeps a layer's position, size and visibility for subclasses that draw themselves; move adds
 * offsets to the position, while setPosition replaces it.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;

public abstract class Layer {

	/**
	 * Package-visible so subclasses here, such as Sprite, can reset the size and read the position
	 * directly.
	 */
	int x, y, width, height;
	boolean visible = true;

	Layer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public abstract void paint(Graphics g);
}
