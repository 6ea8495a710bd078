package hc.j2me.ui;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ModeSprite extends Sprite {

	private boolean isOn = false;
	private final Image imageOff;
	private final Image imageOn;

	public ModeSprite(Image imageOff, Image imageOn) {
		super(imageOff);
		this.imageOff = imageOff;
		this.imageOn = imageOn;
	}

	/**
	 * The sprite starts off, showing imageOff. Each call toggles the state, swaps in the full-size
	 * image and returns the new state.
	 */
	public boolean flip() {
		isOn = !isOn;
		if (isOn) {
			super.setImage(imageOn, imageOn.getWidth(), imageOn.getHeight());
		} else {
			super.setImage(imageOff, imageOff.getWidth(), imageOff.getHeight());
		}
		return isOn;
	}

}
