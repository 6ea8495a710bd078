/*
 * A TextField built from a Jcip label, text, maximum size and constraints. Input resets the
 * constraints, input mode and text from a line; output writes the current text.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public class TextField  extends javax.microedition.lcdui.TextField implements IPort{
	String id = null; 

	short ioMode = 0;

	public TextField() {
		super(Jcip.getInstance().getString(),
				Jcip.getInstance().getString(), 
				Jcip.getInstance().getInt(),
				Jcip.getInstance().getInt());
		Jcip.getInstance().init(this);
	}

	public void appendInPort(final Jcip line_p){
		// Constraints are applied before the text, so the new string is checked against them.
		setConstraints(line_p.getInt());
		setInitialInputMode(line_p.getString());
		setString(line_p.getString());
	}
	
	public void appendOutPort(OutPortTranser transer) {
		// Writes the field's current contents.
		transer.out(getString());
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
