package hc.j2me;

import static org.junit.Assert.assertTrue;


import hc.j2me.item.CanvasMenu;
import hc.j2me.ui.ConfigForm;
import hc.j2me.ui.HCCtrlGameCanvas;


import org.junit.Test;

/**
 * The phone is 320x470: icons 32, toolbar cells 38 wide at y 432..470.
 */
public class RemoteScreenTest extends AppTestBase {
	static final int RED = 0xFFFF0000;

	/**
	 * Signs in, opens the menu's Desktop and closes the stand-in's message panel.
	 */
	static void enter(AppTestBase t) throws Exception {
		t.signIn("demo", "demo");
		open(t);
	}

	static void open(AppTestBase t) throws Exception {
		assertTrue(t.shows(CanvasMenu.class));
		t.step("key 23");
		assertTrue(t.shows(HCCtrlGameCanvas.class));
		assertTrue(t.seen("Tap to mark the desktop", true));
		// a key closes it: the first tap could be slow enough to be a long press
		t.step("key 7");
		assertTrue(t.seen("Tap to mark the desktop", false));
	}

	@Test
	public void showsTapsAndScrolls() throws Exception {
		enter(this);
		assertTrue(serverGot("view request 0,0,320,470"));
		// the stand-in's first tile, drawn from its block
		assertTrue(pixel(50, 50, 0xFFE67373));
		step("tap 100 100");
		assertTrue(serverGot("left click 100,100"));
		assertTrue(pixel(98, 98, RED));

		// a release near the last one within a second is a double click: drags wait
		for (int i = 0; i < 2; i++) {
			step("wait 1100");
			step("drag 300 400 0 0");
		}
		final int x = ScreenClientManager.remote_screen_width - 320;
		final int y = ScreenClientManager.remote_screen_height - 470;
		step("wait 1100");
		step("tap 10 10");
		step("tap 14 14");
		assertTrue(serverGot("left click " + (x + 10) + "," + (y + 10)));
		assertTrue(serverGot("double click " + (x + 14) + "," + (y + 14)));

		// back past the top-left edge to 0,0: the mark comes again with the uncovered part
		for (int i = 0; i < 2; i++) {
			step("wait 1100");
			step("drag 0 0 319 469");
		}
		assertTrue(pixel(98, 98, RED));
	}

	@Test
	public void toolbar() throws Exception {
		enter(this);
		step("tap 209 450");
		assertTrue(seen("Dev by devteam.example", true));
		step("key 7");
		assertTrue(seen("Dev by devteam.example", false));

		// expand hides the mouse icon: a tap there is a click; exit and back, it stays hidden
		step("tap 57 450");
		step("wait 1100");
		step("tap 133 450");
		assertTrue(serverGot("left click 133,450"));
		step("tap 19 450");
		assertTrue(serverGot("url cmd://exit"));
		open(this);
		step("tap 133 450");
		assertTrue(until(() -> server.log().stream().filter(l -> l.equals("left click 133,450")).count() == 2));
		step("wait 1100");
		step("tap 57 450");
		step("wait 1100");
		step("tap 133 450");
		assertTrue(seen("Esc:[0]", true));
		// a tap while the panel slides is dropped
		step("wait 1000");

		step("tap 171 450");
		assertTrue(shows(ConfigForm.class));
	}
}
