/*
 * Plays list items either as synthesized speech from text (type "1") or as a streamed recording
 * (type "2"), and keeps each row's play icon and a voice indicator view in step with playback.
 * playVoice compares the requested position with the stored one: the same position toggles the
 * current item off or on, and a different position stops whatever is running and starts the new
 * item. playOrStopVoice then pauses or resumes whichever engine the last playVoice call chose.
 * Speech progress is estimated from text length and recording progress is polled, and both are
 * pushed to MusicPlayerSActivity.instance when it exists. Finishing an item reports position + 1
 * to the completion listener for auto-advance. Both listener setters must be called before
 * playVoice, and onDestroy releases the engines.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.UiThreadUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Keeps one synthesizer reference and one MediaPlayer reference that are shared by every row
 * calling into it, so starting a row replaces or stops whatever the previous row left running.
 */
public class SimplePlayUtility {

    /**
     * Gets OnPlaybackInterfaceCallback when playback starts and PlayFinishInterface(position + 1)
     * when an item ends, whether it succeeded or not. The code calls it without a null check, so
     * it must be set before any playback.
     */
    private OnPlayCompleteInterfaceCallbackListener mOnPlayCompleteInterfaceCallbackListener;
    /**
     * MediaPlayer的引用
     */
    private MediaPlayer mediaPlayer1 = null;
    private Context context;
    private ImageView iv_play;
    /**
     * Stored by playVoice.
     */
    private int which;
    /**
     * Starts at 0, so a first call for position 0 takes the same-item toggle branch of playVoice
     * rather than the new-item branch.
     */
    private int position;
    /**
     * "1" selects speech synthesis and "2" selects a recording. playOrStopVoice switches on this
     * value, so it must be set by playVoice first.
     */
    private String type;
    /**
     * For speech this is the text that is spoken, and its length drives the duration estimate. For
     * a recording it is the suffix added to the media server prefix.
     */
    private String ztnr;
    /**
     * Always cast to ImageView before images are loaded into it, so callers must pass an
     * ImageView.
     */
    private View voiceView;

    /**
     * Created lazily the first time speech is needed, and set back to null when a recording
     * replaces running speech, so the next speech call builds a fresh synthesizer.
     */
    private SpeechSynthesizer mTts = null;
    // 语音合成和语音识别的引擎类型，cloud表示在线，local表示离线
    private String mEngineType = "cloud";
    /**
     * Voice name that setParam sends for the cloud engine.
     */
    public String voicerCloud = "xiaoyan";// 讯飞合成的声音
    /**
     * Voice name for the local engine. getResourcePath also uses it to pick the asset file
     * tts/<name>.jet.
     */
    public String voicerLocal = "xiaoyan";// 讯飞合成的声音
    /**
     * Mirrors whether speech is active for playOrStopVoice, which pauses or resumes based on this
     * flag instead of asking the synthesizer. Every start, pause and resume must keep it in step.
     */
    private boolean mTtsIsSpeaking = false; // 判断合成是否在执行

    /**
     * Total length formatted as mm:ss.
     */
    private String timeStr;// 音频总时长
    /**
     * Elapsed time formatted as mm:ss. The recording path rewrites it through calcCurrentTimeStr.
     */
    private String currentTimeStr;//当前播放时长
    /**
     * Bound to the looper of the thread that constructs this object. The recording progress loop
     * posts its ticks through it.
     */
    private Handler handler = new Handler();
    /**
     * A single Toast created in the constructor. showTip only replaces its text.
     */
    private Toast mToast;
    /**
     * Supplies speed, pitch, volume and stream type to setParam, with string defaults used when a
     * key is missing.
     */
    private SharedPreferences mSharedPreferences;// 缓存
    private String TAG = "mPercentForPlaying";
    /**
     * 初始化监听。忽略
     */
    private InitListener mTtsInitListener = new InitListener() {
        // The init result code is not examined. playVoice checks the code returned by
        // startSpeaking instead.
        @Override
        public void onInit(int code) {

        }
    };
    /**
     * 缓冲进度和播放进度
     */
    private int mPercentForBuffering = 0;
    /**
     * Last speech progress value. The buffering tip shows it next to the buffering percent, and
     * onSpeakProgress passes it on to the seek bar.
     */
    private int mPercentForPlaying = 0;
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        // Switches the indicator to the playing image and makes it open the player through
        // mOnClickListenerMusicPlayerSActivity, which therefore must be set by this point.
        @Override
        public void onSpeakBegin() {
            showTip("开始播放");
            Glide.with(context)
                    .load(R.drawable.icon_voice_playing)
                    .into((ImageView) voiceView);
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                }
            });

        }

        // A paused state shows the idle image and removes the click action, so only playing items
        // can be tapped.
        @Override
        public void onSpeakPaused() {
            showTip("暂停播放");
            Glide.with(context)
                    .load(R.drawable.yinyuesouye)
                    .into((ImageView) voiceView);
            voiceView.setOnClickListener(null);
        }

        // Restores the same playing state that onSpeakBegin sets up.
        @Override
        public void onSpeakResumed() {
            showTip("继续播放");
            Glide.with(context)
                    .load(R.drawable.icon_voice_playing)
                    .into((ImageView) voiceView);
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                }
            });
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
            // The format string gets two values: the buffering percent first, then the last
            // playing percent.
            showTip(String.format(context.getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        // The synthesizer reports only a percentage, so the total and elapsed times below are
        // estimated from the text length.
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            if (MusicPlayerSActivity.instance != null) {

                // 按每字0.25秒估算总时长（秒）
                int i = (int) (Float.parseFloat(ztnr.length() + "") * 0.25f);
                int m = i / 60;
                int s = i % 60;
                // Each part gets a leading zero when it is 9 or less. Minutes above 99 simply
                // print with more digits.
                if (m > 9) {
                    if (s > 9) {
                        timeStr = m + ":" + s;
                    } else {
                        timeStr = m + ":0" + s;
                    }
                } else {
                    if (s > 9) {
                        timeStr = "0" + m + ":" + s;
                    } else {
                        timeStr = "0" + m + ":0" + s;
                    }
                }

                // Elapsed time is the estimated total scaled by the percent. With i = 75 and
                // percent = 40, c = 30, which gives "00:30".
                int c = (int) (i / 100.0f * percent);
                int mc = c / 60;
                int sc = c % 60;
                if (mc > 9) {
                    if (sc > 9) {
                        currentTimeStr = mc + ":" + sc;
                    } else {
                        currentTimeStr = mc + ":0" + sc;
                    }
                } else {
                    if (sc > 9) {
                        currentTimeStr = "0" + mc + ":" + sc;
                    } else {
                        currentTimeStr = "0" + mc + ":0" + sc;
                    }
                }

                // The raw synthesizer percent drives the seek bar directly, while the two strings
                // only label it.
                MusicPlayerSActivity.instance.changeSeekBar(percent, timeStr,currentTimeStr);
            }
        }

        // Success and error both reset the row icon and the indicator, and both ask the listener
        // to play the next position.
        @Override
        public void onCompleted(SpeechError error) {
            Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
            Glide.with(context)
                    .load(R.drawable.yinyuesouye)
                    .into((ImageView) voiceView);
            voiceView.setOnClickListener(null);
            // On success the seek bar is set to 100 and both labels show the total, so the display
            // ends on the full length instead of the last estimated tick.
            if (error == null) {
                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);

                //自动播放下一条
                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);

                if (MusicPlayerSActivity.instance != null) {
                    MusicPlayerSActivity.instance.changeSeekBar(100, timeStr,timeStr);
                }

            } else if (error != null) {
                // An error still advances to the next position, so one failing item does not stop
                // auto-play. The error's plain description is then shown as a tip.
                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);

                //自动播放下一条
                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);

                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

    };

    /**
     * Speech settings come from the private "com.iflytek.setting" preferences file. The Handler
     * field is also created while this constructor runs, so constructing on the UI thread makes
     * the progress ticks run there.
     */
    public SimplePlayUtility(Context context) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

    }

    /**
     * Called when the playing indicator is tapped. Every click handler that sets it calls it
     * without a null check.
     */
    private OnClickListenerMusicPlayerSActivity mOnClickListenerMusicPlayerSActivity;

    public void setOnPlayCompleteInterfaceCallbackListener(OnPlayCompleteInterfaceCallbackListener onPlayCompleteInterfaceCallbackListener) {
        mOnPlayCompleteInterfaceCallbackListener = onPlayCompleteInterfaceCallbackListener;
    }

    public void setOnClickListenerMusicPlayerSActivity(OnClickListenerMusicPlayerSActivity onClickListenerMusicPlayerSActivity) {
        mOnClickListenerMusicPlayerSActivity = onClickListenerMusicPlayerSActivity;
    }

    /**
     * 播放或暂停
     *
     * @param type
     * @param ztnr
     * @param iv_play
     * @throws IOException
     */
    public void playVoice(Context context, String type, String ztnr, int position, ImageView iv_play, int which, View voiceView) throws IOException {
        // The new text and indicator view are stored first, because the speech callbacks and
        // completion handlers read these fields instead of the parameters.
        this.which = which;
        this.voiceView = voiceView;
        this.ztnr = ztnr;
        // When a previous row icon exists, it goes back to the idle image before the new row's
        // icon shows the playing image. In this class icon_play_small marks an active item and
        // icon_pause_small an idle one.
        if (this.iv_play != null) {
            Picasso.with(context).load(R.drawable.icon_pause_small).into(this.iv_play);
            this.iv_play = iv_play;
            Picasso.with(context).load(R.drawable.icon_play_small).into(this.iv_play);
        } else {
            this.iv_play = iv_play;
        }
        this.type = type;
        // Same position means a toggle: speech that is speaking stops, otherwise it starts. A
        // playing recording stops, otherwise a player is built and started.
        if (this.position == position) {
            //  第一次 or 点击正在播放的条目
            this.position = position;
            switch (type) {
                case "1":
                    // setParam has to run right after creation, because it configures the engine,
                    // voice and audio options for every later startSpeaking.
                    if (mTts == null) {
                        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
                        //设置播放通用配置
                        setParam();
                    }
                    // Pausing and then stopping ends the session, so the next tap on this row
                    // calls startSpeaking and begins the text from the start.
                    if (mTts.isSpeaking()) {
                        //停止播放
                        mTts.pauseSpeaking();
                        mTts.stopSpeaking();
                        Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    } else {
                        // The flag is raised before starting and lowered again if startSpeaking
                        // returns a nonzero code.
                        mTtsIsSpeaking = true;
                        // 播放合成的音频
                        int code = mTts.startSpeaking(ztnr, mTtsListener);
                        Alog.e("视图-------", voiceView + "");
                        Glide.with(context)
                                .load(R.drawable.icon_voice_playing)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                            }
                        });
                        // Only a zero return code counts as a start, and only then is the listener
                        // told that playback began.
                        if (code != 0) {
                            mTtsIsSpeaking = false;
                        } else {
                            mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();
                        }
                    }
                    break;
                case "2":
                    // With no player, a fresh one streams ztnr from the media server prefix.
                    // prepareAsync returns at once, and playback starts in onPrepared.
                    if (mediaPlayer1 == null) {
                        //播放录音
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        // Completion releases the player and sets the field to null. That is what
                        // ends the progress loop below, because the loop keeps running only while
                        // the field still holds this player.
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer arg0) {
                                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                                // This completion handler loads the idle image through the
                                // application context instead of the stored context.
                                Glide.with(APP.getContext())
                                        .load(R.drawable.yinyuesouye)
                                        .into((ImageView) voiceView);
                                voiceView.setOnClickListener(null);
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The duration is read once when the player is prepared and reused
                                // for every progress tick.
                                final int duration = mp.getDuration();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int currentPosition = 0;
                                        // mediaPlayer1 stops referring to this player once
                                        // completion, a stop or a new item releases or replaces
                                        // it. The loop then reports position 0 once more and does
                                        // not post again.
                                        if (mediaPlayer1 == mp) {
                                            currentPosition = mp.getCurrentPosition();
                                        } else {
                                            //没数据了 释放
                                            handler.removeCallbacks(this);
                                        }

                                        // Each tick converts milliseconds for the seek bar. With
                                        // duration 75000 and position 30000, it sends percent 40,
                                        // "01:15" and "00:30".
                                        if (MusicPlayerSActivity.instance != null) {
                                            int percent = calcPercent(duration, currentPosition);
                                            String timeStr = calcTimeStr(duration);
                                            String currentTimeStr = calcCurrentTimeStr(currentPosition);
                                            MusicPlayerSActivity.instance.changeSeekBar(percent,timeStr,currentTimeStr);
                                        }

                                        // Rescheduling continues only while the field still holds
                                        // this player, so a new player created for another item is
                                        // not polled by this loop.
                                        if (mediaPlayer1 == mp) {
                                            handler.postDelayed(this, 100);
                                        } else {
                                            //没数据了 释放
                                            handler.removeCallbacks(this);
                                        }
                                    }
                                }, 100);
                                // The first tick is already queued for 100 ms, so progress starts
                                // updating shortly after playback begins.
                                mp.start();
                                Glide.with(context)
                                        .load(R.drawable.icon_voice_playing)
                                        .into((ImageView) voiceView);
                                voiceView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                                    }
                                });
                                // The listener hears about the start only after preparation
                                // succeeds, not when prepareAsync is called.
                                mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();
                            }
                        });
                    } else if (mediaPlayer1.isPlaying()) {
                        //停止播放
                        mediaPlayer1.stop();
                        // The player is reset and released, then the field is set to null, so the
                        // next tap on this row takes the null branch and starts from the
                        // beginning.
                        mediaPlayer1.reset();
                        mediaPlayer1.release();
                        mediaPlayer1 = null;
                        Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);

                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    } else {
                        //播放录音
                        mediaPlayer1.release();
                        // A player that exists but is not playing is released and replaced, so the
                        // recording restarts. This path uses MediaPrepareListener, which starts
                        // playback but does not poll progress.
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer arg0) {
                                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                                Glide.with(context)
                                        .load(R.drawable.yinyuesouye)
                                        .into((ImageView) voiceView);
                                voiceView.setOnClickListener(null);

                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                //自动播放下一条
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        // Playback starts in MediaPrepareListener, which keeps this call's context
                        // and view.
                        mediaPlayer1.setOnPreparedListener(new MediaPrepareListener(context, voiceView));

                    }
                    break;
            }
        } else {
            // 点击了新的条目  和  停止播放或继续播放时的赋值
            this.position = position;
            // A new position always starts its own item. Whatever the previous item was using is
            // stopped first so the two engines do not play at once.
            switch (type) {
                case "1":
                    // Only a recording that is currently playing is stopped and dropped here. A
                    // paused player keeps its reference.
                    if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        mediaPlayer1.release();
                        mediaPlayer1 = null;

                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    }

                    // The synthesizer is created and configured the same way as in the toggle
                    // branch.
                    if (mTts == null) {
                        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
                        //设置播放通用配置
                        setParam();
                    }

                    // Running speech is ended first, so startSpeaking begins the new text instead
                    // of overlapping the old one.
                    if (mTts.isSpeaking()) {
                        // 停止播放
                        mTts.pauseSpeaking();
                        // 停止播放
                        mTts.stopSpeaking();
                    }

                    int code = mTts.startSpeaking(ztnr, mTtsListener);
                    // The flag follows the result right away, so playOrStopVoice knows whether
                    // there is speech to pause.
                    mTtsIsSpeaking = code == 0;
                    Glide.with(context)
                            .load(R.drawable.icon_voice_playing)
                            .into((ImageView) voiceView);
                    voiceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                        }
                    });
                    // If the start fails, the indicator goes back to idle and the listener is not
                    // told that playback began.
                    if (code != 0) {
                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    } else {
                        mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();
                    }

                    break;
                case "2":

                    // Switching to a recording stops and destroys any running speech first. The
                    // mTts reference is cleared so later speech creates a new synthesizer.
                    if (mTts != null && mTts.isSpeaking()) {
                        // 停止播放
                        mTts.pauseSpeaking();
                        // 停止播放
                        mTts.stopSpeaking();
                        // 释放连接
                        mTts.destroy();
                        mTts = null;
                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    }

                    // The next three branches each end with a new player for the new item. They
                    // differ only in how the old player, if there is one, is torn down.
                    if (mediaPlayer1 == null) {
                        //播放录音
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer arg0) {
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;

                                Glide.with(context)
                                        .load(R.drawable.yinyuesouye)
                                        .into((ImageView) voiceView);
                                voiceView.setOnClickListener(null);
                                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        // Progress is not polled for recordings started from this branch, because
                        // MediaPrepareListener only starts playback and updates the views.
                        mediaPlayer1.setOnPreparedListener(new MediaPrepareListener(context, voiceView));
                    } else if (mediaPlayer1.isPlaying()) {
                        //停止当前播放
                        mediaPlayer1.stop();
                        // The playing player is fully stopped, reset and released before its
                        // replacement is created, so two streams never overlap.
                        mediaPlayer1.reset();
                        mediaPlayer1.release();
                        mediaPlayer1 = null;

                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer arg0) {
                                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                                Glide.with(context)
                                        .load(R.drawable.yinyuesouye)
                                        .into((ImageView) voiceView);
                                voiceView.setOnClickListener(null);

                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPrepareListener(context, voiceView));
                    } else {
                        //播放录音
                        mediaPlayer1.release();
                        // A paused or still-preparing player is released and replaced rather than
                        // resumed, because it belongs to the previous item.
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer arg0) {
                                Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                                Glide.with(context)
                                        .load(R.drawable.yinyuesouye)
                                        .into((ImageView) voiceView);
                                voiceView.setOnClickListener(null);

                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                //自动播放下一条
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        // The prepared listener is given this call's context and view so the right
                        // row's indicator is updated.
                        mediaPlayer1.setOnPreparedListener(new MediaPrepareListener(context, voiceView));

                    }
                    break;
            }
        }
    }

    /**
     * 暂停或继续
     */
    public void playOrStopVoice() {

        // Acts on the engine chosen by the last playVoice call. A switch on a null String throws
        // NullPointerException, so playVoice must run first.
        switch (type) {
            case "1":
                // The choice between pause and resume comes from mTtsIsSpeaking, not from the
                // synthesizer, so the flag and the icons change together.
                if (mTts != null) {
                    if (mTtsIsSpeaking) {
                        //暂停
                        mTtsIsSpeaking = false;
                        mTts.pauseSpeaking();
                        Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    } else {
                        //继续播放
                        mTtsIsSpeaking = true;
                        mTts.resumeSpeaking();
                        Picasso.with(context).load(R.drawable.icon_play_small).into(iv_play);
                        Glide.with(context)
                                .load(R.drawable.icon_voice_playing)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                            }
                        });

                    }
                }
                break;
            case "2":
                // pause keeps the player and its position, so start continues from the same point
                // instead of reloading the stream.
                if (mediaPlayer1 != null) {
                    if (mediaPlayer1.isPlaying()) {
                        mediaPlayer1.pause();
                        Picasso.with(context).load(R.drawable.icon_pause_small).into(iv_play);
                        Glide.with(context)
                                .load(R.drawable.yinyuesouye)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(null);
                    } else {
                        mediaPlayer1.start();
                        Picasso.with(context).load(R.drawable.icon_play_small).into(iv_play);
                        Glide.with(context)
                                .load(R.drawable.icon_voice_playing)
                                .into((ImageView) voiceView);
                        voiceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                            }
                        });

                    }
                }
                break;
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            // The cloud engine needs only a voice name. The local engine also needs the asset
            // resource paths built by getResourcePath.
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicerCloud);
        } else {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成资源和发音人
            mTts.setParameter("tts_res_path", getResourcePath());
            // The local voice name has to match the .jet asset that getResourcePath selects for
            // it.
            mTts.setParameter("voice_name", voicerLocal);
        }
        //设置合成语速
        mTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
        //设置合成音调
        mTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
        //设置合成音量
        mTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
        //设置播放器音频流类型
        mTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));

        //设置播放合成音频时请求音频焦点
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频格式和保存路径
        mTts.setParameter("audio_format", "wav");
        // Synthesized audio is also saved as WAV to msc/tts.wav under the external storage root,
        // as set by the two parameters here.
        String path = Environment.getExternalStorageDirectory() + "/msc/tts.wav";
        mTts.setParameter("tts_audio_path", path);
    }

    /**
     * 显示提示
     *
     * @param str
     */
    private void showTip(final String str) {
        // Posting to the UI thread lets callers on any thread update the shared Toast's text.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.setText(str);
            }
        });
    }

    /**
     * Joins two asset paths with a semicolon: the common resource first, then the voice file
     * tts/<voicerLocal>.jet.
     */
    private String getResourcePath() {
        StringBuffer tempBuffer = new StringBuffer();
        // 合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        tempBuffer.append(";");
        // 发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voicerLocal + ".jet"));
        return tempBuffer.toString();
    }

    /**
     * Stops and destroys the synthesizer, then pauses, stops and releases the player. Setting the
     * player field to null also makes any pending progress tick stop posting.
     */
    public void onDestroy() {

        if (null != mTts) {
            mTts.stopSpeaking();
            //退出时释放连接
            mTts.destroy();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.pause();
            mediaPlayer1.stop();
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
    }

    /**
     * Keeps the context and view from its own playVoice call, so a late onPrepared updates the row
     * that asked for playback even if the fields have changed since.
     */
    private class MediaPrepareListener implements MediaPlayer.OnPreparedListener {
        private final Context context;
        private final View voiceView;

        MediaPrepareListener(Context context, View voiceView) {
            this.context = context;
            this.voiceView = voiceView;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback begins as soon as preparation finishes, then the indicator becomes tappable
            // and the listener is told about the start.
            mp.start();

            Glide.with(context)
                    .load(R.drawable.icon_voice_playing)
                    .into((ImageView) voiceView);
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListenerMusicPlayerSActivity.onClickListenerMusicPlayerSActivity();
                }
            });
            mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();
        }
    }


    /**
     * Turns milliseconds into a 0–100 percent. For example, duration 30000 and position 12000 give
     * 12000 / 300 = 40.
     */
    private int calcPercent(int duration, int currentPosition){
        return (int) (currentPosition / (duration / 100.0f));
    }
    /**
     * Converts milliseconds to mm:ss and also stores the result in the timeStr field. For example,
     * 75000 ms gives m = 1 and s = 15, which is "01:15".
     */
    private String calcTimeStr(int duration){
        int m = duration / 1000 / 60;
        int s = duration / 1000 % 60;
        if (m > 9) {
            if (s > 9) {
                timeStr = m + ":" + s;
            } else {
                timeStr = m + ":0" + s;
            }
        } else {
            if (s > 9) {
                timeStr = "0" + m + ":" + s;
            } else {
                timeStr = "0" + m + ":0" + s;
            }
        }
        return timeStr;
    }
    /**
     * Works like calcTimeStr but for the elapsed position, and stores the result in
     * currentTimeStr. For example, 9000 ms gives "00:09".
     */
    private String calcCurrentTimeStr(int currentPosition){
        int mc = currentPosition / 1000 / 60;
        int sc = currentPosition / 1000 % 60;
        if (mc > 9) {
            if (sc > 9) {
                currentTimeStr = mc + ":" + sc;
            } else {
                currentTimeStr = mc + ":0" + sc;
            }
        } else {
            if (sc > 9) {
                currentTimeStr = "0" + mc + ":" + sc;
            } else {
                currentTimeStr = "0" + mc + ":0" + sc;
            }
        }
        return currentTimeStr;
    }
}
