/*
 * Edits a String kept in the text field, which is never null. buildView makes a LableEditView and
 * hooks a watcher that copies every edit back into text. syncView turns the constraint bits into
 * an Android input type, a length filter, a digit filter and the enabled state, then writes text
 * into the EditText when the two differ. Setters change fields and call updateView to queue that
 * sync.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A LableEditView; the typed text is copied back into the field as it changes.
 */
public class TextField extends Item {

	public static final int ANY = 0;
	public static final int EMAILADDR = 1;
	public static final int NUMERIC = 2;
	public static final int PHONENUMBER = 3;
	public static final int URL = 4;
	public static final int DECIMAL = 5;
	public static final int PASSWORD = 0x10000;
	public static final int UNEDITABLE = 0x20000;
	public static final int SENSITIVE = 0x40000;
	public static final int NON_PREDICTIVE = 0x80000;
	public static final int INITIAL_CAPS_WORD = 0x100000;
	public static final int INITIAL_CAPS_SENTENCE = 0x200000;
	/**
	 * The low 16 bits hold one mode (ANY to DECIMAL); flags such as PASSWORD sit above them.
	 */
	public static final int CONSTRAINT_MASK = 0xFFFF;

	private String text;
	private final int maxSize;
	private int constraints;
	boolean multiLine;
	/**
	 * Set in buildView and null until the view is built.
	 */
	private EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		this.text = text == null ? "" : text;
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	public String getString() {
		return text;
	}

	public void setString(String text) {
		this.text = text == null ? "" : text;
		updateView();
	}

	public int size() {
		// Counts the last copied text, which includes anything typed so far.
		return text.length();
	}

	public void setConstraints(int constraints) {
		this.constraints = constraints;
		updateView();
	}

	/** A hint in MIDP; Android's keyboard picks its own input mode. */
	public void setInitialInputMode(String characterSubset) {
	}

	// made by buildView
	View buildContent(Context ctx) {
		return edit;
	}

	LinearLayout buildView(Context ctx) {
		LableEditView lev = new LableEditView(ctx, label);
		// labelView and content are set by hand, since this buildView replaces Item's, which would
		// otherwise fill them.
		labelView = lev.tv;
		edit = lev.editText;
		content = edit;
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs for user typing and also for changes made by setText or setInputType.
				text = s.toString();
			}
		});
		return lev.linearLayout;
	}

	void syncView() {
		// setInputType resets the EditText's text, which the watcher copies into the field
		String value = text;
		super.syncView();
		// For example, NUMERIC | PASSWORD (0x10002) gives mode 2 with hidden set, which yields a
		// signed numeric password type.
		int mode = constraints & CONSTRAINT_MASK;
		boolean hidden = (constraints & PASSWORD) != 0;
		boolean number = mode == NUMERIC || mode == DECIMAL;
		int type;
		if (number) {
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
					| (mode == DECIMAL ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
					| (hidden ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
		} else if (mode == PHONENUMBER) {
			type = InputType.TYPE_CLASS_PHONE;
		} else {
			// ANY, EMAILADDR, URL and unknown modes all use the plain text class.
			type = InputType.TYPE_CLASS_TEXT
					| (hidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0)
					| (multiLine ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0);
		}
		edit.setInputType(type);
		// maxSize caps the length, including text set from code.
		InputFilter length = new InputFilter.LengthFilter(maxSize);
		// the digits filter also cleans text set from code
		edit.setFilters(number ? new InputFilter[] { length,
				DigitsKeyListener.getInstance(true, mode == DECIMAL) }
				: new InputFilter[] { length });
		// UNEDITABLE disables the view entirely.
		edit.setEnabled((constraints & UNEDITABLE) == 0);
		// Skipping when the texts are equal avoids a needless watcher round trip. Otherwise
		// setText passes through the filters, and the watcher then stores the filtered result back
		// into text.
		if (!value.equals(edit.getText().toString())) {
			edit.setText(value);
		}
	}
}
