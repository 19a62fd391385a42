/*
 * Keeps a list of open activities so the app can close them all and end the process. Each activity
 * registers on the single instance; exit clears "newMsg", finishes each one, then kills the
 * process.
 */
package com.eltalia.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.eltalia.CarApp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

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
		// Prunes finishing or destroyed entries before appending, so dead activities are not kept.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit()
    {
		SharedPreferences.Editor editor = CarApp.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("newMsg", false);
		// commit writes synchronously, so the flag is saved before System.exit.
		editor.commit();
		for(Activity activity:activityList)
		{
			activity.finish();
		}
		// The process is killed only if at least one activity was registered.
		if (activityList!=null&&activityList.size()>0)
		{
			System.exit(0);
		}
    }

}
