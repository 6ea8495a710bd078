/*
 * A StringItem built from a Jcip label, text and appearance mode. Input sets the font and then the
 * text from a Jcip line; output writes nothing.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public class StringItem extends javax.microedition.lcdui.StringItem implements IPort{
	String id = null; 

	short ioMode = 0;

	public StringItem() {
		super(Jcip.getInstance().getString(),
				Jcip.getInstance().getString(), 
				Jcip.getInstance().getInt());
		Jcip.getInstance().init(this);
	}

	public void appendInPort(final Jcip line_p){
		// The font comes first in the line and the text second.
		setFont(line_p.getFont());
		setText(line_p.getString());
	}
	
	public void appendOutPort(OutPortTranser transer) {
	}
	

	public short getIOMode() {
		return ioMode;
	}
	
	public void setID(String _id) {
		id = _id;
	}

	public void setIOMode(short ioMode) {
		this.ioMode = ioMode;
	}
}
