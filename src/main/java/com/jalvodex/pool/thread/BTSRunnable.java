/*
 * Pooled Runnable wrapper: obtain takes an instance from ObjectPool or makes one and loads the
 * task, name and tag. run renames the worker thread after the task name, runs the task, then
 * clears the wrapper and returns it to the pool. The static map of first-seen thread names is
 * shared by all wrappers.
 */
package com.jalvodex.pool.thread;

import com.jalvodex.util.debug.BTSDebug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pool.ObjectPool;

import poolable.PoolableObject;

/**
 * 缓存ThreadRunnable
 */
public class BTSRunnable extends PoolableObject implements Runnable {
    /**
     * 线程ID到线程原始名称的映射
     */
    private static final Map threadNames = new ConcurrentHashMap();

    private Runnable task;

    private String name = "";

    private String tag = "";

    protected static boolean logClean = false;


    protected static BTSRunnable obtain(final String name, final Runnable task, String tag) {
        BTSRunnable instance = ObjectPool.obtain(BTSRunnable.class);
        if (instance == null) {
            instance = new BTSRunnable();
        }
        instance.task = task;
        instance.name = name;
        instance.tag = tag;

        if (logClean) {
            BTSDebug.LogInfo("BTSRunnable is Clean");
        }
        return instance;
    }

    /**
     * Drops the task reference so a pooled wrapper does not keep the finished task reachable;
     * obtain overwrites every field on reuse.
     */
    private void reset() {
        task = null;
        name = null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        // Only the first name seen per thread id is kept, so a later run on the same thread builds
        // from it, e.g. "load(pool-1-thread-2)#15", instead of stacking on the previous rename.
        if (!threadNames.containsKey(thread.getId())) {
            threadNames.put(thread.getId(), thread.getName());
        }
        thread.setName(name + "(" + threadNames.get(thread.getId()) + ")#" + thread.getId());
        BTSDebug.LogI("BTSThreadPool BTSRunnable thread name is : " + thread.getName());
        if (task != null) {
            task.run();
        }
        //释放名字
        reset();
        // After this the wrapper belongs to the pool and may be handed to another obtain call, so
        // nothing may touch it here.
        ObjectPool.recycle(this);
    }
}
