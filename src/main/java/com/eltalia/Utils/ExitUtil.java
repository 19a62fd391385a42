/*
 * Keeps one shared list of open activities so exit() can finish them all at once while the process
 * keeps running. Callers register each activity through getInstance().addActivity, which first
 * drops entries that are finishing or destroyed. clearActivity only forgets the list and finishes
 * nothing.
 */
package com.eltalia.Utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 界面管理：登记打开的 Activity，exit() 时一起关闭（不结束进程）。
 */
public class ExitUtil {

    private List<Activity> activityList = new LinkedList<Activity>();
    private static ExitUtil instance;

    // 单例模式中获取唯一的ExitUtil实例
    public static ExitUtil getInstance() {
        if (null == instance) {
            instance = new ExitUtil();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
            Activity a = it.next();
            if (a.isFinishing() || a.isDestroyed()) {
                it.remove();
            }
        }
        activityList.add(activity);
    }

    // 清空容器（不关闭里面的Activity）
    public void clearActivity() {
        activityList.clear();
    }

    // 遍历所有Activity并finish
    public void exit() {
        for (Activity activity : activityList) {
            // Activities already finishing are skipped, and the list is emptied afterwards, so a
            // second exit() does nothing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
