/*
 * Wraps a broadcast receiver for the close-system-dialogs broadcast and turns its reason extra
 * into two callbacks. The caller sets a listener, then calls startWatch() and later stopWatch() on
 * the same context. Broadcasts that arrive with no listener set are dropped, and any other reason
 * is ignored.
 */
package com.eltalia.Ui.Main.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统关闭对话框的广播里 reason 为 homekey 是按下 Home，recentapps 是长按 Home
 */
public class HomeListener {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeListener(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mReceiver = new InnerReceiver();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * 开始监听（注册广播）
     */
    public void startWatch() {
        mContext.registerReceiver(mReceiver, mFilter);
    }

    /**
     * 停止监听（注销广播）
     */
    public void stopWatch() {
        // Call this only after startWatch(), because Android throws IllegalArgumentException when
        // asked to unregister a receiver that isn't registered.
        mContext.unregisterReceiver(mReceiver);
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only that action. With no
            // listener set, the broadcast is dropped.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            // A missing reason extra gives null, which matches neither constant, so no callback
            // fires.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
