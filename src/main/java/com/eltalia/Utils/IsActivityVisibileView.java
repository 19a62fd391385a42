/*
 * Checks whether a given activity class is on top of the most recent task, using the activity
 * manager's running-task list.
 */
package com.eltalia.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 判断某个界面是否正显示在最前面
 */
public class IsActivityVisibileView {

    /**
     * className为界面的完整类名；当前任务栈顶就是它时返回true
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks for at most one task, the most recent one, and looks only at its top activity.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Exact string match, so className must be the fully qualified name including the
            // package.
            if (cpn != null && className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
