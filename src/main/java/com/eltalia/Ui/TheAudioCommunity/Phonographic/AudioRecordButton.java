/*
 * Push-to-talk button. A touch-down starts an AMR-NB MediaRecorder writing a new file in the
 * cache's record folder, dragging outside the button switches to a cancel state, and lifting the
 * finger either finishes or cancels. mCurrentState drives both the button text and what ACTION_UP
 * does, and it returns to STATE_NORMAL through reset, which also fires onFinished(). The
 * recorder's max-duration callback also calls finishRecord, so a recording can end while the
 * finger is still down.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话按钮：按下开始用 MediaRecorder 录音，上滑到按钮外松开取消，松开结束；最长 60 秒。
 * 录完回调 onFinished(秒数, 文件路径)；按下时 onFinishedPressDown()；取消时 onCancelTheRecovery()；
 * 回到“按住 说话”状态时 onFinished()。未获得录音权限（setHasRecordPromission(false)）时不录音，只作普通按钮。
 */
public class AudioRecordButton extends Button {
    private static final String TAG = "AudioRecordButton";
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private static final int MAX_DURATION_MS = 60 * 1000;
    /**
     * Cancel margin in dp above and below the button, converted to pixels in wantToCancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private int mCurrentState = STATE_NORMAL;
    private boolean hasRecordPromission;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private long mStartTime;
    private AudioFinishRecorderListener mListener;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPromission = hasRecordPromission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so press states and clicks still happen; its result is returned only
        // when permission is off.
        boolean handled = super.onTouchEvent(event);
        if (!hasRecordPromission) {
            return handled;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the recorder cannot start, the state stays normal and no press-down callback
                // fires, so the MOVE and UP events that follow are ignored.
                if (startRecord()) {
                    changeState(STATE_RECORDING);
                    if (mListener != null) {
                        mListener.onFinishedPressDown();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves count only during a recording: leaving the bounds switches the text to the
                // cancel prompt, and coming back restores the recording state.
                if (mCurrentState != STATE_NORMAL) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP in STATE_NORMAL, for example after max duration already finished the
                // recording, does nothing.
                if (mCurrentState == STATE_RECORDING) {
                    finishRecord();
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    cancelRecord();
                }
                break;
            // A system cancel, such as a parent taking over the gesture, always discards the
            // recording.
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentState != STATE_NORMAL) {
                    cancelRecord();
                }
                break;
        }
        // Returning true keeps the MOVE and UP events coming to this view.
        return true;
    }

    private boolean wantToCancel(int x, int y) {
        // Example: density 2 → 100 px. For a 120 px high button, y from -100 to 220 inside the
        // width still counts as recording.
        int cancelDistance = (int) (DISTANCE_Y_CANCEL * getResources().getDisplayMetrics().density);
        return x < 0 || x > getWidth() || y < -cancelDistance || y > getHeight() + cancelDistance;
    }

    private void changeState(int state) {
        // Repeated identical states are skipped, so each MOVE event does not set the text again.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setText("按住 说话");
                break;
            case STATE_RECORDING:
                setText("松开 结束");
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                break;
        }
    }

    private boolean startRecord() {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        dir = new File(dir, "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID name gives each recording its own file.
        File file = new File(dir, UUID.randomUUID().toString() + ".amr");
        mCurrentFilePath = file.getAbsolutePath();
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setMaxDuration(MAX_DURATION_MS);
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    //到最长时长自动结束
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                            && mCurrentState != STATE_NORMAL) {
                        finishRecord();
                    }
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "start record", e);
            // On failure the partly set-up recorder is released, and false tells onTouchEvent not
            // to enter recording.
            releaseRecorder();
            return false;
        }
    }

    /**
     * 停止录音，返回是否录成
     */
    private boolean stopRecord() {
        boolean ok = true;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 按下即松开时没有录到数据
                ok = false;
            }
        }
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // The info listener is cleared before release so a late max-duration event cannot
            // reach finishRecord.
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void finishRecord() {
        // Duration is taken before stop, from start to now. Example: 3450 ms → 3.45 s.
        float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
        boolean ok = stopRecord();
        // A failed stop deletes the file without calling onFinished(seconds, path); a successful
        // stop with no listener keeps the file.
        if (ok && mListener != null) {
            mListener.onFinished(seconds, mCurrentFilePath);
        } else if (!ok) {
            new File(mCurrentFilePath).delete();
        }
        reset();
    }

    private void cancelRecord() {
        // stopRecord's result is ignored here, because the file is deleted either way.
        stopRecord();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
        }
        if (mListener != null) {
            mListener.onCancelTheRecovery();
        }
        reset();
    }

    private void reset() {
        // Every finish and cancel ends here, so the text returns to normal and onFinished()
        // follows the other callbacks.
        changeState(STATE_NORMAL);
        if (mListener != null) {
            mListener.onFinished();
        }
    }

    /**
     * 录音状态回调。
     */
    public interface AudioFinishRecorderListener {
        /**
         * Receives the elapsed seconds and absolute file path after a successful recording.
         */
        void onFinished(float seconds, String filePath);

        void onFinishedPressDown();

        void onCancelTheRecovery();

        /**
         * Called after every finish or cancel, once the button is back to normal.
         */
        void onFinished();
    }
}
