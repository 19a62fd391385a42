/*
 * Wraps an Android CountDownTimer created once in the constructor. start disables the button and
 * runs the timer. Each tick writes the remaining seconds followed by the given text. onFinish
 * re-enables the button and calls the optional listener.
 */
package com.eltalia.Ui.community.cyh;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：倒计时期间按钮不可点，显示“N秒”加上给定文字；结束后恢复可点并通知监听。
 */
public class CountDownButtonHelper {

    private TextView button;
    private String defaultString;
    private CountDownTimer countDownTimer;
    private OnFinishListener listener;

    /**
     * @param max      倒计时总秒数
     * @param interval 每次刷新的间隔秒数
     */
    public CountDownButtonHelper(final TextView button, final String defaultString, int max, int interval) {
        this.button = button;
        this.defaultString = defaultString;
        // 多加一点时间，保证第一次显示的是 max
        countDownTimer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "秒" + defaultString);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        // Can be set before or after start; onFinish reads the field only when the timer ends.
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
