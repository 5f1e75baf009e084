/*
 * BaseActivity adds each screen in onCreate and removes it in onDestroy, so the list follows
 * screens that extend it.
 */
package com.fennovel.common.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, oldest first, so that any code can start a screen or close the app.
 */
public class ActivityUtils {
    public static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Starts the intent from the newest open activity.
     */
    public static void startActivity(Intent intent) {
        // Needs at least one open activity; the last entry is the newest.
        activities.get(activities.size() - 1).startActivity(intent);
    }

    /**
     * Opens the given screen and finishes every other open activity.
     */
    public static void switchToActivity(Class<? extends Activity> cls) {
        // The new screen is started asynchronously and adds itself in its own onCreate, so it is
        // not yet in the list and the loop below cannot finish it. Example: with [Main, Feedback]
        // and LoginActivity, Login starts from Feedback and both listed screens finish. Screens of
        // exactly cls are kept.
        Activity current = activities.get(activities.size() - 1);
        current.startActivity(new Intent(current, cls));
        // Loops over a copy, so removals from the list during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    public static void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
