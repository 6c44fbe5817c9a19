/*
 * Keeps a list of live activities so they can all be finished at once. Activities add and remove
 * themselves, and finishAllActivity closes each one still registered and then empties the list.
 */
package com.evrirex.other_toolslibrary.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理 (BaseActivity 在 onCreate/onDestroy 中登记)
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有登记的 Activity
     */
    public void finishAllActivity() {
        // Iterates over a copy so that removals made while finishing can't disturb the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
