package hc.j2me.ui;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

/**
 * The sprites of a panel that slides (moveX, moveY) away to hide. Shown or hidden, the sprites
 * sit at their own places; only while sliding are they offset by (offX, offY).
 */
public class SpritesLoc {
	private static final int STEPS = 4;

	/**
	 * True when the panel is in (shown), or sliding in.
	 */
	public boolean isMoveIn;
	public int moveX, moveY;
	final Object LOCK;
	final HCGameCanvas canvas;

	/**
	 * Sprites and Sprite arrays; the first is a Sprite.
	 */
	private final Vector sprites = new Vector();
	private int offX, offY;

	public SpritesLoc(Object[] os, Object LOCK, HCGameCanvas canvas) {
		for (int i = 0; i < os.length; i++) {
			if (os[i] != null) {
				sprites.addElement(os[i]);
			}
		}
		this.LOCK = LOCK;
		this.canvas = canvas;
	}

	public void addSprite(Sprite sp) {
		sprites.addElement(sp);
	}

	public void addSprite(Sprite[] sps) {
		sprites.addElement(sps);
	}

	public void removeSprite(Sprite[] sps) {
		sprites.removeElement(sps);
	}

	/**
	 * Moves every sprite by (dx, dy) and shows or hides it.
	 */
	private void update(int dx, int dy, boolean visible) {
		for (int i = 0; i < sprites.size(); i++) {
			final Object o = sprites.elementAt(i);
			final Sprite[] sps = o instanceof Sprite ? new Sprite[] { (Sprite) o } : (Sprite[]) o;
			for (int j = 0; j < sps.length; j++) {
				if (sps[j] != null) {
					sps[j].move(dx, dy);
					sps[j].setVisible(visible);
				}
			}
		}
	}

	/**
	 * Turns the panel towards its other state; returns true when it has to slide. A hidden
	 * panel is first put (moveX, moveY) away and shown, to slide in from there.
	 */
	boolean flip() {
		isMoveIn = !isMoveIn;
		if (isMoveIn && !((Sprite) sprites.elementAt(0)).isVisible()) {
			update(moveX, moveY, true);
			offX = moveX;
			offY = moveY;
		}
		return isMoveIn ? offX != 0 || offY != 0 : offX != moveX || offY != moveY;
	}

	/**
	 * Slides one step; returns true when the panel got to its state. Once out, it is hidden at
	 * its own place.
	 */
	boolean moveStep() {
		final int tx = isMoveIn ? 0 : moveX;
		final int ty = isMoveIn ? 0 : moveY;
		final int nx = approach(offX, tx, moveX);
		final int ny = approach(offY, ty, moveY);
		update(nx - offX, ny - offY, true);
		offX = nx;
		offY = ny;
		if (nx != tx || ny != ty) {
			return false;
		}
		if (!isMoveIn) {
			update(-offX, -offY, false);
			offX = 0;
			offY = 0;
		}
		return true;
	}

	private static int approach(int cur, int target, int move) {
		final int step = Math.abs(move) / STEPS + 1;
		return cur < target ? Math.min(cur + step, target) : Math.max(cur - step, target);
	}
}
