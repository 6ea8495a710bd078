/*
 * Builds a full-screen grid menu of icons with captions under a decorated title bar. The title,
 * icons and captions are drawn once into one background image at the bottom of a LayerManager,
 * with a selection-box sprite and a tap-cursor sprite above it. The column count is chosen by the
 * first menu built and kept in a static field that later menus reuse. Keys move focusX/focusY, a
 * tap release hit-tests the grid, and a drag changes shift_y, which scrolls all layers; each
 * change ends in refreshScreenDirect. FIRE, key 5 or a tap passes the focused item's URL to
 * HCURLUtil.process.
 */
package hc.j2me.item;

import hc.core.HCTimer;
import hc.core.util.HCURLUtil;
import hc.j2me.J2MEURLAction;
import hc.j2me.ScreenClientManager;
import hc.j2me.Starter;
import hc.j2me.ui.HCGameCanvas;
import hc.j2me.util.ImageUtility;
import hc.j2me.util.Jcip;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * It is a fullscreen menu on canvas. With ICON and titles on top.
 */
public class CanvasMenu extends GameCanvas implements HCGameCanvas {
	/**
	 * Column count shared by all menus; 0 means not chosen yet. The first constructor sets it and
	 * later constructors take it instead of their own ncol_p.
	 */
	private static short SYS_MAIN_MENU_COL_NUM = 0;
	

	/**
	 * Cell width and height in pixels, set either by calMaxColNum from the icon sizes or by
	 * doAsReferColNum from the screen width.
	 */
	private short item_w;
	private short item_h;

	/**
	 * Height of the left title decorator image; the grid starts this far down the background
	 * image.
	 */
	private short title_h;

	/**
	 * Left margin that centres the grid horizontally.
	 */
	private final int border_x;
	
	/**
	 * Height of the background image, never less than the screen height.
	 */
	int height_vcanvas;
	
	private final LayerManager lm;
	final Sprite sp_mouseMove_cursor;
	
	private static Image SP_SELECTBOX_Image;
	
	final int size;
	final int width, height;
	
	/**
	 * Focused column and row.
	 */
	int focusX, focusY;

	Sprite SP_selectBox;
	
	/**
	 * Vertical scroll offset in pixels; actionPointDrag keeps it between 0 and height_vcanvas -
	 * height.
	 */
	int shift_y;
	
	/**
	 * Distance from the drag start, on either axis, that a pointer move must exceed to count as a
	 * drag.
	 */
	final int dragPixelBorder; 
	
	String[] urls =  null;  
	short ncol  = 0;  
	short nrow  = 0; 
	
	protected void sizeChanged(int w, int h) {
	}

	public CanvasMenu() {
		// Reads the arguments from the Jcip singleton in parameter order, so the getter calls must
		// stay in this sequence.
		this(Jcip.getInstance().getString(), Jcip.getInstance().getArrImage(), Jcip.getInstance().getArrString(), Jcip.getInstance().getArrString(),
				(short)Jcip.getInstance().getInt(), (short)Jcip.getInstance().getInt(), Jcip.getInstance().getBool(),
				(short)Jcip.getInstance().getInt());
	}
	
	public CanvasMenu(String sysTitle_p, Image[] images_p,
			String[] lines_p,
			String[] urls_p,
			short focusIndex_p, short ncol_p, boolean showCursor_p, short size_p) {
		super(false);
		setFullScreenMode(true);
		
		final Font font = ImageUtility.UI_Font;
		
		urls = urls_p; 
		ncol = ncol_p;

		size = size_p;
		
		width = ScreenClientManager.getClientWidth();
		height = ScreenClientManager.getClientHeight();
		
		
		dragPixelBorder = Starter.getIconSize(width, height) == 16 ? 3 : 6;

		// For picking preferred column numnber.
		if (SYS_MAIN_MENU_COL_NUM == 0) {
			// Besides returning how many columns fit, this grows item_w and item_h to the largest
			// icon, with a floor of 60.
			final short maxColNum = calMaxColNum(images_p);
		
			// ncol_p is preferred value.
			if(ncol_p > 0 && ncol_p <= maxColNum){
		
				doAsReferColNum(ncol_p);
			}else{

				ncol = maxColNum;
				// Adds a caption line plus 2 px below the icon cell; e.g. 48 px icons on a 240 px
				// screen give item_w 60, 4 columns and item_h 60 + FontHeight + 2.
				item_h += ImageUtility.FontHeight + 2 ;
				ncol_p = maxColNum;
			}
			SYS_MAIN_MENU_COL_NUM = ncol_p;
		} else {
			// Later menus reuse the cached count and size their cells from it.
			ncol_p = SYS_MAIN_MENU_COL_NUM;
			ncol = ncol_p;
			doAsReferColNum(ncol_p);
		}
		// E.g. width 250, item_w 60, 4 columns gives border_x 5.
		border_x = (width - item_w * ncol_p) / 2;
		Image left_bd = null;
		try {
			left_bd = Image.createImage("/hc/j2me/res/left_bd.png");
		} catch (Exception e) {
		}
		title_h = (short) left_bd.getHeight();
		// Ceiling division: 10 items in 4 columns give 3 rows.
		if (size_p % ncol == 0) {
			nrow = (short) (size_p / ncol);
		} else {
			nrow = (short) (size_p / ncol + 1);
		}
		height_vcanvas = nrow * item_h + title_h;

		// Clamped up to the screen height so that height_vcanvas - height, the upper scroll limit,
		// is never negative.
		if (height_vcanvas <= height) {
			height_vcanvas = height;
		}

		lm = new LayerManager();
		Image mouseMoveImg = null;
		try {
			mouseMoveImg = Image.createImage("/hc/j2me/res/mouse_move_16.png");
		} catch (Exception e) {
		}
		sp_mouseMove_cursor = new Sprite(mouseMoveImg);
		// Starts just off the top-left corner, so it is hidden until the first tap release moves
		// it.
		sp_mouseMove_cursor.setPosition(-mouseMoveImg.getWidth(), -mouseMoveImg.getHeight());

		// LayerManager paints earlier-appended layers on top, so the cursor is above the selection
		// box and both are above the background.
		lm.append(sp_mouseMove_cursor);
		
		try {
			// Loaded once and shared by every menu instance.
			if(SP_SELECTBOX_Image == null){
				SP_SELECTBOX_Image = Image.createImage("/hc/j2me/res/select_60.png");
			}
			SP_selectBox = new Sprite(SP_SELECTBOX_Image);
			// Hidden until the startup timer shows it.
			SP_selectBox.setVisible(false);
			lm.append(SP_selectBox);
		} catch (IOException e1) {
		}
		
		// Mutable image covering the whole scrollable height; all static content is drawn into it
		// once here.
		Image bottomImg = Image.createImage(width, height_vcanvas);

		Graphics bottomGraph = bottomImg.getGraphics();

		
		lm.append(new Sprite(bottomImg));

		int bgColor = 0x807039;

		// Draw background
		bottomGraph.setColor(bgColor);
		bottomGraph.fillRect(0, 0, width, height_vcanvas);

		// Last decorator image loaded, its height places the title text.
		Image lastDecorImg = left_bd;

		// Draw title decorator.
		try {

			bottomGraph.drawImage(left_bd, 0, 0, Graphics.LEFT
					| Graphics.TOP);
			Image right_bd = Image.createImage("/hc/j2me/res/right_bd.png");
			lastDecorImg = right_bd;

			bottomGraph.drawImage(right_bd, width, 0, Graphics.RIGHT
					| Graphics.TOP);
			int right_bd_w = right_bd.getWidth();

			// Draw title.
			Image bd_title = Image.createImage("/hc/j2me/res/title.png");
			lastDecorImg = bd_title;
			// Tiles the title image rightward from the right edge of the left decorator until just
			// past the centre.
			for (int x = right_bd_w, length = width / 2 + bd_title.getWidth(); x < length; x += bd_title.getWidth()) {
				bottomGraph.drawImage(bd_title, x, 0, Graphics.LEFT
						| Graphics.TOP);
			}
			// Tiles the title image leftward, starting right_bd_w from the right edge, until just
			// past the centre; the two runs overlap in the middle.
			for (int x = width - right_bd_w,
					minx = width / 2 - bd_title.getWidth(); x > minx; x -= bd_title
					.getWidth()) {
				bottomGraph.drawImage(bd_title, x, 0, Graphics.LEFT
						| Graphics.TOP);
			}

		} catch (IOException e) {
		}
		
		// Draw title font
		bottomGraph.setColor(0x00ffcc);
		// Bold variant of the UI font, falling back to the plain font when none is returned.
		Font bold_font = Font.getFont(font.getFace(), Font.STYLE_BOLD,
				font.getSize());
		if (bold_font == null) {
			bold_font = font;
		}
		bottomGraph.setFont(bold_font);
		// Centres the title vertically within the last decorator image that loaded, raised by one
		// pixel.
		bottomGraph
				.drawString(sysTitle_p, width / 2,
						(lastDecorImg.getHeight() - bold_font.getHeight()) / 2 - 1,
						Graphics.TOP | Graphics.HCENTER);
		// Captions use the regular font.
		bottomGraph.setFont(font);

		// Draw menu items.

		boolean reachedEnd = false;
		for (short j = 0; j < nrow && !reachedEnd; j++) {
			for (short i = 0; i < ncol && !reachedEnd; i++) {
				try {

					// Stops at the first empty slot of a partial last row; e.g. size 10 with 4
					// columns stops at row 2, column 2.
					if (ncol * j + i == size_p) {
						reachedEnd = true;
						break;
					}
					repainItem(bottomGraph, i, j, lines_p,
							images_p, font);
				} catch (Exception e) {
					// A failure on one item is printed and the remaining items are still drawn.
					e.printStackTrace();
				}
			}
		}

		// One-shot task after 1000 ms: shows the selection box on the first cell, repaints, then
		// unregisters itself.
		new HCTimer("", 1000, true) {
			public void doBiz() {
				SP_selectBox.setVisible(true);
				notifySeletedItem(0, 0);
				remove(this);
			}

		};
	}
	
	/**
	 * Pointer position where the current press or drag step began; -1 before any press.
	 */
	private int pointDragStartX = -1, pointDragStartY = -1;
	/**
	 * Set once a move passes the threshold, so the next release ends the scroll instead of
	 * counting as a tap.
	 */
	private boolean isDragged = false;

	

	private void actionPointDrag(int x, int y, int to_x, int to_y) {
			// Moving the finger up (to_y < y) increases shift_y. E.g. height_vcanvas 500 and
			// screen 320 keep shift_y in 0..180.
			shift_y -= (to_y - y);
			if (shift_y + height > height_vcanvas) {
				shift_y = height_vcanvas - height;
			} else if (shift_y < 0) {
				shift_y = 0;
			}
			// Moving the start point makes each later drag event measure only its own step.
			this.pointDragStartX = to_x;
			this.pointDragStartY = to_y;
			refreshScreenDirect();
	}

	

	/**
	 * Returns width / item_w after item_w and item_h are raised to the largest icon dimensions,
	 * each at least 60; e.g. 176 px wide with small icons gives 2 columns.
	 */
	private short calMaxColNum(Image[] images_p) {
		for (int i = 0; i < images_p.length; i++) {
			Image img = images_p[i];
			if (img.getWidth() > item_w) {
				item_w = (short) img.getWidth();
			}
			if (img.getHeight() > item_h) {
				item_h = (short) img.getHeight();
			}
		}
		if (item_w < 60) {
			item_w = 60;
		}
		if (item_h < 60) {
			item_h = 60;
		}

		return (short) (width / item_w);
	}
	
	private void doAsReferColNum(short col_num_p) {
		// Equals width % col_num_p. E.g. width 176 and 3 columns give remainder 2 and item_w 58;
		// the cell is a square icon area plus a caption row.
		final int remainder = width - (short) (width / col_num_p) * col_num_p;

		item_w = (short)((width - remainder) / col_num_p);
		item_h = (short)(item_w + ImageUtility.FontHeight + 2);
	}

	
	/**
	 * Drops one trailing character at a time and appends ".." until the string fits w; a string
	 * that already fits comes back unchanged.
	 */
	private String findFitString(String line, final int w, Font f) {

		String shortLine = line;

		for (; f.stringWidth(line) > w; line = shortLine + "..") {
			shortLine = shortLine.substring(0, shortLine.length() - 1);
		}

		return line;
	}
	
	
	/**
	 * Paint a menu item.
	 * 
	 * @param bottomGraph
	 *            graph object
	 * @param i
	 *            column index
	 * @param j
	 *            row index
	 * @param lines_p
	 *            text lines
	 * @param images_p
	 *            one image match one text line
	 * @param font_p
	 *            font of the text
	 */
	private void repainItem(Graphics bottomGraph, short i, short j, String[] lines_p,
			Image[] images_p, Font font_p) {
		// x y position of item border.
		final int x = item_w * i + border_x;
		// Positions are in background-image coordinates, below the title bar.
		final int y = item_h * j + title_h;

		// Items are stored row by row, so this is the flat index into the image and caption
		// arrays.
		final int index = ncol * j + i;
		final Image imgThis = images_p[index];
		final String lineThis = lines_p[index];

		// draw icon
		bottomGraph.drawImage(imgThis, x + item_w / 2, y
				+ ((item_h - ImageUtility.FontHeight - 1) / 2), Graphics.VCENTER | Graphics.HCENTER);

		// draw text
		String line = findFitString(lineThis, item_w, font_p);

		ImageUtility.setColor(bottomGraph, (short) 6);
		// The caption's top sits at y + item_w + 1, just under the square icon area; the icon is
		// centred in the cell height minus the text line.
		bottomGraph.drawString(line, x + item_w / 2,
				y + item_w + 1, Graphics.TOP
						| Graphics.HCENTER);

	}

	private void repainSelectedItem(int i, int j) {
		final int x = item_w * i + border_x;
		// Row offset only; title_h is added when the sprite is positioned.
		final int y = item_h * j;
		
		
		// Centres the box horizontally and uses the same inset from the cell top.
		final int sp_space = (item_w - SP_selectBox.getWidth()) / 2;
		SP_selectBox.setPosition(x + sp_space, y + title_h + sp_space);
	}

	/**
	 * Changes the offset without clamping; the repaint happens later through notifySeletedItem.
	 */
	private void shiftOnlyY(int to_y ){
		shift_y += to_y;
	}
	
	protected void keyPressed(int keyCode_p) {
		final int ga = getGameAction(keyCode_p);
		
		if (ga == Canvas.LEFT || keyCode_p == Canvas.KEY_NUM4) {
			// At column 0, LEFT wraps to the last item of the same row.
			if (focusX == 0) {

				// A row holding only this one item has nowhere to wrap to.
				if (focusY * ncol + focusX + 1 == size) {

					Starter.soundFail();

					return;
				}
				// The left is end but there are more items on right.
				if (focusY * ncol + ncol <= size) {
					focusX = ncol - 1;
				} else {
					focusX = size - focusY * ncol - 1;
				}
			} else {
				--focusX;
			}

		} else if (ga == Canvas.RIGHT || keyCode_p == Canvas.KEY_NUM6) {
			// RIGHT wraps to column 0 at the row end or past the last item.
			++focusX;
			if (focusX == ncol) {
				focusX = 0;
			} else if (focusY * ncol + focusX == size) {
				focusX = 0;
			}
			
		} else if (ga == Canvas.UP || keyCode_p == Canvas.KEY_NUM2) {
			// Here need to check up end.

			if (focusY == 0) {
				Starter.soundFail();
				return;
			}
			--focusY;
			// Top of the new row in screen coordinates; a negative value scrolls up by exactly
			// that amount, so the row aligns with the screen top.
			final int y = focusY * item_h + title_h - shift_y;

			if (y < 0) {
				shiftOnlyY(y);
			}

		} else if (ga == Canvas.DOWN || keyCode_p == Canvas.KEY_NUM8) {

			// No row below the current one.
			if ((focusY + 1) * ncol >= size) {
				Starter.soundFail();

				return;
			}

			++focusY;
			
			// How far the new row's bottom lies below the screen bottom; a positive value scrolls
			// down by that much.
			final int y_new = (focusY + 1) * item_h + title_h
					- shift_y - height;
			
			if (y_new > 0) {
				shiftOnlyY(y_new);
			}
			// On a partial last row the focus moves to its last item: size 10, 4 columns, focusX 3
			// gives focusX 1.
			if (focusY * ncol + focusX >= size) {
				focusX = size % ncol - 1;
			}
		}else if(ga == Canvas.FIRE || keyCode_p == Canvas.KEY_NUM5){
			// Opens the focused item's URL and returns without moving the box or playing the OK
			// sound.
			final int index = focusY * ncol + focusX;
			
			HCURLUtil.process(urls[index], J2MEURLAction.defaultJ2MEURLActon);
			return;
		}

		// Other keys also reach this point, repainting the current focus.
		notifySeletedItem(focusX, focusY);
		
		Starter.soundOK();
	}
	
	/**
	 * Synchronized on this canvas; called from the startup timer, key handling and tap handling.
	 */
	public synchronized void notifySeletedItem(int i, int j){
		repainSelectedItem(i, j);
		refreshScreenDirect();
	}
	
	public void pointerDragged(int x, int y) {
		// Only a move beyond dragPixelBorder on either axis scrolls, so small jitter during a tap
		// does not.
		if(pointDragStartX < x - dragPixelBorder || pointDragStartX > x + dragPixelBorder || pointDragStartY < y - dragPixelBorder || pointDragStartY > y + dragPixelBorder ) {
			isDragged = true;
			actionPointDrag(pointDragStartX, pointDragStartY, x, y);
		}
	}	
	
	public void pointerPressed(int x_p, int y_p) {
		pointDragStartX = x_p;
		pointDragStartY = y_p;
	}

	protected void pointerReleased(int x, int y) {
		// A release that ends a drag is consumed and selects nothing.
		if(isDragged){
			isDragged = false;
			return;
		}

		// Adds shift_y because the cursor sprite lives in background-image coordinates.
		sp_mouseMove_cursor.setPosition(x, y  + shift_y );

		// Here j is the column and i the row, the reverse of the naming elsewhere. E.g. x 130,
		// border_x 0, item_w 60 gives column 2.
		final int j = (x - border_x) / item_w;

		// The sign is checked separately because integer division rounds small negative offsets to
		// column 0.
		if(x - border_x < 0 || j >= ncol){
			refreshScreenDirect();  
			Starter.soundFail();
			return;
		}

		// Row in background coordinates, counted from below the title bar.
		final int i = (y + shift_y - title_h) / item_h;

		// Taps above the first row and on the empty slots of the last row are rejected.
		if(y + shift_y - title_h < 0 || i * ncol + j >= size ){
			refreshScreenDirect();  
			Starter.soundFail();
			return;
		}

		focusX = j;
		focusY = i;

		notifySeletedItem(focusX, focusY);
		
		// Acts as if key 5 were pressed, which opens the URL and returns early, so the OK sound
		// comes from the next line.
		keyPressed(Canvas.KEY_NUM5);
		Starter.soundOK();
	}

	public void refreshScreenDirect() {
		Graphics g = getGraphics();
		if(g != null){
			// Paints all layers shifted up by shift_y; nothing is drawn while getGraphics returns
			// null.
			lm.paint(g, 0, shift_y * -1);
			flushGraphics();
		}
	}
}
