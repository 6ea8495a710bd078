/*
 * Contract for form items that exchange values: the IO mode picks the direction, appendInPort
 * reads from a Jcip line and appendOutPort writes to a transfer.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public interface IPort {

	short getIOMode();
	
	void appendInPort(final Jcip line_p);

	void appendOutPort(OutPortTranser transer);

	void setID(String _id);
	
	void setIOMode(short ioMode);
}
