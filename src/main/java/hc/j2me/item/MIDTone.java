package hc.j2me.item;

import hc.core.ContextManager;
import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;
import hc.j2me.util.SoundUtil;

public class MIDTone  extends javax.microedition.lcdui.Spacer implements IPort{
	String id = null; 

	short ioMode = 0;

	public MIDTone() {
 		// A zero-size item; an update plays a tone and shows nothing.
 		super(0, 0);
 		Jcip.getInstance().init(this);
	}

	public void appendInPort(final Jcip line_p){
		// The three ints for playTone are always read from the line; the tone plays only when sound mode is on.
		final int note = line_p.getInt(), duration = line_p.getInt(), volume = line_p.getInt();
		if(ContextManager.getContextInstance().isSoundOnMode()) {
			SoundUtil.playTone(note, duration, volume);
		}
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
