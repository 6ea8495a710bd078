/*
 * A DateField whose label, mode and time zone come from Jcip. Input sets the date from a line
 * value and output writes the current Date.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

import java.util.Date;

public class DateField  extends javax.microedition.lcdui.DateField implements IPort{
	String id = null; 
	short ioMode = 0;

	public DateField() {
		super(Jcip.getInstance().getString(),
				Jcip.getInstance().getInt(), 
				Jcip.getInstance().getTimezone());
		Jcip.getInstance().init(this);
	}

	public void appendInPort(final Jcip line_p){
		// The value is a decimal millisecond count; non-numeric text throws NumberFormatException.
		setDate(new Date(Long.parseLong(line_p.getString())));
	}
	
	public void appendOutPort(OutPortTranser transer) {
		transer.out(getDate());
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
