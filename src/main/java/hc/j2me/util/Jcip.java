package hc.j2me.util;

import hc.j2me.item.IPort;

import java.util.Base64;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

/**
 * Reads the fields of a UI object or an update: each field ends in '\n'; inside a field "\\"
 * stands for '\' and "\n" (two chars) for a newline.
 */
public class Jcip {
	private static Jcip instance;

	private final String text;
	private int pos;

	public Jcip(String text) {
		this.text = text;
	}

	/**
	 * The Jcip being read now, from which the item constructors take their fields.
	 */
	public static Jcip getInstance() {
		return instance;
	}

	public static void setInstance(Jcip jcip) {
		instance = jcip;
	}

	public String getString() {
		final StringBuffer sb = new StringBuffer();
		int end = text.indexOf('\n', pos);
		if (end < 0) {
			end = text.length();
		}
		for (int i = pos; i < end; i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < end) {
				c = text.charAt(++i);
				if (c == 'n') {
					c = '\n';
				}
			}
			sb.append(c);
		}
		pos = end + 1;
		return sb.toString();
	}

	public int getInt() {
		return Integer.parseInt(getString());
	}

	public boolean getBool() {
		return getString().equals("1");
	}

	/**
	 * A font as "face,style,size".
	 */
	public Font getFont() {
		final String s = getString();
		final int i = s.indexOf(','), j = s.indexOf(',', i + 1);
		return Font.getFont(Integer.parseInt(s.substring(0, i)),
				Integer.parseInt(s.substring(i + 1, j)), Integer.parseInt(s.substring(j + 1)));
	}

	public TimeZone getTimezone() {
		return TimeZone.getTimeZone(getString());
	}

	/**
	 * Base64 of the PNG bytes; empty is null.
	 */
	public Image getImage() {
		final String s = getString();
		if (s.length() == 0) {
			return null;
		}
		final byte[] bs = Base64.getDecoder().decode(s);
		return Image.createImage(bs, 0, bs.length);
	}

	public String[] getArrString() {
		final String[] out = new String[getInt()];
		for (int i = 0; i < out.length; i++) {
			out[i] = getString();
		}
		return out;
	}

	public Image[] getArrImage() {
		final Image[] out = new Image[getInt()];
		for (int i = 0; i < out.length; i++) {
			out[i] = getImage();
		}
		return out;
	}

	/**
	 * Each item is its class's simple name in hc.j2me.item, then the fields its constructor
	 * reads from this Jcip.
	 */
	public Item[] getArrItem() {
		final Item[] out = new Item[getInt()];
		for (int i = 0; i < out.length; i++) {
			try {
				out[i] = (Item) Class.forName("hc.j2me.item." + getString()).newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		return out;
	}

	/**
	 * Reads the id, then the IO mode.
	 */
	public void init(IPort port) {
		port.setID(getString());
		port.setIOMode((short) getInt());
	}

	public boolean[] convert(String[] flags) {
		final boolean[] out = new boolean[flags.length];
		for (int i = 0; i < flags.length; i++) {
			out[i] = flags[i].equals("1");
		}
		return out;
	}
}
