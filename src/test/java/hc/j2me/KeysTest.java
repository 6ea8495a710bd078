/*
 * Checks that Android input reaches a J2ME Canvas: a canvas recording each callback is pushed on
 * screen, keys, the back key, a drag and a configuration change are sent, and the record is
 * compared with the expected key codes, game actions and command labels.
 */
package hc.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hc.j2me.ui.UIManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class KeysTest extends AppTestBase {
	static class Pad extends Canvas implements CommandListener {
		String got = "";

		protected void paint(Graphics g) {
		}

		protected void keyPressed(int key) {
			got += key + ":" + getGameAction(key) + " ";
		}

		protected void pointerPressed(int x, int y) {
			got += "p" + x + "," + y;
		}

		protected void pointerDragged(int x, int y) {
			got += "d";
		}

		protected void pointerReleased(int x, int y) {
			got += "r" + x + "," + y;
		}

		protected void sizeChanged(int w, int h) {
			got = w + "x" + h;
		}

		public void commandAction(Command c, Displayable d) {
			got += c.getLabel();
		}
	}

	@Test
	public void keysTouchBackAndSizeReachCanvas() throws Exception {
		final Pad pad = new Pad();
		pad.setCommandListener(pad);
		UIManager.pushInAndSwithToNew(pad);
		// Android codes 19 to 23 are the D-pad and its centre, 7 to 16 the digits 0 to 9, 17 star,
		// 18 pound and 4 back; the expected text shows each as a J2ME key code and game action,
		// e.g. 12 (digit 5) as 53 with FIRE, 8.
		for (int key : new int[] { 19, 20, 21, 22, 23, 7, 8, 9, 12, 16, 17, 18, 4 }) {
			step("key " + key);
		}
		pad.addCommand(new Command("Exit", Command.EXIT, 1));
		step("key 4");
		pad.addCommand(new Command("Back", Command.BACK, 1));
		step("key 4");
		step("drag 10 20 50 60");
		// Back always reaches keyPressed as 4 with game action 0; it also fires Exit once Exit is
		// added, then Back once Back is added too. The four d's are the drag's four moves.
		assertEquals("1:1 6:6 2:2 5:5 8:8 48:0 49:9 50:1 53:8 57:12 42:0 35:0 4:0 4:0 Exit4:0 Back"
				+ "p10,20ddddr50,60", pad.got);
		// sizeChanged replaces the record, so it then holds only the new size.
		run.activity.onConfigurationChanged(run.activity.getResources().getConfiguration());
		assertEquals(pad.getWidth() + "x" + pad.getHeight(), pad.got);
		UIManager.exitOrReturn();
		// With the pad popped, back finishes the activity.
		step("key 4");
		assertTrue(run.activity.isFinishing());
	}
}
