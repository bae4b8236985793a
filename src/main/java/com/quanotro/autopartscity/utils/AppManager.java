/*
 * Keeps one shared static stack of activities. Screens push themselves on creation; finishActivity
 * removes a screen and finishes it if it is not already finishing.
 */
package com.quanotro.autopartscity.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities, the newest last.
 */
public class AppManager {
    public static Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        // lastElement throws when the stack is empty.
        return activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
