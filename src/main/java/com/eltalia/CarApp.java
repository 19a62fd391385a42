/*
 * Application subclass that, once onCreate runs, publishes itself, its application context and the
 * screen width in static fields, and offers a version lookup and a text-share helper built on
 * them.
 */
package com.eltalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.eltalia.Utils.APP;
import com.eltalia.ui.common.CustomDialog;

/**
 * 清单中登记的 Application。它就是一个 APP（APP.getContext()、API_UUID 等照常可用），
 * 另外为老版本界面保存 mContext、屏幕宽度和自身实例。
 */
public class CarApp extends APP {

    private static CarApp instance;
    public static Context mContext;
    /**
     * 屏幕宽度（像素）
     */
    public static int deviceWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getVersionName read this field, so they return null or fail until
        // onCreate has run.
        instance = this;
        mContext = getApplicationContext();
        // Read once at startup, so it does not follow later width changes such as rotation.
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static CarApp getInstance() {
        return instance;
    }

    /**
     * 当前版本名，取不到时为 ""
     */
    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 工具类分享：先显示“分享中”对话框，再用系统的分享选择界面发出文字。
     * 对话框由调用的界面在回到前台（onResume）时关闭。
     */
    public static void showShare(Context context, CustomDialog dialog, String text) {
        if (dialog != null) {
            dialog.show();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "分享到");
        // Starting an activity from a non-activity context without NEW_TASK makes Android throw,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
