package javax.microedition.lcdui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * Its view is a J2MECanvasView that fills the screen; keys come from the activity through
 * keyAgent, which turns the D-pad into game actions.
 */
public abstract class Canvas extends Displayable {

	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	public static final int GAME_A = 9;
	public static final int GAME_B = 10;
	public static final int GAME_C = 11;
	public static final int GAME_D = 12;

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

	// the game actions of the Android D-pad keys, UP to CENTER
	private static final int[] DPAD_ACTIONS = { UP, DOWN, LEFT, RIGHT, FIRE };

	private final boolean suppressGameKeys;
	// game-action bits: keys down now, and keys pressed since the last getKeyStates
	private int heldKeys, latchedKeys;

	public final KeyActionAgent keyAgent = new KeyActionAgent(this) {
		public void keyPressed(int keyCode) {
			int bit = keyBit(keyCode);
			heldKeys |= bit;
			latchedKeys |= bit;
			if (bit == 0 || !suppressGameKeys) {
				super.keyPressed(keyCode);
			}
		}

		public void keyReleased(int keyCode) {
			int bit = keyBit(keyCode);
			heldKeys &= ~bit;
			if (bit == 0 || !suppressGameKeys) {
				super.keyReleased(keyCode);
			}
		}
	};

	Graphics j2meGraphics;
	long originThreadID;

	protected Canvas() {
		this(false);
	}

	/** For GameCanvas: true keeps game keys from keyPressed and keyReleased. */
	protected Canvas(boolean suppressGameKeys) {
		this.suppressGameKeys = suppressGameKeys;
	}

	View buildView(Context ctx) {
		return new J2MECanvasView(ctx, this);
	}

	private int keyBit(int androidKey) {
		int key = 0;
		if (androidKey >= KeyEvent.KEYCODE_DPAD_UP && androidKey <= KeyEvent.KEYCODE_DPAD_CENTER) {
			key = DPAD_ACTIONS[androidKey - KeyEvent.KEYCODE_DPAD_UP];
		} else if (androidKey >= KeyEvent.KEYCODE_0 && androidKey <= KeyEvent.KEYCODE_9) {
			key = KEY_NUM0 + androidKey - KeyEvent.KEYCODE_0;
		}
		int action = getGameAction(key);
		return action == 0 ? 0 : 1 << action;
	}

	/** For GameCanvas.getKeyStates. */
	protected int getKeyStates() {
		int states = heldKeys | latchedKeys;
		latchedKeys = 0;
		return states;
	}

	protected abstract void paint(Graphics g);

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

	/** The D-pad delivers the game actions themselves as key codes. */
	public int getKeyCode(int gameAction) {
		return gameAction;
	}

	boolean fullScreen;

	/** In full-screen mode the activity's title bar is hidden while this canvas is shown. */
	public void setFullScreenMode(boolean mode) {
		fullScreen = mode;
	}

	public boolean hasPointerEvents() {
		return true;
	}

	public final void repaint() {
		View v = view;
		if (v != null) {
			v.postInvalidate();
		}
	}

	public final void repaint(int x, int y, int width, int height) {
		View v = view;
		if (v != null) {
			v.postInvalidate(x, y, x + width, y + height);
		}
	}

	/** Android draws posted repaints in its own frame; the UI thread cannot be made to draw now. */
	public final void serviceRepaints() {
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
