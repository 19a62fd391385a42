/*
 * Streams one remote audio clip at a time through a single MediaPlayer and swaps Glide drawables
 * on an ImageView to mark the item being played. playVoice is the only entry point. It first
 * restores the previously stored view and marks the new one. It then compares the requested
 * position with the stored one, either toggling the same item or switching to another. Each new
 * player prepares asynchronously, starts once prepared and reports OnPlaybackInterfaceCallback. On
 * completion it releases itself, sets the field to null and reports PlayFinishInterface with the
 * next position.
 */
package com.eltalia.Ui.TheAudioCommunity.TJ;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.SpeechSynthesizer;
import com.eltalia.R;
import com.eltalia.Utils.APP;

import java.io.IOException;

public class PlayTheDetailsUtility {
    private Context context;
    private SpeechSynthesizer mTts = null;
    private OnPlayCompleteInterfaceCallbackListener mOnPlayCompleteInterfaceCallbackListener;
    /**
     * View of the item last passed to playVoice. The next call loads the stopped drawable into it
     * before replacing it.
     */
    private ImageView iea_ll_singer;
    /**
     * The only player this class holds. It is null before the first clip, after a clip completes
     * and after a playing clip is stopped for the same position, which is how the next call knows
     * it must build a new player.
     */
    private MediaPlayer mediaPlayer1;
    /**
     * Position of the last requested item, starting at 0. Each playVoice call compares against it
     * to decide between toggling the same item and switching to another.
     */
    private int position;
    private String type;

    public PlayTheDetailsUtility(Context context) {
        this.context = context;
    }

    /**
     * 设置播放完成回调接口
     */
    public void setOnPlayCompleteInterfaceCallbackListener(OnPlayCompleteInterfaceCallbackListener onPlayCompleteInterfaceCallbackListener) {
        // The prepared and completion handlers call this listener without a null check. It must be
        // set before playVoice, or the first clip that prepares will throw NullPointerException.
        this.mOnPlayCompleteInterfaceCallbackListener = onPlayCompleteInterfaceCallbackListener;
    }

    /**
     * Streams clip ztnr when type is "2". leixingType picks which pair of drawables is shown ("2"
     * or "1"; any other value leaves images untouched), position identifies the item and
     * iea_ll_singer is its image view. An IOException from setDataSource reaches the caller, and
     * on that path the new player has already been stored in the field but has no listeners yet.
     */
    public void playVoice(final Context context, String type, final String leixingType, final String ztnr, final int position, ImageView iea_ll_singer) throws IOException {

        // On the first call no view is stored yet, so the new one is only remembered and its image
        // is not changed.
        if (this.iea_ll_singer != null) {
            if ("2".equals(leixingType)) {
                // Puts the stopped drawable, the same one the completion handlers load, back on
                // the previous item's view before the field is overwritten.
                Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(this.iea_ll_singer);
            } else if ("1".equals(leixingType)) {
                Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(this.iea_ll_singer);
            }
            this.iea_ll_singer = iea_ll_singer;
            if ("2".equals(leixingType)) {
                // The new view gets the playing drawable straight away, before preparation
                // finishes and even when the branch below ends up stopping playback.
                Glide.with(APP.getContext()).load(R.drawable.cheyouhusong_dongtu).into(this.iea_ll_singer);
            } else if ("1".equals(leixingType)) {
                Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_dong_hui).into(this.iea_ll_singer);
            }
        } else {
            this.iea_ll_singer = iea_ll_singer;
        }
        this.type = type;
        // Because the field starts at 0, a first call for position 0 lands here and a first call
        // for any other position lands in the else branch; both build a player because none exists
        // yet. This branch toggles: a playing clip is stopped, and anything else is restarted.
        if (this.position == position) {
            this.position = position;
            // A null type throws NullPointerException from the String switch, and values other
            // than "2" leave the player as it is.
            switch (type) {
                case "1":  //语音播放

                    break;
                case "2":  //音频播放
                    if (mediaPlayer1 == null) {
                        Log.i("PlayVoiceUtils", "mediaPlayer == null");
                        mediaPlayer1 = new MediaPlayer();
                        // The stream address is the fixed host prefix with ztnr appended
                        // unchanged, so ztnr must already be a usable path.
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        // prepareAsync returns at once. Playback starts only in the prepared
                        // handler, because a MediaPlayer may start only after it is prepared.
                        mediaPlayer1.prepareAsync();
                        // The handlers use the position and iea_ll_singer parameters, not the
                        // fields, so a later call that changes the fields does not change which
                        // view or position this clip's completion reports.
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if ("2".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                                } else if ("1".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                                }
                                // Releases the player and clears the field so the next playVoice
                                // call, whatever its position, sees null and builds a fresh
                                // player.
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                if ("2".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                                } else if ("1".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                                }
                                // Reports the following position; for example, a clip at position
                                // 4 finishing reports 5.
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1); //接口回调
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                // Fires only after start, so the listener hears only about
                                // playback that has actually begun.
                                mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();   //接口回调
                            }
                        });
                    } else if (mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        mediaPlayer1.reset();
                        mediaPlayer1.release();
                        mediaPlayer1 = null;
                        if ("2".equals(leixingType)) {
                            Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                        } else if ("1".equals(leixingType)) {
                            Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                        }
                    } else {
                        // A player exists but is not playing, for example while it is still
                        // preparing. It is released and replaced by a fresh stream of the same
                        // clip.
                        mediaPlayer1.release();
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if ("2".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                                } else if ("1".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                                }
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();   //接口回调
                            }
                        });
                    }
                    break;
            }
        } else {
            // Records the new item first, so the next call for this position takes the toggle
            // branch.
            this.position = position;
            switch (type) {
                case "1":  //语音播放

                    break;
                case "2":  //音频播放
                    if (mTts != null && mTts.isSpeaking()) {
                        mTts.pauseSpeaking();
                        mTts.stopSpeaking();
                        mTts.destroy();
                    }
                    // No player exists yet, so the new item starts directly.
                    if (mediaPlayer1 == null) {
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                if ("2".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                                } else if ("1".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                                }
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();   //接口回调
                            }
                        });
                    } else if (mediaPlayer1.isPlaying()) {
                        mediaPlayer1.stop();
                        mediaPlayer1.reset();
                        mediaPlayer1.release();
                        mediaPlayer1 = null;
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if ("2".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                                } else if ("1".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                                }
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();   //接口回调
                            }
                        });
                    } else {
                        // The current player is not playing, such as one still preparing for the
                        // previous item. It is released and replaced by a player for the new item.
                        mediaPlayer1.release();
                        mediaPlayer1 = new MediaPlayer();
                        mediaPlayer1.setDataSource("http://media.example:8888/" + ztnr);
                        mediaPlayer1.prepareAsync();
                        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if ("2".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                                } else if ("1".equals(leixingType)) {
                                    Glide.with(APP.getContext()).load(R.drawable.cheyouhudong_jingzhi_hui).into(iea_ll_singer);
                                }
                                mediaPlayer1.stop();
                                mediaPlayer1.reset();
                                mediaPlayer1.release();
                                mediaPlayer1 = null;
                                mOnPlayCompleteInterfaceCallbackListener.PlayFinishInterface(position + 1);
                            }
                        });
                        mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                mOnPlayCompleteInterfaceCallbackListener.OnPlaybackInterfaceCallback();   //接口回调
                            }
                        });
                    }
                    break;
            }
        }
    }
}
