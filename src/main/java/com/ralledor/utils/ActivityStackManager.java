package com.ralledor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, oldest first.
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity above the newest cls, the top one only if isIncludeSelf; does
     * nothing when cls is not in the stack.
     */
    public void finishToActivity(Class<?> cls, boolean isIncludeSelf) {
        int top = activities.size() - 1;
        for (int i = top; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                for (int j = top; j > i; j--) {
                    if (j < top || isIncludeSelf) {
                        activities.remove(j).finish();
                    }
                }
                return;
            }
        }
    }
}
