/*
 * A process-wide singleton that records open Activities, so that finishAllActivity can close them
 * all at once. Each entry is a WeakReference, so recording an Activity does not keep it from being
 * garbage-collected. Every method is synchronized on the single instance, so registration and
 * finishing from different threads do not interleave.
 */
package com.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity管理类（弱引用保存，不影响回收）
 */
public class AppManager {

    private static AppManager appManager;

    /**
     * Entries can go stale when an Activity is collected or finishing. addActivity prunes them,
     * and finishAllActivity skips them.
     */
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (appManager == null) {
            appManager = new AppManager();
        }
        return appManager;
    }

    /**
     * 添加Activity（顺便清掉已回收/已结束的记录）
     */
    public synchronized void addActivity(Activity activity) {
        // The iterator's remove is required here, because removing through the list inside a
        // for-each would throw ConcurrentModificationException.
        Iterator<WeakReference<Activity>> it = activityList.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * 结束当前登记的所有Activity，并清空记录
     */
    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> ref : activityList) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        // The list is cleared after the loop rather than during it, for the same iteration reason.
        // After this call the manager is empty until the next addActivity.
        activityList.clear();
    }
}
