package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shown as text in the field's time zone; empty while no date is set.
 */
public class DateField extends Item {

	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	private final int mode;
	private final TimeZone timeZone;
	private Date date;

	public DateField(String label, int mode) {
		this(label, mode, null);
	}

	public DateField(String label, int mode, TimeZone timeZone) {
		super(label);
		this.mode = mode;
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
		updateView();
	}

	View buildContent(Context ctx) {
		return new TextView(ctx);
	}

	void syncView() {
		super.syncView();
		String text = "";
		if (date != null) {
			SimpleDateFormat f = new SimpleDateFormat(mode == DATE ? "yyyy-MM-dd"
					: mode == TIME ? "HH:mm" : "yyyy-MM-dd HH:mm");
			f.setTimeZone(timeZone);
			text = f.format(date);
		}
		((TextView) content).setText(text);
	}
}
