/*
 * A plain holder for a message panel's title, title colour, main message and secondary message,
 * all set by its constructor.
 */
package hc.j2me.ui;

class MsgPanelBody {
	String title;
	short titleColor;
	String mainMsg;
	String secondMsg;

	MsgPanelBody(String title, short titleColor, String mainMsg, String secondMsg) {
		this.title = title;
		this.titleColor = titleColor;
		this.mainMsg = mainMsg;
		this.secondMsg = secondMsg;
	}
}
