package hc.j2me;

import static hc.j2me.RemoteScreenTest.enter;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import hc.j2me.item.CanvasMenu;
import hc.j2me.ui.HCCtrlGameCanvas;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * As RemoteScreenTest: the built-in column is at x 282..320, the server's at 244..282, their
 * cells 38 high from y 204.
 */
public class ToolsTest extends AppTestBase {
	static final String MSG = "Tap to mark the desktop";

	@Test
	public void mousePanelIconsAndMessage() throws Exception {
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
		step("key 23");
		assertTrue(shows(HCCtrlGameCanvas.class));
		// toolbar right to the mouse icon, UP opens the panel, before the message comes
		steps("key 22", "key 22", "key 22", "key 19");
		assertTrue(seen("Esc:[0]", true));
		// right, 2 (up), 9 (step 20), left; 1, 3 and 5 click
		steps("key 22", "key 9", "key 16", "key 21", "key 8", "key 10", "key 12");
		for (String got : new String[] { "move 170,235", "move 170,225", "move 150,225",
				"left click 150,225", "right click 150,225", "double click 150,225" }) {
			assertTrue(got, serverGot(got));
		}
		// 9 again (step 40): the fourth move right passes the margin and scrolls the view; 7: 20
		steps("key 16", "key 22", "key 22", "key 22", "key 22");
		assertTrue(serverGot("view request 320,0,10,470"));
		assertTrue(serverGot("move 310,225"));
		steps("key 14", "key 21");
		assertTrue(serverGot("move 290,225"));

		// the server's first icon has come; its message waits for the panel to close
		assertTrue(pixel(263, 223, 0xFFFF00FF));
		step("wait 500");
		assertTrue(seen(MSG, false));
		step("key 7");
		assertTrue(seen("Esc:[0]", false));
		assertTrue(seen(MSG, true));
		steps("key 7", "tap 263 261");
		assertTrue(serverGot("operator icon 1 at"));
	}

	@Test
	public void screenOverview() throws Exception {
		enter(this);
		step("tap 95 450");
		assertTrue(seen("[0:Esc,X]", true));
		steps("key 22", "key 20", "key 23");
		assertTrue(serverGot("view request 320,470,320,470"));
		// a tap on the thumbnail's left middle jumps there (taps wait for the panel to slide in)
		steps("wait 1000", "tap 20 260");
		assertTrue(serverGot("view request 0,274,320,470"));
		step("tap 300 48");
		assertTrue(seen("[0:Esc,X]", false));
	}

	@Test
	public void operatorColumn() throws Exception {
		enter(this);
		step("tap 300 223");
		assertTrue(shows(TextBox.class));
		steps("type 0 hello", "click OK");
		assertTrue(serverGot("text hello"));
		// a tap sends one backspace, the second tap of a double tap two
		steps("tap 300 299", "tap 300 299", "tap 300 337");
		assertTrue(shows(TextBox.class));
		assertTrue(seen("[he]", true));
		step("click OK");
		assertTrue(shows(HCCtrlGameCanvas.class));

		final int off = draw().getPixel(305, 375);
		step("tap 300 375");
		assertNotEquals(off, draw().getPixel(305, 375));
		step("tap 100 100");
		assertTrue(serverGot("right click 100,100"));
		// move mode turns right-click mode off
		steps("tap 300 413", "tap 120 120");
		assertTrue(serverGot("move 120,120"));
		assertTrue(pixel(305, 375, off));
		steps("tap 300 261", "drag 50 50 150 100");
		assertTrue(serverGot("move 50,50"));
		assertTrue(serverGot("select to 150,100"));
	}

	@Test
	public void longPressPanel() throws Exception {
		enter(this);
		// the panel's five cells, 38 wide, centred 57 above the press
		step("hold 160 200 1000");
		step("tap 84 143");
		assertTrue(serverGot("url cmd://_Send?rc=ctrl&x=160&y=200"));
		step("hold 160 200 1000");
		step("tap 198 143");
		assertTrue(serverGot("right click 160,200"));
		step("hold 160 200 1000");
		step("tap 160 143");
		assertTrue(serverGot("move 160,200"));
		step("hold 160 200 1000");
		steps("tap 236 143", "tap 50 50");
		assertTrue(serverGot("left click 50,50"));
		assertFalse(server.log().toString().contains("236,143"));
	}
}
