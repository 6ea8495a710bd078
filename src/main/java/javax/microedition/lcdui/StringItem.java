/*
 * Shows text in an Item. appearanceMode is fixed at construction and picks the widget once in
 * buildContent. syncView copies the text into that widget, and the font too when one is set.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A TextView; a Button for BUTTON, an underlined blue TextView for HYPERLINK.
 */
public class StringItem extends Item {

	private String text;
	private Font font;
	private final int appearanceMode;

	public StringItem(String label, String text) {
		this(label, text, PLAIN);
	}

	public StringItem(String label, String text, int appearanceMode) {
		super(label);
		this.text = text;
		this.appearanceMode = appearanceMode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		updateView();
	}

	public Font getFont() {
		// Reports the default Font while none is set, although the view then keeps the platform's
		// own text style.
		return font == null ? Font.getDefaultFont() : font;
	}

	public void setFont(Font font) {
		this.font = font;
		updateView();
	}

	public int getAppearanceMode() {
		return appearanceMode;
	}

	View buildContent(Context ctx) {
		// Button is a TextView subclass, so syncView's cast fits every mode.
		TextView tv = appearanceMode == BUTTON ? new Button(ctx) : new TextView(ctx);
		if (appearanceMode == HYPERLINK) {
			tv.setTextColor(Color.BLUE);
			tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		return tv;
	}

	void syncView() {
		super.syncView();
		TextView tv = (TextView) content;
		tv.setText(text);
		if (font != null) {
			// Set in pixels, to match Font's 12, 16 and 20 pixel sizes rather than scaled sp
			// units.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.paint.getTextSize());
			tv.setTypeface(font.paint.getTypeface());
		}
	}
}
