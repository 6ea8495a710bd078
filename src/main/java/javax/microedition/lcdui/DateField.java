/*
 * Edits a java.util.Date as text in an EditText, using a pattern chosen by mode. setDate stores
 * the value and asks a built view to resync. syncView writes the formatted text, and a TextWatcher
 * parses what the user types back into date.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shown and typed as text in the field's time zone; empty while no date is set. Typed text that
 * does not parse leaves the date as it was.
 */
public class DateField extends Item {

	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	/**
	 * DATE, TIME, or any other value, which gets the date and time pattern.
	 */
	private final int mode;
	private final TimeZone timeZone;
	private Date date;

	public DateField(String label, int mode) {
		this(label, mode, null);
	}

	public DateField(String label, int mode, TimeZone timeZone) {
		super(label);
		this.mode = mode;
		// A null zone falls back to the default zone, so format() always has one to set.
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
		updateView();
	}

	private SimpleDateFormat format() {
		// A new formatter is made on each call. DATE shows only the day, TIME shows hours and
		// minutes, and any other mode shows both; none of the patterns include seconds.
		SimpleDateFormat f = new SimpleDateFormat(mode == DATE ? "yyyy-MM-dd"
				: mode == TIME ? "HH:mm" : "yyyy-MM-dd HH:mm");
		f.setTimeZone(timeZone);
		return f;
	}

	View buildContent(Context ctx) {
		EditText edit = new EditText(ctx);
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// the text shown for the date keeps its seconds
				try {
					// Text equal to the current date's formatting, such as the text syncView
					// writes, is not parsed, so date is not replaced by the coarser parsed value.
					// Empty or malformed text throws ParseException, which is ignored, so clearing
					// the field keeps the old date.
					if (date == null || !s.toString().equals(format().format(date))) {
						date = format().parse(s.toString());
					}
				} catch (ParseException e) {
				}
			}
		});
		return edit;
	}

	void syncView() {
		super.syncView();
		String text = date == null ? "" : format().format(date);
		// Writing only when the text differs avoids re-running the watcher when nothing changed.
		if (!text.equals(((EditText) content).getText().toString())) {
			((EditText) content).setText(text);
		}
	}
}
