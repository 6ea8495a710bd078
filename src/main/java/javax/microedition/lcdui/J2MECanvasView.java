/*
 * Shows a J2ME Canvas inside an Android view by painting it into an off-screen bitmap. On the
 * first draw, and on the first draw after a resize, it creates an ARGB bitmap of the view's size
 * and wraps it in a Graphics stored on the Canvas. Every draw then reports the size to the Canvas,
 * lets it paint into that bitmap, copies the bitmap to the screen and sets the content description
 * from the bitmap's texts. Touches become pointer calls on the Canvas with whole-pixel
 * coordinates.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDletActivity;

class J2MECanvasView extends View {

	final Canvas displayable;
	/**
	 * False until onDraw has built the bitmap for the current size; onSizeChanged sets it back to
	 * false.
	 */
	boolean isInitGraph = false;

	public J2MECanvasView(Context ctx, Canvas _displayable) {
		super(ctx);
		this.displayable = _displayable;
	}

	@Override
	protected void finalize() throws Throwable {
		this.displayable.view = null;
		super.finalize();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		if (!isInitGraph) {
			Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			this.displayable.j2meGraphics = new Graphics(bmp);
			// Records the id of the thread that built the graphics, which is the thread that runs
			// onDraw.
			this.displayable.originThreadID = Thread.currentThread().getId();
			isInitGraph = true;
		}
		// Called before paint so the Canvas learns the current view width and height before it
		// draws.
		MIDletActivity.activity.sizeChanged(this.displayable);
		this.displayable.paint(this.displayable.j2meGraphics);
		canvas.drawBitmap(this.displayable.j2meGraphics.offBitmap, 0, 0, null);
		setContentDescription(Graphics.getTexts(this.displayable.j2meGraphics.offBitmap));
		 
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// the next draw makes the off-screen bitmap in the new size
		isInitGraph = false;
	}
 

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.displayable.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_UP:
				this.displayable.pointerReleased(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				this.displayable.pointerDragged(x, y);
				break;
			}
		} catch (Exception e) {
		}
		// Returning true for ACTION_DOWN makes Android send the rest of the gesture, including the
		// moves and the final up.
		return true; // processed
	}
}
