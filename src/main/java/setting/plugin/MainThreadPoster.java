/*
 * Posts Runnables to the main thread's Looper; post and execute do the same thing.
 */
package setting.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 
 * 
 *
 */
public class MainThreadPoster {

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void post(Runnable r)
    {
        mainHandler.post(r);
    }

	public void execute(Runnable r) {
		post(r);
	}
}
