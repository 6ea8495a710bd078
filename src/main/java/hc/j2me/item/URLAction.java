/*
 * A StringItem whose label, text, appearance mode, font and two public fields are all read from
 * the shared Jcip instance at construction.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;

import javax.microedition.lcdui.StringItem;

public class URLAction extends StringItem {
	public String cmdTitle = Jcip.getInstance().getString();
	public String url = Jcip.getInstance().getString();

	/**
	 * Java runs field initializers after the super call, so reads happen in this order: super's
	 * two strings and int, then cmdTitle, url, and finally the font.
	 */
	public URLAction() {
		super(Jcip.getInstance().getString(), Jcip.getInstance().getString(), Jcip.getInstance().getInt());
		super.setFont(Jcip.getInstance().getFont());
	}
}
