/*
 * Runs the phone-side control screen for a remote computer's display. It shows the remote screen
 * image with a toolbar along the bottom and a side column of text and pointer operation icons, to
 * which the remote can add its own icons. It also has slide-in panels for stepping a mouse cursor,
 * for picking a screen area from a thumbnail, and for showing about or queued messages. Key
 * presses go through actionKey to the handler for curr_menu_mode, while pointerReleased sorts each
 * release into a double tap, a drag or a single tap. Pointer actions become DataInputEvent
 * messages whose coordinates are the local point plus the view origin locX and locY. Panels are
 * built on first use, inserted into the shared layer manager and slid by SpriteMovers given LOCK;
 * releases that arrive while any mover is animating are ignored.
 */
package hc.j2me.ui;

import hc.core.ConditionWatcher;
import hc.core.ContextManager;
import hc.core.EventCenter;
import hc.core.IEventHCListener;
import hc.core.IScreenClient;
import hc.core.IWatcher;
import hc.core.Message;
import hc.core.MsgBuilder;
import hc.core.data.DataInputEvent;
import hc.core.util.BackendMsgListener;
import hc.core.util.HCURL;
import hc.core.util.Stack;
import hc.j2me.Main;
import hc.j2me.ScreenClientManager;
import hc.j2me.Starter;
import hc.j2me.util.ImageUtility;
import hc.j2me.util.Jcip;
import hc.j2me.util.ScreenUtil;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

public class HCCtrlGameCanvas extends PNGGameCanvas implements IScreenClient, BackendMsgListener {

	/**
	 * Vertical offsets, inside the mouse panel image, of the upper icon row (clicks and up arrow)
	 * and the lower row (left, down and right arrows); set in showMousePanel and added to M_Y for
	 * canvas hit tests.
	 */
	private int M_FIRST_ICON_Y;
	private int M_SECOND_ICON_Y;
	/**
	 * Canvas position of the mouse panel's top-left corner, fixed when the panel is first built.
	 */
	private int M_X;
	private int M_Y;
	/**
	 * Canvas rectangle of the remote-screen thumbnail inside the screen panel: V_X and V_Y are its
	 * origin, Virtual_W and Virtual_H its size; used to map taps and focus positions to remote
	 * coordinates.
	 */
	private int V_X;
	private int V_Y;
	private int Virtual_H;
	private int Virtual_W;
	/**
	 * Created on first use by sendBackTxtToClient and reused; commandAction recognises it by
	 * identity.
	 */
	private TextBox dispRemoteTxtBox;
	private boolean enableMoveDown;
	private boolean enableMoveLeft;
	private boolean enableMoveRight;
	private boolean enableMoveUp;
	SpriteMover mouseMover;
	/**
	 * Number of user-supplied icons currently in the side column; mouseOpUserLists may be longer,
	 * and its slots past this count are empty.
	 */
	private short mouseOpUserListNum;
	/**
	 * Messages that arrived while a panel was open; created lazily by showMsgPanel and drained one
	 * per close by returnMenuMode.
	 */
	private Stack msgStack;
	/**
	 * Remote coordinates (view origin plus local point) of the last pointer press, which is the
	 * start of any drag.
	 */
	private int pointDragRemoteStartX;
	private int pointDragRemoteStartY;
	/**
	 * Local point of the last release that was not a double tap; a later release near it in time
	 * and space counts as a double tap.
	 */
	private int pointLastReleaseX;
	private int pointLastReleaseY;
	private PosMVC posMVC;
	SpriteMover screenMover;
	/**
	 * Vertical step for one key press in the screen panel, equal to the client height, so each
	 * press moves the target by one full phone screen.
	 */
	private int sheight;
	/**
	 * Highlight frame over the active arrow in the mouse panel; the next sprite is the slider
	 * knob, whose x position encodes the cursor step.
	 */
	private Sprite sp_mouse_focus;
	private Sprite sp_mouse_splide;
	private Sprite sp_screen_focus;
	private Sprite sp_tb_about;
	private Sprite sp_tb_config;
	private Sprite sp_tb_exit;
	private Sprite sp_tb_mouse;
	private Sprite sp_tb_screen;
	private Sprite sp_tb_expand;
	private Sprite sp_tr_About;
	private Sprite sp_tr_About_logo;
	private Sprite sp_tr_Mouse;
	private Sprite sp_tr_Screen;
	private Sprite sp_tr_points_user;
	private Sprite sp_tr_toolmenu;
	/**
	 * Horizontal step for one key press in the screen panel, equal to the client width.
	 */
	private int swidth;
	/**
	 * Remote coordinates the screen panel's focus box points at; FIRE jumps the view there, and
	 * they are then reset to the current origin.
	 */
	private int virtualMoveLocX;
	private int virtualMoveLocY;
	/**
	 * Raw key codes compared directly with keyCode, alongside their numeric-key equivalents.
	 */
	private final int RIGHT_SOFT_KEY = -7;
	private final int LEFT_SOFT_KEY = -6;
	private final int C_BACK_SOFT_KEY = -8;
	/**
	 * Starts empty so that the side-column loops and the icon watcher's removal step have an array
	 * before any user icons arrive.
	 */
	private Sprite[] mouseOpUserLists = new Sprite[0];
	/**
	 * Toolbar slot indices; they follow the order in which buildToolbar appends the icons, so slot
	 * times _blockWidth is also the icon's x offset.
	 */
	private final short ICON_EXIT_IDX = 0;
	private final short ICON_EXPAND_IDX = 1;
	private final short ICON_SCREEN_IDX = 2;
	private final short ICON_MOUSE_IDX = 3;
	private final short ICON_ABOUT_IDX = 5;
	private final short ICON_CFG_IDX = 4;
	/**
	 * Values for curr_menu_mode, which picks the key handler in actionKey; MODE_ABOUT also covers
	 * message panels.
	 */
	private final short MODE_MENU = 0;
	private final short MODE_SCREEN = 1;
	private final short MODE_ABOUT = 2;
	private final short MODE_MOUSE = 3;
	/**
	 * Toolbar slot under the selection highlight; actionMenu keeps it between 0 and
	 * visiable_icon_num - 1.
	 */
	private int indexSelectedMenuItem = 0;
	private short curr_menu_mode = MODE_MENU;
	/**
	 * Six toolbar slots, of which the first two (exit and expand) stay reachable when the toolbar
	 * is collapsed.
	 */
	private final int TOTAL_MENU_ITEM_NUM = 6;
	private final int MENU_ITEM_NEVER_HIDE_NUM = 2;
	/**
	 * Whether the side icon column is shown; changed through showMouseOp, and it also gates the
	 * toolbar highlight in actionKey.
	 */
	private boolean isShowABCIcon = true;
	/**
	 * Count of toolbar slots reachable from the left: 6 when expanded, 2 when collapsed;
	 * buildToolbar fills it and the expand icon adds or removes 4.
	 */
	private int visiable_icon_num = 0;
	/**
	 * Time of the previous release, checked against a 1000 ms window for double-tap detection.
	 */
	private long pointDoubleClickLastTime = System.currentTimeMillis();
	private boolean isTextSelectedBegin = false;
	private boolean isMouseRightClickOn = false;
	private boolean isMouseMoveOn = false;
	/**
	 * Pixel width of the screen panel's Esc label, measured when that panel is built and used by
	 * pointOnEsc to find the tap zone.
	 */
	private short str_esc_strWidth = 0;
	/**
	 * Margin in pixels from each canvas edge; a cursor step into it makes actionMouse try to
	 * scroll the remote view first.
	 */
	private final int MOUSE_MOVE_BOUND = 20;
	/**
	 * Pixels per cursor step in the mouse panel: 1, 5, 10, 20 or 40 as set by the slider keys,
	 * starting at 10 to match the knob's start at _48.
	 */
	private int pixel_num_mouse_move = 10;
	
	/**
	 * Multiples of the icon size _16 used as x positions in the mouse panel; with _16 = 16 they
	 * are 32, 48, 64, 83 and 80.
	 */
	private final int _32;
	private final int _48;
	private final int _64;
	private final int _83;
	private final int _80;

	/**
	 * Top of the toolbar strip and of its icons, which sit 3 px lower; see the constructor.
	 */
	private final int y_menu;
	private final int y_menu_item;
	/**
	 * Highlight frame moved over whichever toolbar slot or side-column icon was last chosen.
	 */
	private final Sprite userSelectedMenu;
	
	/**
	 * Tolerance in pixels, per axis, within which two releases count as the same spot for a double
	 * tap.
	 */
	final int double_click_diff_pixel;

	/**
	 * Background and built-in icons of the side operation column, and the mover that slides this
	 * column together with the user icons.
	 */
	private Sprite sp_tr_points;
	private Sprite[] mouseOpLists;
	SpriteMover userOpMover;
	
	/**
	 * Builds the toolbar, the screen sprite layer and the side column of built-in operation icons
	 * with its mover, and registers a listener that installs user-supplied icons; the mouse and
	 * screen panels are built later, on first use.
	 */
	public HCCtrlGameCanvas() {
		super(200);
		setScreenID("home");
		ScreenClientManager.setScreenClient(this);

		_32 = _16 * 2;
		_48 = _16 * 3;
		_64 = _16 * 4;
		_83 = _16 * 5 + 3;
		_80 = _16 * 5;
		// The toolbar strip sits _16 + 6 px above the bottom; e.g. client height 320 with _16 = 16
		// gives y_menu 298 and icons at 301.
		y_menu = ScreenClientManager.getClientHeight() - _16 - 6;
		y_menu_item = y_menu + 3;
		
		Image selectedMenuItem = null;
		// A missing highlight image is ignored here; the fallback below draws a plain frame of the
		// same size.
		try {
			selectedMenuItem = Image.createImage("/hc/j2me/res/select_" + _16 + ".png");
		} catch (final IOException e) {
		}
		if (selectedMenuItem != null) {
			userSelectedMenu = new Sprite(selectedMenuItem);
		} else {
			userSelectedMenu = new Sprite(createSelectedBox(_16, _16, (short) 7));
		}

		ScreenUtil.middleX = (short) (ScreenClientManager.getClientWidth() / 2);
		ScreenUtil.middleY = (short) (ScreenClientManager.getClientHeight() / 2);
		
		double_click_diff_pixel = Starter.getDoubleClickDiffPixel(ScreenClientManager.getClientWidth(), ScreenClientManager.getClientHeight());
		
		// The toolbar is appended before screenSprite, so in the LayerManager it draws over the
		// remote screen image.
		buildToolbar();
		lm.append(screenSprite);

		try {

			// Parallel arrays: entry j of user_items is the normal icon and entry j of
			// user_items_selected the toggled one. Non-null pairs (indices 1, 4 and 5) become
			// ModeSprites, so flip(1), flip(4) and flip(5) can show the text-select, right-click
			// and move modes.
			String[] user_items = { "/hc/j2me/res/abc_" + _16 + ".png",
					"/hc/j2me/res/ab_selected_" + _16 + ".png",
					"/hc/j2me/res/bksp_" + _16 + ".png",
					"/hc/j2me/res/ab_2_mobile_" + _16 + ".png",
					"/hc/j2me/res/mouse_rt_clk_" + _16 + ".png",
					"/hc/j2me/res/m_mv_" + _16 + ".png",
			};
			String[] user_items_selected = { null,
					"/hc/j2me/res/ab_selected_o_" + _16 + ".png", null,
					null, "/hc/j2me/res/mouse_rt_clk_o_" + _16 + ".png",
					"/hc/j2me/res/m_mv_o_" + _16 + ".png",
			};

			sp_tr_points = buildBackMouse(user_items.length, userMouseWidthIdx,
					userMouseHeightIdx);

			// Inserting at the screen sprite's index puts each new layer just above the remote
			// screen and below the toolbar.
			final int cnvs_idx = PNGGameCanvas.getLayerIdx(lm, screenSprite);
			lm.insert(sp_tr_points, cnvs_idx);

			mouseOpLists = new Sprite[user_items.length];
			// Icons are stacked down the column one _blockWidth apart, inset 3 px from the
			// background's corner; clickTouchMenu relies on the same spacing to map a tap's y back
			// to an index.
			int _curr_y = userMouseHeightIdx + 3;
			for (int j = 0; j < user_items.length; j++) {
				Sprite sp;
				if (user_items_selected[j] == null) {
					sp = new Sprite(Image.createImage(user_items[j]));
				} else {
					sp = new ModeSprite(Image.createImage(user_items[j]),
							Image.createImage(user_items_selected[j]));
				}
				sp.setPosition(userMouseWidthIdx + 3, _curr_y);
				lm.insert(sp, cnvs_idx);
				mouseOpLists[j] = sp;
				_curr_y += _blockWidth;

			}
			
			// The mover slides the background and the icon list as a group; the two null slots
			// stay empty here, and the watcher adds the user column later through addSprite.
			final Object[] os = new Object[] { sp_tr_points, mouseOpLists,
					null, null };
			final SpritesLoc sptloc = new SpritesLoc(os, LOCK, this);
			sptloc.isMoveIn = false;
			sptloc.moveX = ScreenClientManager.getClientWidth()
					- (userMouseWidthIdx - _blockWidth);
			userOpMover = new SpriteMover();
			userOpMover.spriteloc = sptloc;

			// Runs through ConditionWatcher. While userOpMover is animating it returns false and
			// changes nothing; otherwise, under LOCK, it drops the previous user icons, loads new
			// ones from the stored string and returns true.
			final IWatcher userOpIcon = new IWatcher() {
				String jcip;

				public void setPara(final Object arg0) {
					jcip = (String) arg0;
				}

				public boolean watch() {
					boolean isFinished = false;
					if (userOpMover != null && !userOpMover.isAddWatch) {
						synchronized (LOCK) {

							if (sp_tr_points_user != null) {
								for (int j = 0; j < mouseOpUserListNum; j++) {
									lm.remove(mouseOpUserLists[j]);
								}
								userOpMover.spriteloc
										.removeSprite(mouseOpUserLists);
								mouseOpUserListNum = 0;
							}

							// Jcip turns the received string into images; an empty result leaves
							// the column with no user icons but keeps any earlier background.
							Image[] arrImg = new Jcip(jcip).getArrImage();
							if (arrImg.length > 0) {
								Sprite[] mouseUserOpSprite = new Sprite[6];
								// add new icons.
								if (sp_tr_points_user == null) {
									// The background for user icons is made only once, one block
									// left of the built-in column, and it joins the mover so both
									// columns slide together.
									sp_tr_points_user = buildBackMouse(6,
											userMouseWidthIdx - _blockWidth,
											userMouseHeightIdx);
									final int cnvs_idx = PNGGameCanvas
											.getLayerIdx(lm, screenSprite);
									lm.insert(sp_tr_points_user, cnvs_idx);
									userOpMover.spriteloc
											.addSprite(sp_tr_points_user);
								}

								// User icons go just above their own background layer.
								final int cnvs_idx = PNGGameCanvas.getLayerIdx(
										lm, sp_tr_points_user);
								int _curr_y = userMouseHeightIdx + 3;
								mouseOpUserListNum = (short) arrImg.length;
								for (int j = 0; j < arrImg.length; j++) {
									Image nimg = arrImg[j];
									// Icons of any other width are scaled to a _16 square so they
									// fit the block grid.
									if (nimg.getWidth() != _16) {
										nimg = ImageUtility.scaleImage(nimg,
												_16, _16);
									}
									final Sprite sp = new Sprite(nimg);
									sp.setPosition(userMouseWidthIdx + 3
											- _blockWidth, _curr_y);
									lm.insert(sp, cnvs_idx);
									mouseUserOpSprite[j] = sp;
									_curr_y += _blockWidth;
								}
								mouseOpUserLists = mouseUserOpSprite;
								userOpMover.spriteloc
										.addSprite(mouseOpUserLists);

								// New sprites follow the column's current shown state, and the
								// screen is redrawn only when they are visible.
								sp_tr_points_user.setVisible(isShowABCIcon);
								for (int i = 0; i < mouseOpUserListNum; i++) {
									mouseOpUserLists[i]
											.setVisible(isShowABCIcon);
								}

								if (isShowABCIcon) {
									refreshScreenDirect();
								}

							}

							isFinished = true;
						}
					}

					return isFinished;
				}

			};

			// Each event with tag 40 carries the icon description in its body from offset 5. The
			// listener stores it on the watcher and queues the watcher, so the icon swap waits
			// until the column mover is idle.
			EventCenter.addListener(new IEventHCListener() {
				public boolean action(final byte[] tmp) {
					String jcip = Message.getMsgBody(tmp, 5);
					userOpIcon.setPara(jcip);
					ConditionWatcher.addWatcher(userOpIcon);
					return true;
				}

				public byte getEventTag() {
					return 40;
				}
			});

			// Starts one move of the side column once all its sprites are registered with the
			// mover.
			userOpMover.flipMove();

		} catch (final IOException e) {
			e.printStackTrace();
		}

		// HCPressShortPanel shares the layer manager and cursor sprite with this canvas.
		shortPanel = new HCPressShortPanel(this, lm, sp_mouseMove_cursor,
				_blockWidth, 3, _16);
	}

	/**
	 * Any key closes the about or message panel; the key itself is ignored.
	 */
	private short actionAbout(final int keyCode, final int gameAction) {
		closeAboutPanel();
		return 1;
	}

	/**
	 * Central key dispatcher: the handler for curr_menu_mode returns a code of 1, 0 or -1, which
	 * is always passed on to responseActionSound.
	 */
	private void actionKey(final int keyCode, final int gameAction) {
		// A key press also shows the toolbar highlight at the selected slot, which brings it back
		// after a tap moved it over a side icon.
		if (isShowABCIcon) {
			userSelectedMenu.setVisible(true);
			userSelectedMenu.setPosition(indexSelectedMenuItem
					* _blockWidth + 3, y_menu_item);
		}
		short res = 0;
		if (curr_menu_mode == MODE_MENU) {
			res = actionMenu(keyCode, gameAction);
		} else if (curr_menu_mode == MODE_MOUSE) {
			res = actionMouse(keyCode, gameAction);
		} else if (curr_menu_mode == MODE_ABOUT) {
			res = actionAbout(keyCode, gameAction);
		} else if (curr_menu_mode == MODE_SCREEN) {
			res = actionScreen(keyCode, gameAction);
		}
		responseActionSound(res, true);
	}

	/**
	 * Returns 1 when the key did something, -1 when it hit a limit or the slot has no action for
	 * it, and 0 for keys this mode ignores and after exit.
	 */
	private short actionMenu(final int keyCode, final int gameAction) {
		
		short res = 1;
		
		// Left and right walk the selection through reachable slots only; at either end the
		// selection stays put and -1 is returned.
		if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
			if (indexSelectedMenuItem == 0) {
				res = -1;
			} else {
				indexSelectedMenuItem--;
				userSelectedMenu.setPosition(indexSelectedMenuItem
						* _blockWidth + 3, y_menu_item);
				
			}

		} else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
			if (indexSelectedMenuItem < visiable_icon_num - 1) {
				indexSelectedMenuItem++;
				userSelectedMenu.setPosition(indexSelectedMenuItem
						* _blockWidth + 3, y_menu_item);
				
			} else {
				res = -1;
			}

		} else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			// Up opens the panel of the selected slot; the exit, expand and config slots have no
			// up action.
			if (indexSelectedMenuItem == ICON_MOUSE_IDX) {
				showMousePanel();
			} else if (indexSelectedMenuItem == ICON_ABOUT_IDX) {
				showAboutPanel();
			} else if (indexSelectedMenuItem == ICON_SCREEN_IDX) {
				showScreenPanel();
			} else {
				res = -1;
			}
		} else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			res = -1;
		} else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			// Exit plays the success sound itself before leaving, then returns 0.
			if (indexSelectedMenuItem == ICON_EXIT_IDX) {
				responseActionSound(1, true);
				exit();
				res = 0;
			} else if (indexSelectedMenuItem == ICON_EXPAND_IDX) {
				// The toolbar is collapsed exactly when only exit and expand are reachable
				// (visiable_icon_num equals 2, one more than the expand index); in that case this
				// branch expands it.
				if (visiable_icon_num == indexSelectedMenuItem + 1) {
					Image expand_is_ok_image = null;
					try {
						expand_is_ok_image = Image.createImage("/hc/j2me/res/leftarrow_" + _16 + ".png");
					} catch (final IOException e) {
						e.printStackTrace();
					}
					sp_tb_expand.setImage(expand_is_ok_image, _16, _16);

					sp_tb_mouse.setVisible(true);
					sp_tb_about.setVisible(true);
					sp_tb_screen.setVisible(true);
					sp_tb_config.setVisible(true);

					// The background returns to x 0, and the saved hide flag is toggled and
					// stored.
					sp_tr_toolmenu.setPosition(0, y_menu);

					Starter.config.isHideToolbar = !Starter.config.isHideToolbar;
					Starter.update(Starter.config);

					// From 2 to 6 reachable slots.
					visiable_icon_num+=4;
				} else {
					Image expand_is_bad_image = null;
					try {
						expand_is_bad_image = Image.createImage("/hc/j2me/res/rightarrow_" + _16 + ".png");
					} catch (final IOException e) {
						e.printStackTrace();
					}
					sp_tb_expand.setImage(expand_is_bad_image, _16, _16);
					sp_tb_mouse.setVisible(false);
					sp_tb_about.setVisible(false);
					sp_tb_screen.setVisible(false);
					sp_tb_config.setVisible(false);
					// From 6 back to 2; the selection stays on the expand slot, which is still
					// reachable.
					visiable_icon_num-=4;
					
					// The background is pushed left by (6 - 2) blocks, so only its last two blocks
					// cover the two remaining icons; with _blockWidth 22 it moves to x -88.
					sp_tr_toolmenu.setPosition(_blockWidth * (-TOTAL_MENU_ITEM_NUM)
							+ MENU_ITEM_NEVER_HIDE_NUM * _blockWidth, y_menu);

					Starter.config.isHideToolbar = !Starter.config.isHideToolbar;
					Starter.update(Starter.config);
				}
				

			} else if (indexSelectedMenuItem == ICON_MOUSE_IDX) {
				showMousePanel();
			} else if (indexSelectedMenuItem == ICON_ABOUT_IDX) {
				showAboutPanel();
			} else if (indexSelectedMenuItem == ICON_SCREEN_IDX) {
				showScreenPanel();
			} else if (indexSelectedMenuItem == ICON_CFG_IDX) {
				showCfgPanel();
			} else {
				res = -1;
			}

		} else {
			res = 0;
		}
		
		return res;
	}

	/**
	 * Directional keys move the remote cursor one step and highlight the matching arrow; click,
	 * text, backspace, close and slider keys act at once. Returns 1 when done, -1 when blocked at
	 * an edge or slider end, and 0 for clicks, text keys and ignored keys.
	 */
	private short actionMouse(final int keyCode, final int gameAction) {
		boolean isDone = true;
		if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) { // left
			
			if (sp_mouse_focus.getX() != _16
					|| sp_mouse_focus.getY() != M_Y + M_SECOND_ICON_Y) {
				sp_mouse_focus.setPosition(_16, M_Y + M_SECOND_ICON_Y);
				
			}

			// A step that would enter the left margin first asks ScreenClientManager how far the
			// view can scroll left by the overshoot. E.g. cursor x 25 and step 10 give 15, inside
			// the 20 px margin, so needMX is 5; if the call returns -5, the view scrolls and the
			// cursor lands at 25 - (10 - 5) = 20.
			final int moveXIdx = sp_mouseMove_cursor.getX() - pixel_num_mouse_move;
			if (moveXIdx < MOUSE_MOVE_BOUND) {
				final int needMX = MOUSE_MOVE_BOUND - moveXIdx;

				final int diffIdx = ScreenClientManager.checkMoveRight(locX, -needMX);
				// When the view cannot scroll, the cursor still moves inside the margin, but a
				// step past x 0 is refused with -1.
				if (diffIdx == 0) {
					if (moveXIdx < 0){
						isDone = false;
					}else{
						moveMouse(moveXIdx, sp_mouseMove_cursor.getY());
					}
					
				} else {
					ScreenClientManager.moveRight(diffIdx);
					final int _x = sp_mouseMove_cursor.getX() - (pixel_num_mouse_move + diffIdx);
					moveMouse(_x, sp_mouseMove_cursor.getY());
				}
			} else {
				moveMouse(moveXIdx, sp_mouseMove_cursor.getY());
			}
			
		} else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
			if (sp_mouse_focus.getX() != _80
					|| sp_mouse_focus.getY() != M_Y + M_SECOND_ICON_Y) {
				sp_mouse_focus.setPosition(_80, M_Y + M_SECOND_ICON_Y);
				
			}

			final int moveXIdx = sp_mouseMove_cursor.getX()
					+ pixel_num_mouse_move;
			// The same margin, measured from the right edge. The cursor may still reach x equal to
			// the client width.
			if (moveXIdx > ScreenClientManager.getClientWidth() - MOUSE_MOVE_BOUND) {
				
				// On the right the overshoot is passed as a positive amount, and the cursor's step
				// is shortened by whatever the view scrolled.
				final int needMX = moveXIdx
						- (ScreenClientManager.getClientWidth() - MOUSE_MOVE_BOUND);

				final int diffIdx = ScreenClientManager.checkMoveRight(locX,
						needMX);
				if (diffIdx == 0) {
					if (moveXIdx > ScreenClientManager.getClientWidth()) {
						isDone = false;
					} else {
						moveMouse(moveXIdx, sp_mouseMove_cursor.getY());
					}
				} else {
					ScreenClientManager.moveRight(diffIdx);
					final int _x = sp_mouseMove_cursor.getX()
							+ (pixel_num_mouse_move - diffIdx);
					moveMouse(_x, sp_mouseMove_cursor.getY());

				}
			} else {
				moveMouse(moveXIdx, sp_mouseMove_cursor.getY());
			}
		} else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) { // up
			if (sp_mouse_focus.getX() != _48
					|| sp_mouse_focus.getY() != M_Y + M_FIRST_ICON_Y) {
				sp_mouse_focus.setPosition(_48, M_Y + M_FIRST_ICON_Y);
				
			}

			final int moveYIdx = sp_mouseMove_cursor.getY()
					- pixel_num_mouse_move;
			// Up mirrors left using checkMoveUp, with the overshoot passed as a positive amount.
			if (moveYIdx < MOUSE_MOVE_BOUND) {
				
				final int needMUY = MOUSE_MOVE_BOUND - moveYIdx;
				final int diffIdx = ScreenClientManager.checkMoveUp(locY,
						needMUY);
				if (diffIdx == 0) {
					if (moveYIdx < 0) {
						isDone = false;
					} else {
						moveMouse(sp_mouseMove_cursor.getX(), moveYIdx);
					}
				} else {
					ScreenClientManager.moveUp(diffIdx);
					final int _y = sp_mouseMove_cursor.getY()
							- (pixel_num_mouse_move - diffIdx);
					moveMouse(sp_mouseMove_cursor.getX(), _y);

				}
			} else {
				moveMouse(sp_mouseMove_cursor.getX(), moveYIdx);
			}

		} else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) { // down
			if (sp_mouse_focus.getX() != _48
					|| sp_mouse_focus.getY() != M_Y + M_SECOND_ICON_Y) {
				sp_mouse_focus.setPosition(_48, M_Y + M_SECOND_ICON_Y);

			}

			final int moveYIdx = sp_mouseMove_cursor.getY()
					+ pixel_num_mouse_move;
			if (moveYIdx > ScreenClientManager.getClientHeight() - MOUSE_MOVE_BOUND) {

				// Down passes the overshoot as a negative amount, and the cursor advances by the
				// step plus the returned diffIdx.
				final int needMDY = moveYIdx
						- (ScreenClientManager.getClientHeight() - MOUSE_MOVE_BOUND);
				final int diffIdx = ScreenClientManager.checkMoveUp(locY,
						-needMDY);

				if (diffIdx == 0) {
					if (moveYIdx > ScreenClientManager.getClientHeight()) {
						isDone = false;
					} else {
						moveMouse(sp_mouseMove_cursor.getX(), moveYIdx);
					}
				} else {
					ScreenClientManager.moveUp(diffIdx);
					final int _y = sp_mouseMove_cursor.getY()
							+ (pixel_num_mouse_move + diffIdx);

					moveMouse(sp_mouseMove_cursor.getX(), _y);
				}
			} else {
				moveMouse(sp_mouseMove_cursor.getX(), moveYIdx);
			}

		} else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			// Clicks send an event at the cursor's current position; 3, 0 and 1 are the event
			// types passed to sendOutMouse.
			sendOutMouse(3);
			return 0;
		} else if (keyCode == LEFT_SOFT_KEY || keyCode == Canvas.KEY_NUM1
				|| keyCode == 63490) { // left button
			sendOutMouse(0);
			return 0;
		} else if (keyCode == RIGHT_SOFT_KEY || keyCode == Canvas.KEY_NUM3
				|| keyCode == 63492) { // right button
			sendOutMouse(1);
			return 0;
		} else if (keyCode == Canvas.KEY_STAR) {
			showTextUI(null);
			return 0;
			
		} else if (keyCode == Canvas.KEY_POUND) {
			backspace();
			return 0;
			
		} else if (keyCode == 63575
				|| keyCode == C_BACK_SOFT_KEY || keyCode == Canvas.KEY_NUM0) {
			// Close keys slide the panel away and return to menu mode.
			closeMousePanel();
			return 1;

		} else 
			
			if (keyCode == Canvas.KEY_NUM7
				|| keyCode == 63491) {

			// decrease move step
			final int x = sp_mouse_splide.getX();
			// The knob sits at one of five x positions, _16-4, _32-4, _48, _64 and _83, standing
			// for steps 1, 5, 10, 20 and 40. Key 7 moves it one position left and returns -1 at
			// the leftmost.
			if (x == _16 - 4) {
				return -1;
			} else {
				if (x == _83) {
					sp_mouse_splide.setPosition(_64,
							sp_mouse_splide.getY());

					pixel_num_mouse_move = 20;
				} else if (x == _64) {
					sp_mouse_splide.setPosition(_48,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 10;
				} else if (x == _48) {
					// From _48 the knob drops to _32 - 4 (28 with _16 = 16); the else branch then
					// handles that position and moves to _16 - 4.
					sp_mouse_splide.setPosition(x - _16 - 4,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 5;
				} else {
					sp_mouse_splide.setPosition(x - _16,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 1;
				}
				return 1;
			}

		} else if (keyCode == Canvas.KEY_NUM9
				|| keyCode == 63493) {
			// increase move step

			final int x = sp_mouse_splide.getX();

			// Key 9 moves the knob one position right and returns -1 at _83; the else branch
			// handles _16 - 4, moving to _32 - 4.
			if (x == _83) {
				return -1;
			} else {

				if (x == _64) {
					sp_mouse_splide.setPosition(_83,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 40;
				} else if (x == _48) {
					sp_mouse_splide.setPosition(_64,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 20;
				} else if (x == _32 - 4) {
					sp_mouse_splide.setPosition(_48,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 10;
				} else {
					sp_mouse_splide.setPosition(x + _16,
							sp_mouse_splide.getY());
					pixel_num_mouse_move = 5;
				}
				return 1;
			}

		} else {
			return 0;
		}
		// Reached only from the four directional branches.
		return (short) (isDone ? 1 : -1);
	}

	/**
	 * On a double tap, side-column icons act in their double-tap form first. Otherwise a double
	 * tap on the open screen or mouse panel is ignored with -1, one on the toolbar is handled as a
	 * single tap, and one anywhere else moves the cursor there and sends event type 3.
	 */
	private short actionPointDouble(final int x, final int y) {
		short res = (short) clickTouchMenu(x, y, true);
		if (res < 0) {
			if (curr_menu_mode == MODE_SCREEN) {
				int _y = sp_tr_Screen.getY();
				// Bounds are exclusive on all sides, and x is measured from 0 because both panels
				// sit at x 0.
				if (y > _y && y < _y + sp_tr_Screen.getHeight()) {
					if (x > 0 && x < sp_tr_Screen.getWidth()) {
						return -1;
					}
				}
			}
			if (curr_menu_mode == MODE_MOUSE) {
				final int _y = sp_tr_Mouse.getY();
				 if (y > _y && y < _y + sp_tr_Mouse.getHeight()) {
					if (x > 0 && x < sp_tr_Mouse.getWidth()) {
						return -1;
					}
				}
			}
			
			if (checkInMenu(x, y)) {
				res = actionPointSingClick(x, y);
			} else {
				sp_mouseMove_cursor.setPosition(x, y);
				sendOutMouse(3);
				res = 1;
			}

		}
		return res;
	}

	/**
	 * Handles a drag that ended with a release. In text-selection mode it hands the drag to
	 * PosMVC; otherwise it scrolls the remote view by the drag distance, unless the drag came from
	 * auto-dragging.
	 */
	private short actionPointDrag(final int dragedX0, final int dragedY0,
			final int draggedX1, final int draggedY1,
			final int pointerReleasedX, final int pointerReleasedY) {

		boolean isDone = false;
		if (isTextSelectedBegin) {
			if (posMVC == null) {
				posMVC = new PosMVC(this, lm, sp_mouseMove_cursor,
						userSelectedMenu, _16, _blockWidth, 3, 0xAD8E63,
						0x291819, 0xCC847139);
			}
			// Subtracts the drag distance from the release point to get the local start point;
			// e.g. a start at remote 250, an end at remote 280 and a release at local 80 give a
			// local start of 80 - 30 = 50.
			final int lastReleaseMovedX0 = pointerReleasedX
					- (draggedX1 - dragedX0);
			final int lastReleaseMovedY0 = pointerReleasedY
					- (draggedY1 - dragedY0);
			posMVC.setInitPos(dragedX0, dragedY0, lastReleaseMovedX0,
					lastReleaseMovedY0, pointerReleasedX, pointerReleasedY);
			// Keeps the short panel from reacting while PosMVC owns the gesture; pointerReleased
			// re-enables it on the next ordinary release.
			disableShortPanel = true;
			isDone = true;
		} else {
			if (!isAutoDraged) {
			
				// The vertical distance goes to moveUp as end minus start, and the horizontal one
				// to moveRight as start minus end; a 30 px drag down and to the right calls
				// moveUp(30) and moveRight(-30).
				final boolean isMoveUpOK = ScreenClientManager.moveUp(draggedY1 - dragedY0);
				final boolean isMoveRightOK = ScreenClientManager.moveRight(dragedX0 - draggedX1);
				if (isMoveRightOK || isMoveUpOK) {
					isDone = true;
				}
				
				// After a successful scroll the screen panel's focus box is re-synced to the new
				// view, unless its mover is animating.
				if (isDone && screenMover != null && !screenMover.isAddWatch) {
					refreshScreenFocus();
				}

			}
		}
		return (short) (isDone ? 1 : -1);
	}

	/**
	 * Checks a single tap against the toolbar first, then the open screen or mouse panel, then the
	 * side column, and finally treats it as a click on the remote screen at the tap point.
	 */
	private short actionPointSingClick(final int x, final int y) {
		short rtn = 1;
		if (checkInMenu(x, y)) {
			// The slot index is x divided by the block width; checkInMenu already limited x to
			// reachable slots.
			indexSelectedMenuItem = x / _blockWidth;
			userSelectedMenu.setVisible(true);
			userSelectedMenu.setPosition(indexSelectedMenuItem
					* _blockWidth + 3, y_menu_item);

			// An open panel is closed before the tapped slot acts; tapping the icon of the panel
			// that was open stops there, so that icon toggles its panel.
			if (curr_menu_mode != MODE_MENU) {
				if (curr_menu_mode == MODE_MOUSE) {
					actionMouse(Canvas.KEY_NUM0, 0);
					if (indexSelectedMenuItem == ICON_MOUSE_IDX) {
						return 1;
					}
				} else if (curr_menu_mode == MODE_ABOUT) {
					actionAbout(Canvas.KEY_NUM0, 0);
					if (indexSelectedMenuItem == ICON_ABOUT_IDX) {
						return 1;
					}
				} else if (curr_menu_mode == MODE_SCREEN) {
					actionScreen(Canvas.KEY_NUM0, 0);
					if (indexSelectedMenuItem == ICON_SCREEN_IDX) {
						return 1;
					}
				}
			}
			// Runs the slot as if FIRE were pressed.
			rtn = actionMenu(Canvas.KEY_NUM5, Canvas.FIRE);
		} else {
			if (curr_menu_mode == MODE_SCREEN) {
				if (x > V_X && x < V_X + Virtual_W) {
					if (y > V_Y && y < V_Y + Virtual_H) {

						// Centres the focus box on the tap but clamps it inside the thumbnail.
						final int halfFocus_W = sp_screen_focus.getWidth() / 2;
						final int halfFocus_H = sp_screen_focus.getHeight() / 2;

						int centerX = x;
						int centerY = y;
						if (centerX + halfFocus_W > V_X + Virtual_W) {
							centerX = V_X + Virtual_W - halfFocus_W;
						} else if (centerX - halfFocus_W < V_X) {
							centerX = V_X + halfFocus_W;
						}

						if (centerY + halfFocus_H > V_Y + Virtual_H) {
							centerY = V_Y + Virtual_H - halfFocus_H;
						} else if (centerY - halfFocus_H < V_Y) {
							centerY = V_Y + halfFocus_H;
						}

						final int _x = centerX - halfFocus_W;
						final int _y = centerY - halfFocus_H;
						sp_screen_focus.setPosition(_x, _y);

						// Maps the box's offset in the thumbnail to remote pixels by ratio; e.g.
						// offset 30 in a 100 px thumbnail of a 1000 px wide remote screen gives
						// 300. FIRE then jumps the view there.
						virtualMoveLocX = (_x - V_X)
								* ScreenClientManager.remote_screen_width
								/ Virtual_W;
						virtualMoveLocY = (_y - V_Y)
								* ScreenClientManager.remote_screen_height
								/ Virtual_H;
						actionScreen(Canvas.KEY_NUM5, 0);
						return 1;
					}
				}

				// A result of 2 means the tap missed the panel's title row, so the checks go on.
				final short escRtn = pointOnEsc(x, y, sp_tr_Screen);
				if (escRtn != 2) {
					return escRtn;
				}
			}

			if (curr_menu_mode == MODE_MOUSE) {
				if (y > M_Y + M_FIRST_ICON_Y
						&& y < M_Y + M_FIRST_ICON_Y + _16) {
					if (x > _48 && x < _48 + _16) {
						// The top row maps to left click, up and right click.
						return actionMouse(Canvas.KEY_NUM2, 0);
					} else if (x > _48 - _16 * 2 && x < _48 - _16) {
						return actionMouse(Canvas.KEY_NUM1, 0);
					} else if (x > _48 + _16 * 2 && x < _48 + _16 * 3) {
						return actionMouse(Canvas.KEY_NUM3, 0);
					}
				}
				if (y > M_Y + M_SECOND_ICON_Y
						&& y < M_Y + M_SECOND_ICON_Y + _16) {
					if (x > _48 && x < _48 + _16) {
						// The bottom row maps to left, down and right.
						return actionMouse(Canvas.KEY_NUM8, 0);
					} else if (x > _48 - _16 * 2 && x < _48 - _16) {
						return actionMouse(Canvas.KEY_NUM4, 0);
					} else if (x > _48 + _16 * 2 && x < _48 + _16 * 3) {
						return actionMouse(Canvas.KEY_NUM6, 0);
					}
				}

				// Taps along the slider row move the knob one position toward the side of the tap.
				final int splide_y = sp_mouse_splide.getY();
				if (y > splide_y && y < splide_y + sp_mouse_splide.getHeight()) {
					if (x > _48 - _16 * 2 && x < _48 + _16 * 3) {
						final int splide_x = sp_mouse_splide.getX()
								+ sp_mouse_splide.getWidth() / 2;
						// Taps right of the slider knob's centre raise the step; taps on or left
						// of it lower the step.
						if (x > splide_x) {
							return actionMouse(Canvas.KEY_NUM9, 0);
						} else {
							return actionMouse(Canvas.KEY_NUM7, 0);
						}

					}
				}

				final short escRtn = pointOnEsc(x, y, sp_tr_Mouse);

				if (escRtn != 2) {
					return escRtn;
				}
			}

			// mcResult 0 (an empty user slot) returns 0, so no further sound plays; a side-column
			// hit returns 1.
			final int mcResult = clickTouchMenu(x, y, false);
			if (mcResult >= 0) {
				return (short) (mcResult > 0 ? 1 : 0);
			}
			// The mode flags choose the event: right click when that mode is on, a plain move in
			// move mode, and a left click otherwise.
			sp_mouseMove_cursor.setVisible(true);
			sp_mouseMove_cursor.setPosition(x, y);
			if (isMouseRightClickOn) {
				sendOutMouse(1);
			} else if (isMouseMoveOn) {
				moveMouse(x, y);
			} else {
				sendOutMouse(0);
			}
		}
		return rtn;
	}

	/**
	 * Moves the screen panel's focus box by one phone screen per key and, on FIRE, asks the remote
	 * to show the chosen area. Returns -1 when the move or jump does nothing and 0 for keys it
	 * does not handle.
	 */
	private short actionScreen(final int keyCode, final int gameAction) {

		boolean isDone = true;
		if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) { // right

			// The target moves by the amount checkMoveRight returns; 0 means it is already at the
			// edge.
			final int diffx = ScreenClientManager.checkMoveRight(virtualMoveLocX,
					swidth);
			if (diffx == 0) {
				isDone = false;
			} else {
				virtualMoveLocX += diffx;
				// The thumbnail's x starts at sp_bound, which is also the value of V_X.
				sp_screen_focus.setPosition(ImageUtility.sp_bound + ScreenClientManager.getMobilePosX(
							virtualMoveLocX, Virtual_W),
						V_Y + ScreenClientManager.getMobilePosY(virtualMoveLocY,
								Virtual_H));
			}
		} else if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) { // left

			final int diffx = ScreenClientManager.checkMoveRight(virtualMoveLocX,
					-swidth);
			if (diffx == 0) {
				isDone = false;
			} else {
				virtualMoveLocX += diffx;
				sp_screen_focus.setPosition(ImageUtility.sp_bound + ScreenClientManager.getMobilePosX(
							virtualMoveLocX, Virtual_W),
						V_Y + ScreenClientManager.getMobilePosY(virtualMoveLocY,
								Virtual_H));

			}
		} else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) { // up

			final int diffy = ScreenClientManager.checkMoveUp(virtualMoveLocY,
					sheight);
			if (diffy == 0) {
				isDone = false;
			} else {
				// Up subtracts the returned amount, so checkMoveUp counts upward moves as
				// positive.
				virtualMoveLocY -= diffy;
				sp_screen_focus.setPosition(ImageUtility.sp_bound + ScreenClientManager.getMobilePosX(virtualMoveLocX, Virtual_W),
						V_Y + ScreenClientManager.getMobilePosY(
								virtualMoveLocY, Virtual_H));
			}
		} else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) { // down

			final int diffy = ScreenClientManager.checkMoveUp(virtualMoveLocY,
					-sheight);
			if (diffy == 0) {
				isDone = false;
			} else {
				virtualMoveLocY -= diffy;
				sp_screen_focus.setPosition(ImageUtility.sp_bound + ScreenClientManager.getMobilePosX(virtualMoveLocX, Virtual_W),
						V_Y + ScreenClientManager.getMobilePosY(
								virtualMoveLocY, Virtual_H));
			}
		} else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) { // jump to the selected area
			// Jumping to the area already shown does nothing.
			if (virtualMoveLocX == locX && virtualMoveLocY == locY) {
				isDone = false;
			} else {
				ScreenClientManager.refreshRect(virtualMoveLocX, virtualMoveLocY);
				virtualMoveLocX = locX;
				virtualMoveLocY = locY;
			}
		}

		else if (keyCode == 63575 || keyCode == Canvas.KEY_NUM0
				|| keyCode == RIGHT_SOFT_KEY || keyCode == Canvas.KEY_NUM3
				|| keyCode == 63492) { // close
			// pointOnEsc also calls this while the mouse panel is open, so the same keys close
			// whichever panel is current.
			if (curr_menu_mode == MODE_SCREEN) {
				closeScreenPanel();
			} else if (curr_menu_mode == MODE_MOUSE) {
				closeMousePanel();
			}

		} else {
			return 0;
		}

		return (short) (isDone ? 1 : -1);
	}

	private void backspace() {
		sendOutMouse(5);
	}

	/**
	 * Translucent column background one block wide and itemNum blocks tall.
	 */
	private Sprite buildBackMouse(final int itemNum, final int pos_x,
			final int pos_y) {

		Image image = createTransforImage(_blockWidth, _blockWidth * itemNum,
				0xCC847139);

		final Sprite sp_tr = new Sprite(image);
		sp_tr.setPosition(pos_x, pos_y);

		return sp_tr;
	}

	/**
	 * Appends the six toolbar icons left to right, each at 3 + slot * _blockWidth,
	 * post-incrementing visiable_icon_num so that it ends at 6. A saved hidden state then hides
	 * slots 2 to 5 and sets the count to 2. An exception stops building at that point without
	 * being reported.
	 */
	private void buildToolbar() {
		final boolean isHideToolbar = Starter.config.isHideToolbar;
		try {
			sp_tb_exit = new Sprite(Image.createImage("/hc/j2me/res/exit_" + _16 + ".png"));
			sp_tb_exit.setPosition(3 + visiable_icon_num++ * _blockWidth, y_menu_item);
			lm.append(sp_tb_exit);

			String expand_icont_file_name = isHideToolbar ? "/hc/j2me/res/rightarrow_" + _16
					+ ".png" : "/hc/j2me/res/leftarrow_" + _16 + ".png";

			sp_tb_expand = new Sprite(
					Image.createImage(expand_icont_file_name));
			sp_tb_expand.setPosition(3 + visiable_icon_num++ * _blockWidth,
					y_menu_item);
			lm.append(sp_tb_expand);

			sp_tb_screen = new Sprite(Image.createImage("/hc/j2me/res/screen_" + _16 + ".png"));
			sp_tb_screen.setPosition(3 + visiable_icon_num++ * _blockWidth, y_menu_item);
			lm.append(sp_tb_screen);
			if (isHideToolbar) {
				sp_tb_screen.setVisible(false);
			}

			sp_tb_mouse = new Sprite(Image.createImage("/hc/j2me/res/mouse_" + _16 + ".png"));
			sp_tb_mouse.setPosition(3 + visiable_icon_num++ * _blockWidth, y_menu_item);
			lm.append(sp_tb_mouse);
			if (isHideToolbar) {
				sp_tb_mouse.setVisible(false);
			}

			sp_tb_config = new Sprite(Image.createImage("/hc/j2me/res/config_" + _16 + ".png"));
			sp_tb_config.setPosition(3 + visiable_icon_num++ * _blockWidth, y_menu_item);
			lm.append(sp_tb_config);
			if (isHideToolbar) {
				sp_tb_config.setVisible(false);
			}

			sp_tb_about = new Sprite(Image.createImage("/hc/j2me/res/comment_" + _16 + ".png"));
			sp_tb_about.setPosition(3 + visiable_icon_num++ * _blockWidth, y_menu_item);
			lm.append(sp_tb_about);
			if (isHideToolbar) {
				sp_tb_about.setVisible(false);
			}

			final int menuWidth = _blockWidth * TOTAL_MENU_ITEM_NUM;
			sp_tr_toolmenu = new Sprite(createTransforImage(menuWidth,
					_blockWidth, 0xCC847139));
			if (isHideToolbar) {
				sp_tr_toolmenu.setPosition(_blockWidth
						* (-TOTAL_MENU_ITEM_NUM) + MENU_ITEM_NEVER_HIDE_NUM
						* _blockWidth, y_menu);
				visiable_icon_num = MENU_ITEM_NEVER_HIDE_NUM;
			} else {
				sp_tr_toolmenu.setPosition(0, y_menu);
			}
			lm.append(sp_tr_toolmenu);

			// The highlight is inserted at index 0, the top layer, so it draws over every toolbar
			// icon.
			userSelectedMenu.setPosition(3, y_menu_item);
			lm.insert(userSelectedMenu, 0);

		} catch (final Exception e) {
		}
	}

	/**
	 * True for points in the bottom strip, one block high, that lie left of the end of the last
	 * reachable slot; e.g. _blockWidth 22 with the toolbar collapsed accepts x below 44.
	 */
	private boolean checkInMenu(final int x, final int y) {
		return y > ScreenClientManager.getClientHeight() - _blockWidth
				&& x < visiable_icon_num * _blockWidth;
	}

	/**
	 * Handles taps on the side columns. Returns 1 when an icon acted, 0 for an empty user slot
	 * after the fail sound, and -1 when the point is outside both columns or below the built-in
	 * icons.
	 */
	private int clickTouchMenu(final int x, final int y,
			final boolean isDoubleClick) {
		int idx = -1;
		
		
		if (x >= userMouseWidthIdx && x < userMouseWidthIdx + _blockWidth
				&& y >= userMouseHeightIdx) {
			// The row index comes from the distance below the column top.
			idx = (y - userMouseHeightIdx) / _blockWidth;
			if (idx < TOTAL_MENU_ITEM_NUM) {
				userSelectedMenu.setVisible(true);
				userSelectedMenu.setPosition(userMouseWidthIdx + 3,
						userMouseHeightIdx + idx * _blockWidth + 3);

				if (idx == 0) { // type input.
					showTextUI(null);
				} else if (idx == 1) {
					setModeTextSelectedBegin();
					return 1;
				} else if (idx == 2) {
					// A double tap sends two backspaces, this one and the one below.
					if (isDoubleClick) {
						backspace();
					}
					backspace();
				} else if (idx == 3) {
					copyTxtToMobile();
					return 1;
				} else if (idx == 4) {
					setModeMouseRightClickOn();
					return 1;
				} else if (idx == 5) {
					setModeMouseMoveOn();
					return 1;
				}
				return 1;
			}
		} else if (mouseOpUserListNum > 0
				&& x >= userMouseWidthIdx - _blockWidth
				&& x < userMouseWidthIdx && y >= userMouseHeightIdx) {

			// The user icon at row idx sends event type idx + 7, so row 0 sends 7; a double tap
			// sends it twice.
			idx = (y - userMouseHeightIdx) / _blockWidth;
			if (idx < mouseOpUserListNum) {
				userSelectedMenu.setVisible(true);
				userSelectedMenu.setPosition(userMouseWidthIdx - _blockWidth
						+ 3, userMouseHeightIdx + idx * _blockWidth + 3);

				if (isDoubleClick) {
					sendOutMouse(idx + 7);
				}

				sendOutMouse(idx + 7);
				return 1;
			} else if (idx >= mouseOpUserListNum
					&& idx < mouseOpUserLists.length) {
				// Rows past the installed icons but inside the column's slots only play a failure
				// sound.
				Starter.soundFail();
				return 0;
			}

		}
		return -1;
	}

	/**
	 * Also closes message panels, which reuse sp_tr_About; returnMenuMode may then show the next
	 * queued message.
	 */
	private void closeAboutPanel() {
		lm.remove(sp_tr_About);
		if (sp_tr_About_logo != null) {
			lm.remove(sp_tr_About_logo);
		}
		sp_tr_About = null;
		sp_tr_About_logo = null;
		returnMenuMode();
	}

	private void closeMousePanel() {
		// The panel's sprites are kept, so showMousePanel builds them only once.
		mouseMover.flipMove();
		returnMenuMode();
	}
	
	private void closeScreenPanel() {
		screenMover.flipMove();
		returnMenuMode();
	}
	
	private void copyTxtToMobile() {
		sendOutMouse(6);
	}

	/**
	 * Draws a one-pixel frame in palette colour colorIdx, forced opaque, around a width-by-height
	 * pixel buffer whose interior stays 0, and turns the buffer into an image.
	 */
	public static Image createSelectedBox(final int width, final int height,
			final short colorIdx) {

		final int[] bs = new int[width * height];

		final int bColor = ImageUtility.getColor(colorIdx) | 0xFF000000;
		final int rightX = width - 1;
		final int bottomY = height - 1;

		int firstX1 = 0;
		int firstY1 = 0;
		// The horizontal lines are given width as their end x, one past the last column.
		int firstX2 = rightX + 1;
		int firstY2 = firstY1;
		// top
		ImageUtility.drawLine(firstX1, firstY1, firstX2, firstY2, bColor,
				bs, width, false);

		// left
		firstX1 = 0;
		firstY1 = 0;
		firstX2 = firstX1;
		firstY2 = bottomY;
		ImageUtility.drawLine(firstX1, firstY1, firstX2, firstY2, bColor,
				bs, width, false);

		// right
		firstX1 = rightX;
		firstY1 = 0;
		firstX2 = rightX;
		firstY2 = bottomY;
		ImageUtility.drawLine(firstX1, firstY1, firstX2, firstY2, bColor,
				bs, width, false);

		// bottom
		firstX1 = 0;
		firstY1 = bottomY;
		firstX2 = rightX + 1;
		firstY2 = bottomY;
		ImageUtility.drawLine(firstX1, firstY1, firstX2, firstY2, bColor,
				bs, width, false);

		return ImageUtility.createSafeAlphaImg(bs, width, height, bs.length,
				true);
	}

	/**
	 * Draws a bevelled frame of w by h at x, y from alternating dark and light lines offset by one
	 * pixel.
	 */
	private void drawBox(final int x, final int y, final int w, final int h,
			final Graphics g, final int dcolor, final int lcolor) {
		g.setColor(lcolor);
		g.drawLine(x + 1, y + 1, x + w, y + 1);
		g.drawLine(x + 1, y + 1, x + 1, y + h - 1);

		g.setColor(dcolor);
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x, y, x, y + h - 1);

		g.setColor(dcolor);
		g.drawLine(x + w - 1, y + 1, x + w - 1, y + h);
		g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);

		g.setColor(lcolor);
		g.drawLine(x + w - 1 + 1, y + 1, x + w - 1 + 1, y + h);
		g.drawLine(x + 1, y + h - 1 + 1, x + w - 1, y + h - 1 + 1);
	}

	private void drawBox(final int w, final int h, final Graphics g) {
		// The same dark and light colours passed to PosMVC.
		drawrect(0, 0, w - 1, h - 1, g, 0x291819);
		drawrect(1, 1, w - 2, h - 2, g, 0xAD8E63);
	}

	/**
	 * Draws an L-shaped corner mark; a negative i or j points that arm left or up, which is how
	 * the four thumbnail corners are drawn.
	 */
	private void drawCorner(final Graphics g, final int startX,
			final int startY, final int i, final int j) {

		g.drawLine(startX, startY, startX + i, startY);
		g.drawLine(startX, startY, startX, startY + j);

	}

	private void drawrect(final int x1, final int y1, final int x2,
			final int y2, final Graphics g, final int color) {
		g.setColor(color);
		g.drawLine(x1, y1, x2, y1);
		g.drawLine(x1, y1, x1, y2);
		g.drawLine(x2, y1, x2, y2);
		g.drawLine(x1, y2, x2, y2);
	}

	/**
	 * Sends the command with type 51, then opens a new canvas, whose constructor registers it as
	 * the screen client.
	 */
	public static void enterRemoteScreen(final String cmd) {
		final ContextManager cm = ContextManager.getContextInstance();
		cm.send((byte) 51, cmd);
		UIManager.pushInAndSwithToNew(new HCCtrlGameCanvas());
	}

	/**
	 * Toggles only icons that have a second image.
	 */
	private void flip(final int idx) {
		final Sprite sp = mouseOpLists[idx];
		if (sp instanceof ModeSprite) {
			((ModeSprite) sp).flip();
		}
	}
	
	/**
	 * Sends a type 2 event at remote coordinates (view origin plus the local point), then moves
	 * the local cursor there.
	 */
	private void moveMouse(final int localMousePosX, final int localMousePosY){
		
		final DataInputEvent dli = new DataInputEvent();
		final byte[] tmp = new byte[MsgBuilder.UDP_BYTE_SIZE];
		dli.setBytes(tmp);
		dli.resetText();
		dli.setType(2);
		dli.setX(locX + localMousePosX);
		dli.setY(locY + localMousePosY);
		
		ContextManager.getContextInstance()
				.send((byte) 52, tmp,
						dli.getLength());
		
		sp_mouseMove_cursor.setPosition(localMousePosX, localMousePosY);
	}

	/**
	 * Hit test on a panel's title row: returns 1 after closing when the tap is on the Esc label at
	 * the right end, -1 elsewhere on the row, and 2 when the tap is off the row or right of the
	 * panel.
	 */
	private short pointOnEsc(final int x, final int y, final Sprite sp) {
		short rtn = 2;
		if (y > sp.getY()
				&& y < sp.getY() + ImageUtility.sp_bound + ImageUtility.UI_Font.getHeight()) {
			if (x < sp.getWidth()) {
				if (x > sp.getWidth() - str_esc_strWidth
						- ImageUtility.sp_bound) {
					actionScreen(Canvas.KEY_NUM0, 0);
					rtn = 1;
				} else {
					rtn = -1;
				}
			}
		}
		return rtn;
	}

	/**
	 * Points the focus box at the area currently shown.
	 */
	private void refreshScreenFocus() {
		virtualMoveLocX = locX;
		virtualMoveLocY = locY;
		sp_screen_focus.setPosition(
				V_X + ScreenClientManager.getMobilePosX(virtualMoveLocX, Virtual_W),
				V_Y
						+ ScreenClientManager.getMobilePosY(virtualMoveLocY,
								Virtual_H));
	}

	/**
	 * Showing a popped message sets MODE_ABOUT again, so queued messages appear one per close.
	 */
	private void returnMenuMode() {
		curr_menu_mode = MODE_MENU;
		if (msgStack != null && msgStack.size() > 0) {
			final MsgPanelBody mpb = (MsgPanelBody) msgStack.pop();
			showMsgPanel(mpb.title, mpb.titleColor, mpb.mainMsg, mpb.secondMsg);
		}
	}

	/**
	 * The panel is 240 px wide or the client width minus both borders, whichever is smaller, and
	 * it is centred on the canvas.
	 */
	private void showAboutPanel() {
		curr_menu_mode = MODE_ABOUT;

		int aboutPanelW = 240;
		final int maxW = (ScreenClientManager.getClientWidth()
				- ImageUtility.sp_bound * 2);

		if (maxW <= aboutPanelW) {
			aboutPanelW = maxW;
		}

		Image img = Image.createImage(aboutPanelW,
				ImageUtility.UI_Font.getHeight() * 3 + 70);
		final Graphics g = img.getGraphics();
		final boolean isAlpha = ImageUtility.isAlphaEnable();
		g.setColor(0xCC847139);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		drawBox(img.getWidth(), img.getHeight(), g);
		g.setFont(ImageUtility.UI_Font);
		ImageUtility.setColor(g, (short) 3);
		g.drawString(
				new StringBuffer().append("HomeCenter V")
						.append(Main.getMidletVer()).toString(), img.getWidth() / 2,
				12, Graphics.TOP | Graphics.HCENTER);

		g.drawString("Dev by devteam.example", img.getWidth() / 2,
				ImageUtility.UI_Font.getHeight() + 16, Graphics.TOP
						| Graphics.HCENTER);

		g.drawString("All Rights Reserved", img.getWidth() / 2,
				ImageUtility.UI_Font.getHeight() + 71, Graphics.TOP
						| Graphics.HCENTER);

		// When alpha is supported, the whole panel is made translucent.
		if (isAlpha) {
			img = ImageUtility.tranAllToTransfor(img, false);
		}

		sp_tr_About = new Sprite(img);

		sp_tr_About.setPosition(
				(ScreenClientManager.getClientWidth() - aboutPanelW) / 2,
				(ScreenClientManager.getClientHeight() - img.getHeight()) / 2);
		lm.insert(sp_tr_About, 0);

		// If the logo fails to load, only the logo is left out.
		try {
			sp_tr_About_logo = new Sprite(Image.createImage(
					"/hc/j2me/res/hc_32.png"));
			sp_tr_About_logo
					.setPosition(
							sp_tr_About.getX() + sp_tr_About.getWidth() / 2
									- sp_tr_About_logo.getWidth() / 2,
							sp_tr_About.getY() + 37
									+ ImageUtility.UI_Font.getHeight());
			lm.insert(sp_tr_About_logo, 0);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	private void showCfgPanel() {
		ConfigForm.showConfigForm();
	}

	/**
	 * Builds the mouse panel the first time and reuses it afterwards; each call resets the arrow
	 * highlight and starts the slide when the mover is idle.
	 */
	private void showMousePanel() {
		curr_menu_mode = MODE_MOUSE;

		if (sp_tr_Mouse == null) {
		
			String leftRightBtn = "Esc:[0]";
			String pressBtn = "ab:[*]";
			String oneLeftClick = "[1]";
			String fourLeft = "[4]";
			String sevenPlus = "[7]";
			 
			// When a key label is wider than an icon, shorter labels are used so they fit the
			// first column.
			if (ImageUtility.UI_Font.stringWidth(oneLeftClick) > _16) {
				leftRightBtn = "Esc[0]";
				pressBtn = "ab[*]"; 
						
				oneLeftClick = "1]";
				fourLeft = "4]";
				sevenPlus = "7]";

			}

			// Six icons wide and three icon rows plus a title row high, placed just above the
			// toolbar.
			final int width = _16 * 6;
			final int preHieght = ImageUtility.sp_bound + ImageUtility.FontHeight + 2;
			final int height = _16 + _16 + _16 + preHieght;

			final int mouseY = ScreenClientManager.getClientHeight() - height - _blockWidth;

			Image img = Image.createImage(width, height);
			final Graphics g = img.getGraphics();
			final boolean isAlpha = ImageUtility.isAlphaEnable();
			g.setColor(0xCC847139);
			g.fillRect(0, 0, width, height);

			drawBox(width, height, g);

			g.setFont(ImageUtility.UI_Font);
			ImageUtility.setColor(g, (short) 6);

			g.drawString(leftRightBtn, width
					- ImageUtility.UI_Font.stringWidth(leftRightBtn),
					ImageUtility.sp_bound - 2, Graphics.TOP | Graphics.LEFT);

			g.drawString(pressBtn, 0, ImageUtility.sp_bound - 2, Graphics.TOP
					| Graphics.LEFT);

			final int bdLineY = height - 5;
			final int bdLineY_1 = bdLineY - 1;
			final int bdLeftX = _16 * 6;
			final int bdLineY_2 = bdLineY + 1;

			final int bdLeftX_1 = bdLeftX - 3;

			g.setColor(157, 156, 153);
			g.drawLine(_16, bdLineY_1, bdLeftX_1, bdLineY_1);

			g.setColor(242, 241, 233);
			g.drawLine(_16, bdLineY, bdLeftX_1, bdLineY);
			g.drawLine(_16, bdLineY_2, bdLeftX_1, bdLineY_2);

			ImageUtility.setColor(g, (short) 6);
			g.drawChar('1', _16, bdLineY_1 - ImageUtility.FontHeight, Graphics.TOP
					| Graphics.LEFT);

			g.drawChar('5', _16 * 2, bdLineY_1 - ImageUtility.FontHeight,
					Graphics.TOP | Graphics.LEFT);

			// The numbers under the slider line match the step sizes set by keys 7 and 9.
			g.drawString("10", _16 * 3, bdLineY_1 - ImageUtility.FontHeight,
					Graphics.TOP | Graphics.LEFT);

			g.drawString("20", _16 * 4 + 2, bdLineY_1 - ImageUtility.FontHeight,
					Graphics.TOP | Graphics.LEFT);

			g.drawString("40", bdLeftX, bdLineY_1 - ImageUtility.FontHeight,
					Graphics.TOP | Graphics.RIGHT);

			Image opImg = null;
			try {
				// With _16 = 16 the lower row starts 36 px and the upper row 52 px above the
				// bottom of the panel.
				M_SECOND_ICON_Y = height - _16 - _16 - 4;
				opImg = Image.createImage("/hc/j2me/res/leftarrow_" + _16 + ".png");
				g.drawImage(opImg, _16, M_SECOND_ICON_Y, Graphics.TOP
						| Graphics.LEFT);

				opImg = Image.createImage("/hc/j2me/res/downarrow_" + _16 + ".png");
				g.drawImage(opImg, _48, M_SECOND_ICON_Y, Graphics.TOP
						| Graphics.LEFT);

				opImg = Image.createImage("/hc/j2me/res/rightarrow_" + _16 + ".png");
				g.drawImage(opImg, _80, M_SECOND_ICON_Y, Graphics.TOP
						| Graphics.LEFT);

				M_FIRST_ICON_Y = height - _16 - _16 - _16 - 4;
				opImg = Image.createImage("/hc/j2me/res/mus_lft_" + _16 + ".png");
				g.drawImage(opImg, _16, M_FIRST_ICON_Y, Graphics.TOP
						| Graphics.LEFT);

				opImg = Image.createImage("/hc/j2me/res/uparrow_" + _16 + ".png");
				g.drawImage(opImg, _48, M_FIRST_ICON_Y, Graphics.TOP
						| Graphics.LEFT);

				opImg = Image.createImage("/hc/j2me/res/mus_rit_" + _16 + ".png");
				g.drawImage(opImg, _80, M_FIRST_ICON_Y, Graphics.TOP
						| Graphics.LEFT);

			} catch (Exception e) {
			}

			g.drawString(oneLeftClick, 0, M_FIRST_ICON_Y + (_16 - ImageUtility.FontHeight)
					/ 2, Graphics.TOP | Graphics.LEFT);

			g.drawString(fourLeft, 0, M_SECOND_ICON_Y + (_16 - ImageUtility.FontHeight)
					/ 2, Graphics.TOP | Graphics.LEFT);

			g.drawString(sevenPlus, 0, bdLineY + 5 - ImageUtility.FontHeight,
					Graphics.TOP | Graphics.LEFT);

			if (isAlpha) {
				img = ImageUtility.tranBlackToTransfor(img, false);
			}

			sp_tr_Mouse = new Sprite(img);

			sp_tr_Mouse.setPosition(0, mouseY);
			M_X = 0;
			M_Y = mouseY;

			// The panel starts hidden; the mover reveals it.
			sp_tr_Mouse.setVisible(false);
			final int preLayer = PNGGameCanvas.getLayerIdx(lm, sp_tr_toolmenu);
			// Inserted just after the toolbar background, so the panel draws beneath the toolbar.
			lm.insert(sp_tr_Mouse, preLayer + 1);

			sp_mouse_focus = new Sprite(createSelectedBox(_16, _16,
					(short) 7));
			sp_mouse_focus.setVisible(false);
			lm.insert(sp_mouse_focus, preLayer + 1);

			try {
				sp_mouse_splide = new Sprite(Image.createImage("/hc/j2me/res/splide.png"));
			} catch (final IOException e) {
				e.printStackTrace();
			}
			// The knob starts at _48, the position for a 10 px step.
			sp_mouse_splide.setPosition(_48, M_Y + height - 10);
			sp_mouse_splide.setVisible(false);
			lm.insert(sp_mouse_splide, preLayer + 1);

			final Object[] os = new Object[] { sp_tr_Mouse, sp_mouse_focus,
					sp_mouse_splide };
			final SpritesLoc sptloc = new SpritesLoc(os, LOCK, this);
			sptloc.isMoveIn = false;
			// moveY is the panel height plus one block, which equals the distance from the panel's
			// top to the bottom of the canvas.
			sptloc.moveY = _blockWidth + height;
			mouseMover = new SpriteMover();
			mouseMover.spriteloc = sptloc;
		}

		if (!mouseMover.isAddWatch) {
			sp_mouse_focus.setPosition(_48, M_Y + M_FIRST_ICON_Y);
			mouseMover.flipMove();
		}
	}

	/**
	 * The panel is shown only when the remote screen is at least as large as the client in both
	 * directions; otherwise the key or tap does nothing.
	 */
	private void showScreenPanel() {

		if (ScreenClientManager.getClientHeight() <= ScreenClientManager.remote_screen_height && ScreenClientManager.getClientWidth() <= ScreenClientManager.remote_screen_width) {
			curr_menu_mode = MODE_SCREEN;

			if (sp_tr_Screen == null) {

				int screen_except_panel_width = ScreenClientManager.getClientWidth();
				int screen_except_panel_height = ScreenClientManager.getClientHeight();

				swidth = screen_except_panel_width;
				sheight = screen_except_panel_height;

				int screen_except_panel_draw_width = 0;
				int screen_except_panel_draw_height = 0;

				// Portrait clients fit the thumbnail to the width; others fit it to the height
				// left after borders, the title and the toolbar. E.g. a 240x320 client with
				// sp_bound 4 and a 1280x800 remote gets a 232x145 thumbnail.
				if (screen_except_panel_height > screen_except_panel_width) {
					screen_except_panel_draw_width = screen_except_panel_width
							- 2 * ImageUtility.sp_bound;
					screen_except_panel_draw_height = ScreenClientManager.remote_screen_height
							* screen_except_panel_draw_width
							/ ScreenClientManager.remote_screen_width;
				} else {
					screen_except_panel_draw_height = screen_except_panel_height
							- 2 * ImageUtility.sp_bound - _blockWidth - ImageUtility.FontHeight;
					screen_except_panel_draw_width = ScreenClientManager.remote_screen_width
							* screen_except_panel_draw_height
							/ ScreenClientManager.remote_screen_height;

				}

				// The focus box is the client's size scaled by the same ratio: 240*232/1280 = 43
				// by 320*145/800 = 58 in that example.
				sp_screen_focus = new Sprite(createSelectedBox(ScreenClientManager.getClientWidth()
						* screen_except_panel_draw_width
						/ ScreenClientManager.remote_screen_width,
						ScreenClientManager.getClientHeight()
								* screen_except_panel_draw_height
								/ ScreenClientManager.remote_screen_height,
						(short) 7));

				// These are the gaps between the thumbnail edge and the focus box at its furthest
				// position; the inner frame and corner marks are drawn short by them.
				final int bottomExcept = screen_except_panel_draw_height
						- (ScreenClientManager.getMobilePosY(
								ScreenClientManager.remote_screen_height
										- ScreenClientManager.getClientHeight(),
								screen_except_panel_draw_height) + sp_screen_focus
								.getHeight());

				final int rightExcept = screen_except_panel_draw_width
						- (ScreenClientManager.getMobilePosX(
								ScreenClientManager.remote_screen_width
										- ScreenClientManager.getClientWidth(),
								screen_except_panel_draw_width) + sp_screen_focus
								.getWidth());

				final int height = screen_except_panel_draw_height
						+ 2 * ImageUtility.sp_bound + ImageUtility.FontHeight;
				final int width = screen_except_panel_draw_width
						+ 2 * ImageUtility.sp_bound + rightExcept;
				// Places the panel just above the toolbar.
				final int screenY = ScreenClientManager.getClientHeight() - height - _blockWidth;

				Image img = Image.createImage(width, height);
				final Graphics g = img.getGraphics();
				final boolean isAlpha = ImageUtility.isAlphaEnable();
				g.setColor(0xCC847139);
				g.fillRect(0, 0, width, height);
				drawBox(width, height, g);
				drawBox(ImageUtility.sp_bound - 1, ImageUtility.sp_bound + ImageUtility.FontHeight - 1,
						screen_except_panel_draw_width - rightExcept + 2,
						screen_except_panel_draw_height - bottomExcept + 2, g,
						0x4AEFEF, 0x3A4152);

				g.setColor(0x4AEFEF);
				drawCorner(g, ImageUtility.sp_bound + 6, ImageUtility.sp_bound + ImageUtility.FontHeight + 6,
						5, 5);
				drawCorner(g, ImageUtility.sp_bound + screen_except_panel_draw_width - rightExcept
						- 6, ImageUtility.sp_bound + ImageUtility.FontHeight + 6, -5, +5);

				drawCorner(
						g,
						ImageUtility.sp_bound + 6,
						ImageUtility.sp_bound + ImageUtility.FontHeight
								+ screen_except_panel_draw_height
								- bottomExcept - 6, 5, -5);

				drawCorner(
						g,
						ImageUtility.sp_bound + screen_except_panel_draw_width
								- rightExcept - 6,
						ImageUtility.sp_bound
								+ ImageUtility.FontHeight
								+ screen_except_panel_draw_height
								- bottomExcept - 6, -5, -5);

				g.setFont(ImageUtility.UI_Font);
				ImageUtility.setColor(g, (short) 6);
				final String str_esc = "[0:Esc,X]";
				// Saved for the hit test in pointOnEsc.
				str_esc_strWidth = (short) ImageUtility.UI_Font.stringWidth(str_esc);
				g.drawString(str_esc, width - ImageUtility.sp_bound
						- str_esc_strWidth, ImageUtility.sp_bound - 2, Graphics.TOP
						| Graphics.LEFT);

				if (isAlpha) {
					img = ImageUtility.tranBlackToTransfor(img, false);
				}

				sp_tr_Screen = new Sprite(img);
				sp_tr_Screen.setPosition(0, screenY);

				V_X = ImageUtility.sp_bound;
				// V_Y is in canvas coordinates, so it includes the panel's y position.
				V_Y = ImageUtility.sp_bound + screenY + ImageUtility.FontHeight;

				Virtual_W = screen_except_panel_draw_width;
				Virtual_H = screen_except_panel_draw_height;

				final Object[] os = new Object[] { sp_tr_Screen,
						sp_screen_focus };
				final SpritesLoc sptloc = new SpritesLoc(os, LOCK, this);
				sptloc.isMoveIn = false;
				sptloc.moveY = _blockWidth + height;
				screenMover = new SpriteMover();
				screenMover.spriteloc = sptloc;

				sp_tr_Screen.setVisible(false);
				sp_screen_focus.setVisible(false);
				final int preLayer = PNGGameCanvas.getLayerIdx(lm, sp_tr_toolmenu);
				lm.insert(sp_tr_Screen, preLayer + 1);
				lm.insert(sp_screen_focus, preLayer + 1);
			}
			// Each opening first re-syncs the focus box to the current view.
			if (!screenMover.isAddWatch) {
				refreshScreenFocus();
				screenMover.flipMove();
			}

		}
	}

	/**
	 * OK on the remote text box leaves it; all other commands go to the superclass.
	 */
	public void commandAction(final Command c, final Displayable displayable) {
		if (displayable == dispRemoteTxtBox) {
			if (c == Starter.cmd_ok) {
				UIManager.exitOrReturn();
			}
		} else {
			super.commandAction(c, displayable);
		}
	}

	/**
	 * Copies a region of the screen image by a distance along one axis. A negative y_dist is
	 * applied as 0, as is a non-positive x_dist, and a call with both distances 0 runs both
	 * branches.
	 */
	public void copyArea(final int x, final int y, final int width,
			final int height, final int x_dist, final int y_dist) {

		if (x_dist == 0) { // only move up or down.
			if (y_dist >= 0) {
				screenGraph
						.copyArea(x, y, width, height, x_dist, y_dist,
								Graphics.LEFT | Graphics.TOP);
			} else {
				screenGraph.copyArea(x, y, width, height, x_dist, 0,
						Graphics.LEFT | Graphics.TOP);
			}
		}

		if (y_dist == 0) { // only move left or right.
			if (x_dist <= 0) {
				screenGraph.copyArea(x, y, width, height, 0, y_dist,
						Graphics.LEFT | Graphics.TOP);
			} else {
				screenGraph
						.copyArea(x, y, width, height, x_dist, y_dist,
								Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Fills a pixel buffer with ImageUtility's block-grid background and makes an image using the
	 * hard-alpha setting.
	 */
	public Image createTransforImage(final int width, final int height,
			final int bgColor) {
		final int[] bs = new int[width * height];
		ImageUtility.initBoxAtCell(width, height, bgColor, bs, _blockWidth, 3,
				_16);
		return ImageUtility.createSafeAlphaImg(bs, width, height,
				bs.length, ImageUtility.isHardAlpha);
	}

	/**
	 * Decodes the encoded image bytes and draws the result at x, y on the screen image.
	 */
	public final void drawImage(final int x, final int y, final int wedith,
			final int height, final byte[] bs, final int offset,
			final int length) {
		screenGraph.drawImage(Image.createImage(bs, offset, length), x, y,
				Graphics.LEFT | Graphics.TOP);
	}

	public void enableMoveDown(final boolean enable) {
		enableMoveDown = enable;
	}

	public void enableMoveLeft(final boolean enable) {
		enableMoveLeft = enable;
	}

	public void enableMoveRight(final boolean enable) {
		enableMoveRight = enable;
	}

	public void enableMoveUp(final boolean enable) {
		enableMoveUp = enable;
	}

	/**
	 * Drops PosMVC and the movers so later callbacks see null, tells the remote to exit, then runs
	 * the superclass exit and leaves the screen.
	 */
	public void exit() {
		if (posMVC != null) {
			posMVC.exit();
		}
		posMVC = null;
		screenMover = null;
		mouseMover = null;
		userOpMover = null;

		final ContextManager cm = ContextManager.getContextInstance();
		cm.send((byte) 51,
				HCURL.URL_CMD_EXIT);
		super.exit();
		UIManager.exitOrReturn();
	}

	protected void keyPressed(final int keyCode) {
		actionKey(keyCode, getGameAction(keyCode));
	}

	/**
	 * Held arrow, fire and 2/4/6/8 keys act three times per repeat event, so the cursor or
	 * selection moves three steps each time.
	 */
	protected void keyRepeated(final int keyCode) {

		final int action = getGameAction(keyCode);
		if ((action == Canvas.LEFT
				|| action == Canvas.RIGHT
				|| action == Canvas.UP
				|| action == Canvas.DOWN
				|| action == Canvas.FIRE
				|| keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM4
				|| keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM8)) {
			
			for(short i=0;i<3;i++){
				actionKey(keyCode, action);
			}
		}
	}

	public void noMoveWarn() {

	}

	public void notifyNewMsg() {
	}

	public void notifyRemoteSize(final int x1, final int y1) {
	}

	/**
	 * The superclass handles the press first; the remote start point is recorded for drag
	 * detection.
	 */
	public void pointerPressed(final int x, final int y) {
		this.actionPointerPressed(x, y);

		pointDragRemoteStartX = locX + x;
		pointDragRemoteStartY = locY + y;
	}

	/**
	 * The superclass gets the first chance at a release, and while any mover is animating the
	 * release is dropped. Text selection goes to PosMVC; otherwise the release is checked, in this
	 * order, as an about-panel close, a double tap, a drag or a single tap.
	 */
	public void pointerReleased(final int x, final int y) {
		sp_mouseMove_cursor.setVisible(false);
		short rtn;
		if (actionPointerReleased(x, y) != 1) {
			if (screenMover != null && screenMover.isAddWatch
					|| userOpMover != null && userOpMover.isAddWatch
					|| mouseMover != null && mouseMover.isAddWatch) {
				resetDragTag();
				return;
			}

			if (posMVC != null && posMVC.isOnMode()) {
				int mvcRtn;
				if (isDragged) {
					final int draggedX1 = locX + x;
					final int draggedY1 = locY + y;
					mvcRtn = posMVC.pointerDragged(pointDragRemoteStartX,
							pointDragRemoteStartY, draggedX1, draggedY1, x, y);
					resetDragTag();
				} else {
					mvcRtn = posMVC.pointerReleased(x, y);
				}
				responseActionSound(mvcRtn, false);

			} else {
				disableShortPanel = false;

				if (curr_menu_mode == MODE_ABOUT) {
					actionAbout(Canvas.KEY_NUM0, 0);
					responseActionSound(1, true);
					return;
				}

				final long now = System.currentTimeMillis();
				// A release is a double tap when it is within double_click_diff_pixel of the last
				// single release on both axes and under 1000 ms after the previous release; e.g.
				// with tolerance 8, a release at (105, 96) 600 ms after one at (100, 100)
				// qualifies.
				if (((pointLastReleaseX >= x - double_click_diff_pixel) && (pointLastReleaseX <= double_click_diff_pixel
						+ x))
						&& ((pointLastReleaseY >= y - double_click_diff_pixel) && (pointLastReleaseY <= double_click_diff_pixel
								+ y)) && (now - pointDoubleClickLastTime < 1000)) {

					// double click
					rtn = actionPointDouble(x, y);
					if (rtn != 0) {
						responseActionSound(rtn, true);
					}

					// The stored position is not updated here, so a third tap is compared with the
					// same earlier point.
					pointDoubleClickLastTime = now;
				} else {
					// not double click
					pointDoubleClickLastTime = now;
					pointLastReleaseX = x;
					pointLastReleaseY = y;

					if (isDragged) {
						final int draggedX1 = locX + x;
						final int draggedY1 = locY + y;

						// A drag counts only when the end point differs from the start by more
						// than 1 remote pixel on some axis; smaller movements fall through to a
						// single tap.
						if (draggedX1 < pointDragRemoteStartX - 1
								|| draggedX1 > pointDragRemoteStartX + 1
								|| draggedY1 < pointDragRemoteStartY - 1
								|| draggedY1 > pointDragRemoteStartY + 1) {

							// valid drag action.
							rtn = actionPointDrag(pointDragRemoteStartX,
									pointDragRemoteStartY, draggedX1, draggedY1,
									x, y);
							if (rtn != 0) {
								responseActionSound(rtn, true);
							}
							resetDragTag();
							return;
						}else{
							resetDragTag();
						}
						
					}

					rtn = actionPointSingClick(x, y);
					if (rtn != 0) {
						responseActionSound(rtn, true);
					}

				}
			}
		}
	}

	/**
	 * Shows text from the remote in a reusable text box, titled by UI string m09 and limited to
	 * DataInputEvent.MAX_MOBI_UI_TXT_LEN characters, then switches to it.
	 */
	public void sendBackTxtToClient(final String text) {

		if (dispRemoteTxtBox == null) {
			dispRemoteTxtBox = new TextBox(Starter.getUIString("m09"), "",
					DataInputEvent.MAX_MOBI_UI_TXT_LEN, TextField.ANY);
			dispRemoteTxtBox.addCommand(Starter.cmd_ok);
			dispRemoteTxtBox.setCommandListener(this);
		}

		dispRemoteTxtBox.setString(text);
		UIManager.pushInAndSwithToNew(dispRemoteTxtBox);
	}

	/**
	 * Sends the given event type at the cursor sprite's position, translated to remote
	 * coordinates.
	 */
	public void sendOutMouse(final int type) {
		final DataInputEvent dli = new DataInputEvent();
		final byte[] tmp = new byte[MsgBuilder.UDP_BYTE_SIZE];
		dli.setBytes(tmp);
		dli.resetText();
		dli.setType(type);

		dli.setX(locX + sp_mouseMove_cursor.getX());
		dli.setY(locY + sp_mouseMove_cursor.getY());

		ContextManager.getContextInstance()
				.send((byte) 52, tmp,
						dli.getLength());
	}

	/**
	 * The three pointer modes (move, right click, text select) are mutually exclusive: turning one
	 * on first toggles off whichever other mode is on, then flips this one and its icon.
	 */
	public void setModeMouseMoveOn() {
		if (isTextSelectedBegin) {
			setModeTextSelectedBegin();
		} else if (isMouseRightClickOn) {
			setModeMouseRightClickOn();
		}
		isMouseMoveOn = !isMouseMoveOn;
		flip(5);
	}

	public void setModeMouseRightClickOn() {
		if (isTextSelectedBegin) {
			setModeTextSelectedBegin();
		} else if (isMouseMoveOn) {
			setModeMouseMoveOn();
		}
		isMouseRightClickOn = !isMouseRightClickOn;
		flip(4);

	}

	/**
	 * E.g. with move mode on, this calls setModeMouseMoveOn, which finds no other mode active and
	 * turns move off; then text select turns on and icon 1 flips.
	 */
	public void setModeTextSelectedBegin() {
		if (isMouseRightClickOn) {
			setModeMouseRightClickOn();

		} else if (isMouseMoveOn) {
			setModeMouseMoveOn();

		}
		isTextSelectedBegin = !isTextSelectedBegin;
		flip(1);
	}

	/**
	 * Slides the column only when the requested state differs from the current one.
	 */
	public void showMouseOp(final boolean toShow) {
		if (this.isShowABCIcon != toShow) {
			userOpMover.flipMove();
		}
		this.isShowABCIcon = toShow;
	}

	/**
	 * Shows a message panel laid out like the about panel; while another panel is open, the
	 * message is queued instead and shown by returnMenuMode.
	 */
	public synchronized void showMsgPanel(final String title,
			final short titleColor, final String mainMsg,
			final String secondMsg) {

		int aboutPanelW = 240;

		if (curr_menu_mode != MODE_MENU) {
			final MsgPanelBody mpb = new MsgPanelBody(title, titleColor,
					mainMsg, secondMsg);
			if (msgStack == null) {
				msgStack = new Stack(1);
			}
			msgStack.push(mpb);

			return;
		}

		curr_menu_mode = MODE_ABOUT;

		final int maxW = (ScreenClientManager.getClientWidth()
				- ImageUtility.sp_bound * 2);

		// On clients narrower than 240 px plus borders the panel fills the width; on wider ones it
		// grows to fit the longer message, but only while that stays under the maximum.
		if (maxW <= aboutPanelW) {
			aboutPanelW = maxW;
		} else {
			final int w1 = ImageUtility.UI_Font.stringWidth(mainMsg);
			final int w2 = ImageUtility.UI_Font.stringWidth(secondMsg);
			final int w3 = (w1 > w2 ? w1 : w2) + ImageUtility.sp_bound * 2;
			if (w3 > aboutPanelW && w3 < maxW) {
				aboutPanelW = w3;
			}
		}

		Image img = Image.createImage(aboutPanelW,
				ImageUtility.UI_Font.getHeight() * 3 + 70);
		final Graphics g = img.getGraphics();
		final boolean isAlpha = ImageUtility.isAlphaEnable();
		g.setColor(0xCC847139);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		drawBox(img.getWidth(), img.getHeight(), g);
		g.setFont(ImageUtility.UI_Font_BLOD);
		ImageUtility.setColor(g, titleColor);

		g.drawString(title, img.getWidth() / 2, 12, Graphics.TOP
				| Graphics.HCENTER);

		g.setFont(ImageUtility.UI_Font);
		ImageUtility.setColor(g, (short) 3);
		g.drawString(mainMsg, img.getWidth() / 2, ImageUtility.UI_Font.getHeight()
				+ 36, Graphics.TOP | Graphics.HCENTER);

		g.drawString(secondMsg, img.getWidth() / 2, ImageUtility.UI_Font.getHeight()
				+ 71, Graphics.TOP | Graphics.HCENTER);

		if (isAlpha) {
			img = ImageUtility.tranAllToTransfor(img, false);
		}

		sp_tr_About = new Sprite(img);

		sp_tr_About.setPosition(
				(ScreenClientManager.getClientWidth() - aboutPanelW) / 2,
				(ScreenClientManager.getClientHeight() - img.getHeight()) / 2);
		lm.insert(sp_tr_About, 0);
		responseActionSound(1, true);
	}

	public void succMoveRight(final int moveDistance) {

	}

	public void succMoveUp(final int moveDistance) {

	}
}
