/*
 * A Spacer sized from two Jcip ints. Unlike the other items, it skips Jcip init; its IO mode is
 * always 0 and its port methods are empty.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public class Spacer  extends javax.microedition.lcdui.Spacer implements IPort{
	String id = null; 
	public Spacer() {
		super(Jcip.getInstance().getInt(),
				Jcip.getInstance().getInt());
	}

	public void appendInPort(final Jcip line_p){
	}
	
	public short getIOMode() {
		return 0;
	}

	public void appendOutPort(OutPortTranser transer) {
	}

	public void setID(String _id) {
		id = _id;
	}
	

	public void setIOMode(short ioMode) {
	}
}
