/*
 * A Gauge whose label, interactive flag, maximum and initial value come from Jcip. Its IO mode is
 * fixed at 0 and its port methods do nothing, so Form's submit and update pass over it.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public class Gauge  extends javax.microedition.lcdui.Gauge  implements IPort{
	String id = null; 
	public Gauge() {
		super(Jcip.getInstance().getString(),
				Jcip.getInstance().getBool(), 
				Jcip.getInstance().getInt(),
				Jcip.getInstance().getInt());
		Jcip.getInstance().init(this);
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
