/*
 * Keeps every live activity in one process-wide stack so they can all be finished together.
 * getManagement makes the single instance on first use; addActivity pushes, removeActivity drops
 * an entry, and finishAllActivity pops from the top down, calling finish only on activities not
 * already finishing.
 */
package com.vellavia.appbase;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity堆栈管理：BaseActivity 创建时入栈、销毁时出栈，程序退出时依次结束栈中所有 Activity
 */
public class BaseStackManager {
    private static BaseStackManager management;
    private Stack<Activity> activityStack = new Stack<Activity>();

    private BaseStackManager() {
    }

    public static synchronized BaseStackManager getManagement() {
        if (management == null) {
            management = new BaseStackManager();
        }
        return management;
    }

    public void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry from anywhere in the stack, not only the top; an activity
        // that is not present leaves the stack unchanged.
        activityStack.remove(activity);
    }

    /**
     * 结束栈中所有 Activity，栈顶的先结束
     */
    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
