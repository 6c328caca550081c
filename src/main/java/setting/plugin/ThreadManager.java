/*
 * Holds one main-thread poster and one background pool per instance, so each ThreadManager has its
 * own pool.
 */
package setting.plugin;

/**
 * 线程管理 包括主线程和子线程
 * 
 * 
 */
public class ThreadManager {

	private MainThreadPoster main = new MainThreadPoster();
	private BackgroundExecutor thread = new BackgroundExecutor();

	/**
	 * 子线程
	 */
	public BackgroundExecutor getChildThread() {
		return thread;
	}

	/**
	 * 主线程
	 */
	public MainThreadPoster getMainThread() {
		return main;
	}

}
