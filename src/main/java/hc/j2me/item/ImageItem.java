/*
 * An ImageItem built from a Jcip label, image, layout, alt text and appearance mode. Input
 * replaces the alt text, image and layout; output writes nothing.
 */
package hc.j2me.item;

import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

public class ImageItem extends javax.microedition.lcdui.ImageItem implements IPort{
	String id = null; 
	short ioMode = 0;

	public ImageItem() {
		super(
				Jcip.getInstance().getString(), Jcip.getInstance().getImage(), Jcip.getInstance().getInt(), 
 				Jcip.getInstance().getString(), Jcip.getInstance().getInt());
		Jcip.getInstance().init(this);
	}

	/**
	 * Consumes three values from the line in the fixed order alt text, image, layout.
	 */
	public void appendInPort(final Jcip line_p){
		setAltText(line_p.getString());
		setImage(line_p.getImage());
		setLayout(line_p.getInt());
	}
	
	public void appendOutPort(OutPortTranser transer) {
	}

	public void setID(String _id) {
		id = _id;
	}
	
	public short getIOMode() {
		return ioMode;
	}
	

	public void setIOMode(short ioMode) {
		this.ioMode = ioMode;
	}
}
