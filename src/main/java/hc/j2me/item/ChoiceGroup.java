/*
 * A ChoiceGroup whose label, type, strings and images come from the Jcip singleton. Input sets the
 * selection flags and fit policy from a Jcip line; output writes one boolean per element.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public class ChoiceGroup extends javax.microedition.lcdui.ChoiceGroup  implements IPort{ 
	String id = null; 

	short ioMode = 0;

	public ChoiceGroup() {
		super(Jcip.getInstance().getString(),
				Jcip.getInstance().getInt(), 
				Jcip.getInstance().getArrString(),
				Jcip.getInstance().getArrImage());
		Jcip.getInstance().init(this);
	}

	public void appendInPort(final Jcip line_p){
		// Reads the flag array before the fit-policy string, so the line must carry them in that
		// order.
		setSelectedFlags(line_p.convert(line_p.getArrString()));
		setFitPolicy(Integer.parseInt(line_p.getString()));
	}
	

	public void appendOutPort(OutPortTranser transer) {

		// Sized to the current element count, as getSelectedFlags needs.
		boolean[] btabValues = new boolean[size()];

		getSelectedFlags(btabValues);

			transer.out(btabValues);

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
