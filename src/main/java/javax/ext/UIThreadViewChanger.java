package javax.ext;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs view changes on the UI thread: made on that thread, it runs a task at once when called
 * there and posts it otherwise.
 */
public class UIThreadViewChanger {

	private final Handler handler = new Handler(Looper.myLooper());

	public void run(Runnable task) {
		if (Looper.myLooper() == handler.getLooper()) {
			task.run();
		} else {
			handler.post(task);
		}
	}
}
