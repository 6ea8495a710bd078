/*
 * A Screen whose body is a single multi-line TextField with no label; the string methods forward
 * to that field.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

/**
 * The title, a multi-line LableEditView (a TextField's view) and the command buttons.
 */
public class TextBox extends Screen {

	private final TextField field;

	public TextBox(String title, String text, int maxSize, int constraints) {
		this.title = title;
		field = new TextField(null, text, maxSize, constraints);
		// Set before any view exists, because TextField's syncView reads this flag when it chooses
		// the input type.
		field.multiLine = true;
	}

	public String getString() {
		return field.getString();
	}

	public void setString(String text) {
		field.setString(text);
	}

	public int size() {
		return field.size();
	}

	View buildBody(Context ctx) {
		return field.getView(ctx);
	}
}
