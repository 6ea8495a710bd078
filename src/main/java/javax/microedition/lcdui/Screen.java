/*
 * Base for full-screen Displayables; a subclass supplies the middle body. syncView refreshes the
 * title and rebuilds one equal-width button per command from Displayable's array. A button click
 * sends its tagged Command and this screen to commandListener.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title, the body, then one button per command.
 */
public abstract class Screen extends Displayable {

	private TextView titleView;
	private LinearLayout commandBar;

	private final View.OnClickListener commandClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (commandListener != null) {
				commandListener.commandAction((Command) v.getTag(), Screen.this);
			}
		}
	};

	Screen() {
	}

	abstract View buildBody(Context ctx);

	View buildView(Context ctx) {
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(ctx);
		root.addView(titleView);
		// Height 0 with weight 1 makes the body take all the space left between the title and the
		// buttons.
		root.addView(buildBody(ctx), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		commandBar = new LinearLayout(ctx);
		root.addView(commandBar);
		return root;
	}

	void syncView() {
		titleView.setText(title);
		// Buttons are recreated on every sync, so commands added later appear once updateView
		// runs.
		commandBar.removeAllViews();
		for (int i = 0; i < commandSize; i++) {
			Button b = new Button(commandBar.getContext());
			b.setText(commands[i].getLabel());
			b.setTag(commands[i]);
			b.setOnClickListener(commandClick);
			// Width 0 with weight 1 splits the row evenly among the buttons.
			commandBar.addView(b, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
