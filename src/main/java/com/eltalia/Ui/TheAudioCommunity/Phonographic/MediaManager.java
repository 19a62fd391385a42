/*
 * Holds one static MediaPlayer shared by all callers. Every play request goes through
 * preparePlayer, which creates the player or resets it, so starting any clip stops the previous
 * one and drops its callbacks. playSound prepares synchronously and reports failures through the
 * completion listener. The instance method setAudioFinishRecorderListener prepares asynchronously
 * and reports start, completion and errors through AudioFinishRecorderListener. pause, resume and
 * release act on whatever the shared player holds, and after release the next request builds a new
 * player.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 全局唯一的语音播放器（录音回放、聊天语音、话题语音共用）：同一时间只放一段，pause/resume/release 作用于正在放的那段。
 */
public class MediaManager {
    private static final String TAG = "MediaManager";
    private static MediaPlayer mMediaPlayer;
    /**
     * True only between a successful pause and the next resume, play or release.
     */
    private static boolean isPause;
    /**
     * Lazily created instance returned by getMediaManager; the player itself lives in static
     * fields, so all callers share it either way.
     */
    private static MediaManager mediaManager;

    private MediaManager() {
    }

    public static MediaManager getMediaManager() {
        if (mediaManager == null) {
            synchronized (MediaManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mediaManager == null) {
                    mediaManager = new MediaManager();
                }
            }
        }
        return mediaManager;
    }

    /**
     * 播放本地文件或网络地址，放完回调 onCompletionListener。
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaPlayer player = preparePlayer();
        try {
            // The listener is set before preparing so a failure reported through it still reaches
            // the caller.
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(filePath);
            // prepare blocks until the source is ready, so for a network address it waits on the
            // network on the calling thread.
            player.prepare();
            player.start();
            isPause = false;
        } catch (Exception e) {
            Log.e(TAG, "playSound " + filePath, e);
            if (onCompletionListener != null) {
                // A failure is reported like a finished clip, so callers such as list rows reset
                // their playing state.
                onCompletionListener.onCompletion(player);
            }
        }
    }

    /**
     * 异步播放网络语音并回报状态：开始播放时 onCancelTheRecovery()；放完时先 onFinished(时长秒数, 地址)
     * 再 onFinishedPressDown()；出错时 onFinishedPressDown()。
     */
    public void setAudioFinishRecorderListener(final String url, final AudioFinishRecorderListener listener) {
        final MediaPlayer player = preparePlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts once async preparation finishes, and onCancelTheRecovery here
                // means "started playing".
                mp.start();
                isPause = false;
                if (listener != null) {
                    listener.onCancelTheRecovery();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    // getDuration is in milliseconds. Example: 4200 → 4.2 s.
                    listener.onFinished(mp.getDuration() / 1000f, url);
                    listener.onFinishedPressDown();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Replaces the error listener set by preparePlayer. Returning true marks the error
                // as handled, so no completion callback follows and only onFinishedPressDown
                // reports it.
                mp.reset();
                if (listener != null) {
                    listener.onFinishedPressDown();
                }
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once; onPrepared or onError fires later.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + url, e);
            // Exceptions from setDataSource or prepareAsync, such as a bad address, are also
            // reported through onFinishedPressDown.
            if (listener != null) {
                listener.onFinishedPressDown();
            }
        }
    }

    private static MediaPlayer preparePlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns an existing player to the idle state so setDataSource can be called
            // again, discarding the clip it held.
            mMediaPlayer.reset();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Clearing the prepared listener stops an async start left from an earlier request from
        // firing during a synchronous play.
        mMediaPlayer.setOnPreparedListener(null);
        // Default error handling resets the player and returns false, which makes MediaPlayer call
        // the completion listener, so playSound callers hear about playback errors.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                return false;
            }
        });
        return mMediaPlayer;
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // Only restarts a player that pause stopped; a clip that ended or never started is left
        // alone.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            // release frees the native player, and nulling it makes the next play create a new
            // one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }

    /**
     * 播放状态回调。
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);

        void onFinishedPressDown();

        void onCancelTheRecovery();
    }
}
