/*
 * Static entry point that runs keyed tasks on a shared fixed-size pool. submitWithTag creates the
 * pools on first use with defaultPoolSize and wraps each task in a pooled BTSRunnable so the
 * worker thread carries the key in its name. When the fixed pool is shut down, the task runs
 * directly on the caller's thread instead.
 */
package com.jalvodex.pool.thread;

import androidx.annotation.Keep;

import com.jalvodex.util.debug.BTSDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BTSThreadPool {
    /**
     * 固定大小的任务线程池
     */
    private static ExecutorService fixedExecutor;

    /**
     * 有界队列线程池（4~8线程，队列长度16）
     */
    private static ExecutorService boundedExecutor;

    /**
     * 默认线程池大小
     */
    public static int defaultPoolSize = 5;


    /**
     * Synchronized and null-checked, so repeated or concurrent calls create each pool once; size
     * only matters on the first call.
     */
    public static synchronized void initPools(int size) {
        if (fixedExecutor == null) {
            fixedExecutor = Executors.newFixedThreadPool(size);
        }
        if (boundedExecutor == null) {
            // Core 4, max 8, queue 16: threads beyond four start only once 16 tasks wait, and
            // AbortPolicy throws RejectedExecutionException when 8 threads are busy and the queue
            // is full.
            boundedExecutor = new ThreadPoolExecutor(4, 8, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(16), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
    }

    /**
     * 提交任务，使用空标签
     */
    @Keep
    public static void Submit(String key, final Runnable task) {
        submitWithTag(key, task, "");
    }

    /**
     * 提交任务，指定标签
     */
    public static void submitWithTag(String key, final Runnable task, final String tag) {
        // Unlocked check; initPools repeats it under its lock, so a race costs at most a redundant
        // call.
        if (fixedExecutor == null) {
            initPools(defaultPoolSize);
        }

        BTSDebug.LogD("bts_common", "BTSThreadPool Submit thread name is : ", Thread.currentThread().getName(), ",mContent=", key);

        // 线程池不可用时在当前线程直接执行
        if (fixedExecutor == null || fixedExecutor.isShutdown()) {
            BTSDebug.LogE("bts_common", "BTSThreadPool Submit isShutdown = true");
            if (task != null){
                task.run();
            }
            return;
        }

        BTSRunnable runnable = BTSRunnable.obtain(key, task, tag);
        fixedExecutor.execute(runnable);
    }

}
