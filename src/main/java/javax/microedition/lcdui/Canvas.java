/*
 * Gives MIDP canvas code an Android View: buildView wraps this canvas in a J2MECanvasView, and
 * repaint asks that view to redraw. getGameAction turns a key code into a game action. The key,
 * pointer and show/hide callbacks are empty hooks that subclasses override.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

/**
 * Its view is a J2MECanvasView that fills the screen; keys come from the activity through
 * keyAgent, which turns the D-pad into game actions.
 */
public abstract class Canvas extends Displayable {

	/**
	 * Game action codes; getGameAction returns these unchanged.
	 */
	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	public static final int GAME_A = 9;
	public static final int GAME_B = 10;
	public static final int GAME_C = 11;
	public static final int GAME_D = 12;

	/**
	 * Key codes are the ASCII codes of '0' to '9', '*' and '#'.
	 */
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	public final KeyActionAgent keyAgent = new KeyActionAgent(this);

	Graphics j2meGraphics;
	long originThreadID;

	View buildView(Context ctx) {
		return new J2MECanvasView(ctx, this);
	}

	protected abstract void paint(Graphics g);

	/**
	 * Numeric keys 2, 4, 6, 8 and 5 map to UP, LEFT, RIGHT, DOWN and FIRE, and 1, 3, 7, 9 map to
	 * GAME_A to GAME_D; e.g. KEY_NUM6 (54) gives RIGHT (5). Any other code, including star and
	 * pound, gives 0.
	 */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case UP:
		case DOWN:
		case LEFT:
		case RIGHT:
		case FIRE:
		case GAME_A:
		case GAME_B:
		case GAME_C:
		case GAME_D:
			return keyCode;
		case KEY_NUM2:
			return UP;
		case KEY_NUM4:
			return LEFT;
		case KEY_NUM6:
			return RIGHT;
		case KEY_NUM8:
			return DOWN;
		case KEY_NUM5:
			return FIRE;
		case KEY_NUM1:
			return GAME_A;
		case KEY_NUM3:
			return GAME_B;
		case KEY_NUM7:
			return GAME_C;
		case KEY_NUM9:
			return GAME_D;
		}
		return 0;
	}

	boolean fullScreen;

	/** In full-screen mode the activity's title bar is hidden while this canvas is shown. */
	public void setFullScreenMode(boolean mode) {
		fullScreen = mode;
	}

	public final void repaint() {
		// The view is read once into a local, so the null check and the call use the same value
		// even if the field changes in between.
		View v = view;
		if (v != null) {
			// postInvalidate may be called off the UI thread; the redraw then happens later on
			// that thread.
			v.postInvalidate();
		}
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
