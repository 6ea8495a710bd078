/*
 * Base class of form items. A subclass supplies buildContent, and Form calls getView, which builds
 * the label, content and command buttons once; syncView then copies the label and alignment in.
 * Setters change fields and call updateView, which queues a resync only once the view exists.
 * Clicks on the content or on a button carry their Command in the view's tag, and commandClick
 * passes that Command with this item to the ItemCommandListener.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * An item's view is a vertical layout: its label (hidden when empty), its content, then a
 * button per command other than the default one; clicking the content fires the default
 * command.
 */
public abstract class Item {

	public static final int LAYOUT_DEFAULT = 0;
	public static final int LAYOUT_LEFT = 1;
	public static final int LAYOUT_RIGHT = 2;
	public static final int LAYOUT_CENTER = 3;
	public static final int LAYOUT_TOP = 0x10;
	public static final int LAYOUT_BOTTOM = 0x20;
	public static final int LAYOUT_VCENTER = 0x30;
	public static final int LAYOUT_NEWLINE_BEFORE = 0x100;
	public static final int LAYOUT_NEWLINE_AFTER = 0x200;
	public static final int LAYOUT_SHRINK = 0x400;
	public static final int LAYOUT_EXPAND = 0x800;
	public static final int LAYOUT_VSHRINK = 0x1000;
	public static final int LAYOUT_VEXPAND = 0x2000;
	public static final int LAYOUT_2 = 0x4000;

	public static final int PLAIN = 0;
	public static final int HYPERLINK = 1;
	public static final int BUTTON = 2;

	String label;
	int layout;
	Command defaultCommand;
	ItemCommandListener itemCommandListener;
	/**
	 * addCommand keeps this list free of duplicates. Command does not override equals, so
	 * membership is by identity.
	 */
	final Vector<Command> commands = new Vector<Command>();

	/**
	 * Null until getView first runs; updateView relies on this to skip syncing.
	 */
	LinearLayout view;
	TextView labelView;
	View content;

	private final Runnable syncer = new Runnable() {
		public void run() {
			syncView();
		}
	};

	/**
	 * One listener serves every command view and reads the Command from the clicked view's tag.
	 * Clicks are dropped while no listener is set.
	 */
	private final View.OnClickListener commandClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (itemCommandListener != null) {
				itemCommandListener.commandAction((Command) v.getTag(), Item.this);
			}
		}
	};

	Item(String label) {
		this.label = label;
	}

	/** The content view, built on the UI thread. */
	abstract View buildContent(Context ctx);

	/**
	 * Subclasses may replace this, as TextField does. An override has to set content itself,
	 * because getView wires the default command to it.
	 */
	LinearLayout buildView(Context ctx) {
		LinearLayout box = new LinearLayout(ctx);
		box.setOrientation(LinearLayout.VERTICAL);
		labelView = new TextView(ctx);
		box.addView(labelView);
		content = buildContent(ctx);
		box.addView(content);
		return box;
	}

	final View getView(Context ctx) {
		if (view == null) {
			view = buildView(ctx);
			// Buttons and click wiring are made only here, at the first build, from the commands
			// present at that moment.
			for (int i = 0; i < commands.size(); i++) {
				Command c = commands.elementAt(i);
				View target = content;
				// Each non-default command gets a Button appended after the content, in the order
				// the commands were added.
				if (c != defaultCommand) {
					Button b = new Button(ctx);
					b.setText(c.getLabel());
					view.addView(b);
					target = b;
				}
				target.setTag(c);
				target.setOnClickListener(commandClick);
			}
			// The first sync happens here, so a newly built view already shows the fields.
			syncView();
		}
		return view;
	}

	/** Copies the fields into the built view, on the UI thread. */
	void syncView() {
		// Guarded because labelView comes from buildView, which subclasses can replace.
		if (labelView != null) {
			labelView.setText(label);
			labelView.setVisibility(label == null || label.length() == 0 ? View.GONE
					: View.VISIBLE);
		}
		// The low two bits pick the horizontal alignment. 0x203 (CENTER plus NEWLINE_AFTER) gives
		// 3 and centres; 0 or 1 goes left, and 2 goes right.
		int align = layout & LAYOUT_CENTER;
		view.setGravity(align == LAYOUT_CENTER ? Gravity.CENTER_HORIZONTAL
				: align == LAYOUT_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
	}

	void updateView() {
		if (view != null) {
			Display.runOnUIThread(syncer);
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLayout(int layout) {
		this.layout = layout;
		updateView();
	}

	public void addCommand(Command cmd) {
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
		}
	}

	public void setDefaultCommand(Command cmd) {
		// The default command also joins the list, so getView wires it to the content. Passing
		// null clears only the default and removes nothing from the list.
		defaultCommand = cmd;
		if (cmd != null) {
			addCommand(cmd);
		}
	}

	public void setItemCommandListener(ItemCommandListener l) {
		itemCommandListener = l;
	}
}
