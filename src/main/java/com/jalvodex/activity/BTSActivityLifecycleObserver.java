/*
 * Measures how long the app stays paused and reports the total to the main-activity helper.
 * onPause records a timestamp unless the helper reports it is suppressed, and the next onResume
 * adds the elapsed time.
 */
package com.jalvodex.activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;

public class BTSActivityLifecycleObserver implements DefaultLifecycleObserver {
    long pauseTimeMillis = 0;
    long resumeTimeMillis = 0;
    boolean wasPaused = false;
    @Override
    public void onResume(LifecycleOwner owner) {
        BTSDebug.LogD("bts_common", "BTSActivityLifecycleObserver onResume");
        // Example: paused at 10000 ms and resumed at 13500 ms adds 3500 ms.
        if (wasPaused) {
            resumeTimeMillis = System.currentTimeMillis();
            long pauseTimeInBackground = resumeTimeMillis - pauseTimeMillis;
            AdManager.getMainActivity().addPauseDuration(pauseTimeInBackground);
            pauseTimeMillis = 0;
        }
        // Cleared even when no pause was recorded, so a suppressed pause never adds time.
        wasPaused = false;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        BTSDebug.LogD("bts_common", "BTSActivityLifecycleObserver onPause");
        if (!AdManager.getMainActivity().isSuppressed()) {
            pauseTimeMillis = System.currentTimeMillis();
            wasPaused = true;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        BTSDebug.LogD("bts_common", "BTSActivityLifecycleObserver onDestroy");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        BTSDebug.LogD("bts_common", "BTSActivityLifecycleObserver onStart");
    }
}
