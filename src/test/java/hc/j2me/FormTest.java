package hc.j2me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hc.core.EventCenter;
import hc.j2me.item.CanvasMenu;
import hc.j2me.item.Form;
import hc.j2me.ui.UIManager;
import hc.j2me.util.Jcip;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class FormTest extends AppTestBase {
	void signedIn() throws Exception {
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
	}

	@Test
	public void demoFormShowsItemsAndSubmits() throws Exception {
		signedIn();
		step("tap 100 50");
		assertTrue(seen("Demo form", true));
		assertTrue(run.texts().containsAll(Arrays.asList("Note", "Fill in and submit", "picture", "Name", "[Tom]",
				"Colours", "[ ] Red", "[ ] Blue", "Date", "Level", "Desktop", "Submit", "Back")));
		// the stand-in's update, while the form shows: its clock in the note and the date (GMT)
		final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT"));
		assertTrue(until(() -> {
			draw();
			return run.texts().stream().anyMatch(t -> t.startsWith("[" + day.format(new Date()) + " "))
					&& run.texts().stream().anyMatch(t -> t.startsWith("PC time "));
		}));
		step("type 0 Jerry");
		step("click Blue");
		step("type 1 2027-01-05 10:30");
		step("click Submit");
		// 2027-01-05 10:30 read in GMT is 20823 days plus 37800 s after 1970, so 1799145000000 ms.
		assertTrue(serverGot("submit demo | Jerry | 3 | 0 | 0 | 1 | 1799145000000"));
		assertTrue(shows(CanvasMenu.class));
	}

	/** A text, two flags, a date updated and sent, a date only sent, and a button to the demo form. */
	static Form form(String id) {
		// Form's constructor takes the description set just before it, so these two calls stay in
		// this order.
		Jcip.setInstance(new Jcip("Form " + id + "\n5\nTextField\nName\n\n20\n0\nt\n3\n"
				+ "ChoiceGroup\nPick\n2\n2\nA\nB\n2\n\n\nc\n3\nDateField\nWhen\n3\nGMT\nd\n3\n"
				+ "DateField\nLater\n3\nGMT\ne\n1\nURLAction\nGo\nOpen\n2\nOpen\nform://demo\n0,0,0\n" + id + "\n1\n"));
		return new Form();
	}

	@Test
	public void updateReachesOnlyItsFormAndSubmitSendsValuesInOrder() throws Exception {
		signedIn();
		UIManager.pushInAndSwithToNew(form("f1"));
		UIManager.pushInAndSwithToNew(form("f2"));
		final byte[] body = "f1\n0\n\nTyped\n2\n1\n0\n0\n1000\n".getBytes("UTF-8");
		// The message is a 5-byte header then the body; only byte 4 holds the length, 25 here, so
		// such a body must stay under 256 bytes.
		final byte[] msg = new byte[5 + body.length];
		msg[0] = 61;
		msg[4] = (byte) body.length;
		System.arraycopy(body, 0, msg, 5, body.length);
		EventCenter.action(msg);
		assertTrue(seen("Form f2", true));
		assertTrue(run.texts().containsAll(Arrays.asList("[ ] A", "Open")));
		// The update names f1, so f2, on top, keeps its empty text field.
		assertFalse(run.texts().contains("[Typed]"));
		step("click Open");
		assertTrue(seen("Demo form", true));
		// The first Back leaves the demo form for f2, the second leaves f2 for f1.
		step("click Back");
		step("click Back");
		assertTrue(seen("Form f1", true));
		// A date of 1000 ms is 1970-01-01 00:00:01 in GMT, shown to the minute.
		assertTrue(run.texts().containsAll(Arrays.asList("[Typed]", "[x] A", "[ ] B", "[1970-01-01 00:00]")));
		// a date that does not parse leaves the date as it was
		step("type 1 tomorrow");
		step("click Submit");
		assertTrue(serverGot("submit f1 | Typed | 2 | 1 | 0 | 1000 | "));
		assertTrue(shows(CanvasMenu.class));
	}
}
