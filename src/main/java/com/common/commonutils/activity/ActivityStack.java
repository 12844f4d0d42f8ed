/*
 * Process-wide list of live activities in creation order, created lazily through a holder class on
 * the first getInstance call. The lifecycle tracker adds and removes the entries. The finish
 * methods drop matching entries through the iterator before calling finish, so the later destroy
 * callback finds nothing left to remove. The list wrapper makes each single call synchronized.
 */
package com.common.commonutils.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities = Collections.synchronizedList(new ArrayList<>());

    public static ActivityStack getInstance() {
        return Holder.INSTANCE;
    }

    public void add(@NonNull Activity activity) {
        activities.add(activity);
    }

    public void finishActivitiesOf(@NonNull Class<? extends Activity> clazz) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The class must match exactly; instances of subclasses of clazz are kept.
            if (activity.getClass().equals(clazz)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void finishAll() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            iterator.remove();
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        // The last entry is the most recently created activity still tracked; on an empty list
        // this throws IndexOutOfBoundsException.
        return activities.get(activities.size() - 1);
    }

    public void finishOthers(@NonNull Activity selectedActivity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The comparison is by identity, so only that exact instance stays.
            if (selectedActivity != activity) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void remove(@NonNull Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void clear() {
        activities.clear();
    }

    private ActivityStack() {
    }

    /**
     * Set to true by the lifecycle tracker when no activity is started.
     */
    public static boolean appInBackground = false;

    private static class Holder {
        static ActivityStack INSTANCE = new ActivityStack();
    }
}
