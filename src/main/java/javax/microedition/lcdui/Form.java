/*
 * Holds a list of Items and shows them stacked in a ScrollView beneath the screen title. Each
 * append triggers a resync, which detaches every item view from the layout and adds them back in
 * list order. Items build their views only once, so the same views are reused.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Vector;

/**
 * A scrolling vertical list of its items' views.
 */
public class Form extends Screen {

	private final Vector<Item> items = new Vector<Item>();
	private LinearLayout itemsLayout;

	public Form(String title) {
		this.title = title;
	}

	public Form(String title, Item[] items) {
		this(title);
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				append(items[i]);
			}
		}
	}

	public int append(Item item) {
		// The returned index is the new item's position, counting from 0.
		items.addElement(item);
		updateView();
		return items.size() - 1;
	}

	public int append(String str) {
		return append(new StringItem(null, str));
	}

	public int append(Image img) {
		return append(new ImageItem(null, img, Item.LAYOUT_DEFAULT, null));
	}

	public Item get(int itemNum) {
		return items.elementAt(itemNum);
	}

	public int size() {
		return items.size();
	}

	View buildBody(Context ctx) {
		ScrollView scroll = new ScrollView(ctx);
		itemsLayout = new LinearLayout(ctx);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(itemsLayout);
		return scroll;
	}

	void syncView() {
		super.syncView();
		// The layout must be cleared first: an Android view may have only one parent, and each
		// item's view is still a child from the previous sync.
		itemsLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			itemsLayout.addView(items.elementAt(i).getView(itemsLayout.getContext()));
		}
	}
}
