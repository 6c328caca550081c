/*
 * Runs Runnables on a pool of worker threads; post and execute both call submit, so an exception
 * thrown by a task is held in the returned Future, which is discarded.
 */
package setting.plugin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 
 * 
* 类说明： 子线程
* 构造线程池
 */
public class BackgroundExecutor {

	//带有核心线程数和最大线程数、空闲时间和任务队列
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	/**
	 * The queue is unbounded and static, so every instance's pool reads from it, and a pool never
	 * grows past its 3 core threads; the 120-second keep-alive only affects threads beyond those.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 120, keepAliveUnit,
																				workQueue);
	public void execute(Runnable r) {
		executor.submit(r);
	}

	public void post(Runnable r) {
		execute(r);
	}


}
