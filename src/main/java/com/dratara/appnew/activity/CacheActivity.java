/*
 * Static registry of open screens: addActivity records one, and finishActivity finishes every
 * recorded screen and empties the list so none is finished twice.
 */
package com.dratara.appnew.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开的页面，以便一起关闭
 */
public class CacheActivity {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
