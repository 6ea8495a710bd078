/*
 * Translates Android key codes into J2ME Canvas key codes and passes press, release and repeat
 * events to the Canvas it was built for. The two tables are parallel: the Android code at an index
 * maps to the J2ME code at the same index, and codes in neither table pass through unchanged.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;

public class KeyActionAgent {

	Canvas canvas;
	/**
	 * The four zeros hold the GAME_A to GAME_D slots, which have no Android key; a key code of 0
	 * matches the first of them and becomes GAME_A.
	 */
	private static int[] ANDROID_KEYS = {
		KeyEvent.KEYCODE_DPAD_CENTER,
		KeyEvent.KEYCODE_DPAD_UP,
		KeyEvent.KEYCODE_DPAD_DOWN,
		KeyEvent.KEYCODE_DPAD_LEFT,
		KeyEvent.KEYCODE_DPAD_RIGHT,
		0,0,0,0,
		KeyEvent.KEYCODE_POUND,
		KeyEvent.KEYCODE_STAR,
		KeyEvent.KEYCODE_0,
		KeyEvent.KEYCODE_1,
		KeyEvent.KEYCODE_2,
		KeyEvent.KEYCODE_3,
		KeyEvent.KEYCODE_4,
		KeyEvent.KEYCODE_5,
		KeyEvent.KEYCODE_6,
		KeyEvent.KEYCODE_7,
		KeyEvent.KEYCODE_8,
		KeyEvent.KEYCODE_9
	 };
	
	private static int[] J2ME_KEYS = {
		Canvas.FIRE,
		Canvas.UP,
		Canvas.DOWN,
		Canvas.LEFT,
		Canvas.RIGHT,
		Canvas.GAME_A,
		Canvas.GAME_B,
		Canvas.GAME_C,
		Canvas.GAME_D,
		Canvas.KEY_POUND,
		Canvas.KEY_STAR,
		Canvas.KEY_NUM0,
		Canvas.KEY_NUM1,
		Canvas.KEY_NUM2,
		Canvas.KEY_NUM3,
		Canvas.KEY_NUM4,
		Canvas.KEY_NUM5,
		Canvas.KEY_NUM6,
		Canvas.KEY_NUM7,
		Canvas.KEY_NUM8,
		Canvas.KEY_NUM9
	 };
	
	KeyActionAgent(Canvas c){
		this.canvas = c;
	}
	
	/**
	 * Linear search in which the first match wins, for example KEYCODE_DPAD_UP at index 1 becomes
	 * Canvas.UP; a code not in the table, such as a letter key, is returned as given.
	 */
	private static int toJ2MEKey(int keyCode) {
		for (int i = 0; i < ANDROID_KEYS.length; i++) {
			if (keyCode == ANDROID_KEYS[i]) {
				keyCode = J2ME_KEYS[i];
				break;
			}
		}
		return keyCode;
	}
	
	public void keyPressed(int keyCode) {
		this.canvas.keyPressed(toJ2MEKey(keyCode));
	}

	public void keyReleased(int keyCode) {
		this.canvas.keyReleased(toJ2MEKey(keyCode));
	}

	public void keyRepeated(int keyCode) {
		this.canvas.keyRepeated(toJ2MEKey(keyCode));
	} 
}
