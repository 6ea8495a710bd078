package hc.j2me.ui;

import hc.core.IScreen;
import hc.j2me.Main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The stack of screens; the top one is shown.
 */
public class UIManager {
	private static final Vector stack = new Vector();

	private static void show(Displayable d) {
		Display.getDisplay(Main.midlet).setCurrent(d);
	}

	public static void pushInAndSwithToNew(Displayable d) {
		stack.addElement(d);
		show(d);
	}

	/**
	 * Drops the top screen and shows the one below; at the bottom it ends the app.
	 */
	public static void exitOrReturn() {
		if (stack.size() <= 1) {
			Main.notifyExit();
			return;
		}
		stack.removeElementAt(stack.size() - 1);
		show((Displayable) stack.lastElement());
	}

	/**
	 * Drops every screen above the first one (the login form) and shows it.
	 */
	public static void backToFirst() {
		stack.setSize(1);
		show((Displayable) stack.firstElement());
	}

	/**
	 * The open screen with that id, the top one first; null when none is open.
	 */
	public static IScreen getScreen(byte[] id, int start, int len) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			final Object o = stack.elementAt(i);
			if (o instanceof IScreen && ((IScreen) o).isSameScreenID(id, start, len)) {
				return (IScreen) o;
			}
		}
		return null;
	}

	/**
	 * The top open screen of that type, or null.
	 */
	public static Object getTop(Class type) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (type.isInstance(stack.elementAt(i))) {
				return stack.elementAt(i);
			}
		}
		return null;
	}

	public static void vibrate(int ms) {
		Display.getDisplay(Main.midlet).vibrate(ms);
	}
}
