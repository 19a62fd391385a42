package com.eltalia.Ui.Lawyer;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * A countdown that shows the remaining seconds on a button and enables the button when time runs
 * out.
 */
public class TimerTextUtil extends CountDownTimer {
    private Activity mActivity;
    private boolean flag;
    private Button btn;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimerTextUtil(Activity mActivity, long millisInFuture, long countDownInterval,Button btn,boolean flag) {
        super(millisInFuture, countDownInterval);
        this.flag = flag;
        this.mActivity = mActivity;
        this.btn = btn;
    }

    /**
     * With this constructor btn stays null, and onTick and onFinish then leave it untouched.
     */
    public TimerTextUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    @Override
    public void onTick(long l) {
            // Integer division truncates, so 4500 ms shows as 4.
            if (btn == null) return;
            btn.setText("准备接听中，请稍后！(" + l/1000 + ")");
    }

    @Override
    public void onFinish() {
        // Ends on 0 whatever the last tick displayed.
        if (btn == null) return;
        btn.setEnabled(true);
        btn.setText("准备接听中，请稍后！("+ 0 +")");
    }
}
