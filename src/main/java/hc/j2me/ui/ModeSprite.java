package hc.j2me.ui;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ModeSprite extends Sprite {

	private boolean isOn = false;
	private final Image imageOff;
	private final Image imageOn;

	public ModeSprite(Image image1, Image image2) {
		super(image1);
		this.imageOff = image1;
		this.imageOn = image2;
	}

	/**
	 * The sprite starts showing image1 as off. Each call toggles the state, swaps in the full-size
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
