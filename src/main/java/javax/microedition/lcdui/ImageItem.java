/*
 * Shows an Image as an Item. buildContent makes a wrap-content ImageView once, and each sync sets
 * its bitmap and description from the image and altText fields. setImage and setAltText change
 * those fields and then ask for a resync.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An ImageView at the image's own size; the alt text is its content description.
 */
public class ImageItem extends Item {

	private Image image;
	private String altText;
	private final int appearanceMode;

	public ImageItem(String label, Image img, int layout, String altText) {
		this(label, img, layout, altText, PLAIN);
	}

	public ImageItem(String label, Image image, int layout, String altText,
			int appearanceMode) {
		super(label);
		this.image = image;
		// layout is stored directly, because no view exists yet while the constructor runs.
		this.layout = layout;
		this.altText = altText;
		this.appearanceMode = appearanceMode;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image img) {
		this.image = img;
		updateView();
	}

	public void setAltText(String text) {
		this.altText = text;
		updateView();
	}

	public int getAppearanceMode() {
		return appearanceMode;
	}

	View buildContent(Context ctx) {
		ImageView iv = new ImageView(ctx);
		// WRAP_CONTENT inside the item's LinearLayout keeps the image at its bitmap size.
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return iv;
	}

	void syncView() {
		super.syncView();
		ImageView iv = (ImageView) content;
		// A null image clears the view.
		iv.setImageBitmap(image == null ? null : image.bitmap);
		iv.setContentDescription(altText);
	}
}
