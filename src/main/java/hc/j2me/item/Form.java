/*
 * A screen built from a Jcip title and item array that routes values between its items and the
 * connection. The constructor gives every BUTTON or HYPERLINK URLAction item a default command
 * whose selection opens that item's url. submit gathers output from IPort items in modes 1 or 3
 * and sends it with the form ID; update feeds one incoming Jcip line to items in modes 2 or 3 in
 * form order. Any screen command ends by processing the exit URL.
 */
package hc.j2me.item;

import hc.core.ContextManager;
import hc.core.IScreen;
import hc.core.util.HCURL;
import hc.core.util.HCURLUtil;
import hc.j2me.J2MEURLAction;
import hc.j2me.Starter;
import hc.j2me.util.Jcip;
import hc.j2me.util.OutPortTranser;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

//===========================================
//==== 
//==== when several TextFields put into Form,(TextField.ANY ) ,
//==== we can use this class to collect data from them. 
//===========================================

public class Form extends javax.microedition.lcdui.Form implements IScreen, IPort, CommandListener, ItemCommandListener { 
	/**
	 * One command instance shared by all forms, compared by identity in commandAction.
	 */
	private static Command cmdSubmit = new Command(Starter.getUIString("1025"), Command.SCREEN, 2);
	
	String formID;  
	/**
	 * Encoded form of formID, compared against incoming bytes in isSameScreenID.
	 */
	byte[] formIDBS;
 	
	short ioMode = 0;

 	public Form(){
		super(Jcip.getInstance().getString(),
				Jcip.getInstance().getArrItem());
		
		Jcip.getInstance().init(this);
 		
 		// This first pass only checks whether any command-style URLAction exists; the second pass
 		// wires them up.
 		boolean hasCommandItem = false;
 		int itemSize = size();
 		for(int i=0; i < itemSize; i++){
 			Item item = get(i);
 			if(item instanceof URLAction){
 				int appearanceMode = ((URLAction)item).getAppearanceMode(); 
 				if(appearanceMode == Item.BUTTON || appearanceMode == Item.HYPERLINK){
 					hasCommandItem = true;
 	 				break;
 				}  
 			}
 		}
 		if(hasCommandItem){
 	 		for(int i=0; i < itemSize; i++){
 	 			Item item = get(i);
 	 			if(item instanceof URLAction){
 	 				int appearanceMode = ((URLAction)item).getAppearanceMode(); 
 	 				if(appearanceMode == Item.BUTTON || appearanceMode == Item.HYPERLINK){
 	 					URLAction urlAction = (URLAction)item;
 	 					urlAction.setDefaultCommand(new Command(urlAction.cmdTitle, Command.ITEM, 1));
 	 					urlAction.setItemCommandListener(this);
 	 				}  
 	 			} 
 	 		}
 		}
 		
 		// The submit command is offered only in modes 1 and 3, the same modes submit collects
 		// from.
 		if(ioMode == 3 || ioMode == 1){
 	 		addCommand(cmdSubmit);
 		}
 		addCommand(Starter.BACK_COMMAND);
 		
		setCommandListener(this);
	}
	
	public short getIOMode() {
		return ioMode;
	}

	
	public void appendInPort(Jcip line_inport) {
		update(line_inport);	
	}


	public void appendOutPort(OutPortTranser transer) {
	}

	
	public String getScreenID() { 
		return formID;
	}


	/**
	 * Compares str[start..start+len) with the stored ID bytes one at a time; a length mismatch
	 * fails at once.
	 */
	public boolean isSameScreenID(byte[] str, int start, int len) {
		if(len != formIDBS.length){
			return false;
		}
		int counter = 0;
		while(counter < len){
			if(formIDBS[counter++] != str[start++]){
				return false;
			} 
		}
		return true;
	}

	public void setScreenID(String formID_p){
		formID = formID_p;
		try {
			// Falls back to the platform default encoding if UTF-8 is unsupported.
			formIDBS = formID.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			formIDBS = formID.getBytes();
		}
	}
	
	public void submit() {
		final OutPortTranser transer = new OutPortTranser();
		// The form ID comes first, followed by each outputting item's values in form order.
		transer.out(formID);
		final int itemSize = size();
		for (int i = 0; i < itemSize; i++) {
			Item item = get(i);
			if (item instanceof IPort) {
				IPort _ip = ((IPort) item);
				short itemIOMode = _ip.getIOMode();
				if (itemIOMode == 3
						|| itemIOMode == 1) {
					_ip.appendOutPort(transer);
				}
			}
		}

		// The collected values go to the context as one string with message type 71.
		ContextManager.getContextInstance().send((byte) 71, transer.getSubmitString());
	}

	public void update(Jcip line_p) {

		final int itemSize = size();
		for (int i = 0; i < itemSize; i++) {
			Item item = get(i);
			if (item instanceof IPort) {
				IPort _ip = ((IPort) item);
				short itemIOMode = _ip.getIOMode();
				if (itemIOMode == 3
						|| itemIOMode == 2) {
					// Every item reads from the same line_p in turn, so item order must match the
					// line's layout.
					_ip.appendInPort(line_p);
				}
			}
		}
	}
	
	
	public void commandAction(Command c, Displayable d) {
		if(c == cmdSubmit){
			submit(); 
		}else if(c == Starter.BACK_COMMAND){
		}
						
		// Submit, back and any other screen command all end by processing the exit URL.
		HCURLUtil.process(HCURL.URL_CMD_EXIT, J2MEURLAction.defaultJ2MEURLActon);  

	}


	// called when get command from items.
	public void commandAction(Command c, Item item) {
		// Only URLAction items received this listener in the constructor, so the cast holds.
		HCURLUtil.process(((URLAction)item).url, J2MEURLAction.defaultJ2MEURLActon);
		
	}

	public void setID(String _id) {
		// Also refreshes the UTF-8 bytes used for screen ID matching.
		setScreenID(_id);
	}

	public void setIOMode(short ioMode) {
		this.ioMode = ioMode;
	}

}
