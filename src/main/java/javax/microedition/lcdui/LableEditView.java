/*
 * Builds a vertical LinearLayout with an optional label TextView above an EditText, each one as
 * wide as its parent and as tall as its content.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class LableEditView {

	public LinearLayout linearLayout;
	EditText editText;
	public TextView tv;

	public LableEditView(Context context, String label) {
		this.linearLayout = new LinearLayout(context);
		this.editText = new EditText(context);
		// The TextView is created only for a non-null, non-empty label; otherwise tv stays null
		// and the layout holds only the EditText.
		if (label != null) {
			if (label.length() > 0) {
				this.tv = new TextView(context);
				this.tv.setText(label);
			}
		}
		this.linearLayout.setOrientation(LinearLayout.VERTICAL);
		if (this.tv != null)
			this.linearLayout.addView(this.tv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.linearLayout.addView(this.editText,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

	}

}
