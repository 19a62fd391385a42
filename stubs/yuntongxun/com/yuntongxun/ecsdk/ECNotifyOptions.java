// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk): how new messages are notified.
// Kept as set; since no message arrives here, no notification is ever shown.
package com.yuntongxun.ecsdk;

public class ECNotifyOptions {
    boolean newMsgNotify = true;
    int icon;
    boolean silenceEnable;
    int silenceStartHour;
    int silenceStartMinute;
    int silenceEndHour;
    int silenceEndMinute;
    boolean shake = true;
    boolean sound = true;

    public void setNewMsgNotify(boolean enable) {
        newMsgNotify = enable;
    }

    public void setIcon(int iconResId) {
        icon = iconResId;
    }

    public void setSilenceEnable(boolean enable) {
        silenceEnable = enable;
    }

    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        silenceStartHour = startHour;
        silenceStartMinute = startMinute;
        silenceEndHour = endHour;
        silenceEndMinute = endMinute;
    }

    public void enableShake(boolean enable) {
        shake = enable;
    }

    public void enableSound(boolean enable) {
        sound = enable;
    }
}
