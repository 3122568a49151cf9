/*
 * Keeps a process-wide list of live activities so they can be finished by class or all at once.
 * BaseUIActivity adds each one in onCreate and removes it in onDestroy, so the list holds only
 * activities between those two calls. Both finishing methods loop over a copy, so removals made
 * while finishing cannot disturb the loop.
 */
package com.fenlatia.lib_base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前存活的 Activity（BaseUIActivity 在 onCreate / onDestroy 里登记和移除）
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        mActivities.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭某个类的所有实例
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Class equality is exact, so subclasses of cls are not finished, and activities
            // already finishing are skipped.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 Activity
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
