/*
 * Adds page routing to SimplePlayUtility's player. Each playVoice call records which page started
 * playback. The two callback objects registered in the constructor read that value later. They
 * forward the start callback to the page's PostPlayList and the finish callback to its
 * playNextVoice, and page 1 also handles the player-screen click. Pages 2 and 3 are reached
 * through their fragments' static instance fields, so a closed fragment simply gets no callback.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.Ui.TheAudioCommunity.TJ.OnClickListenerMusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnPlayCompleteInterfaceCallbackListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.SimplePlayUtility;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.UserCenterMyPostingVoiceFragment;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.UserCenterMyPowderVoiceFragment;

import java.io.IOException;

/**
 * 部落详情、我的发帖、我的粉丝圈的语音播放：播放本身同 SimplePlayUtility（"1" 朗读文字，"2" 播放音频），
 * 回调按 which 交给所在页面：1 部落详情（TribeDetailActivity），2 我发布的语音，3 粉丝圈语音。
 * 开始播放时上报一次播放（PostPlayList），放完接着放下一条（playNextVoice），
 * 部落详情页点标题栏的播放图标进入播放器页面（startMusicActivity）。
 */
public class PlayVoiceUtils extends SimplePlayUtility {
    private final Context context;
    /**
     * Holds the page of the most recent playVoice call, so every later callback goes to that page.
     * It is 0 until the first call, and any value other than 1–3 makes all three callbacks do
     * nothing.
     */
    private int which;

    public PlayVoiceUtils(final Context context) {
        super(context);
        this.context = context;
        setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {
            @Override
            public void OnPlaybackInterfaceCallback() {
                // For page 1 the constructor's context is cast to TribeDetailActivity, so this
                // class may be built with page 1 only from that activity.
                switch (which) {
                    case 1:
                        ((TribeDetailActivity) PlayVoiceUtils.this.context).PostPlayList();
                        break;
                    case 2:
                        // A null instance means the fragment is not alive; the callback is dropped
                        // rather than queued.
                        if (UserCenterMyPostingVoiceFragment.instance != null) {
                            UserCenterMyPostingVoiceFragment.instance.PostPlayList();
                        }
                        break;
                    case 3:
                        if (UserCenterMyPowderVoiceFragment.instance != null) {
                            UserCenterMyPowderVoiceFragment.instance.PostPlayList();
                        }
                        break;
                }
            }

            @Override
            public void PlayFinishInterface(int position) {
                // The position comes from the base player, the index that finished; each page
                // decides itself what the next item is.
                switch (which) {
                    case 1:
                        ((TribeDetailActivity) PlayVoiceUtils.this.context).playNextVoice(position);
                        break;
                    case 2:
                        if (UserCenterMyPostingVoiceFragment.instance != null) {
                            UserCenterMyPostingVoiceFragment.instance.playNextVoice(position);
                        }
                        break;
                    case 3:
                        if (UserCenterMyPowderVoiceFragment.instance != null) {
                            UserCenterMyPowderVoiceFragment.instance.playNextVoice(position);
                        }
                        break;
                }
            }
        });
        setOnClickListenerMusicPlayerSActivity(new OnClickListenerMusicPlayerSActivity() {
            @Override
            public void onClickListenerMusicPlayerSActivity() {
                // Only the tribe page opens the player screen; clicks for pages 2 and 3 are
                // ignored.
                if (which == 1) {
                    ((TribeDetailActivity) PlayVoiceUtils.this.context).startMusicActivity();
                }
            }
        });
    }

    /**
     * which：1 部落详情，2 我发布的语音，3 粉丝圈语音
     */
    @Override
    public void playVoice(Context context, String type, String ztnr, int position, ImageView iv_play, int which, View voiceView) throws IOException {
        // Assigned before delegating, so any callback from the new playback already routes to the
        // new page and not the previous one.
        this.which = which;
        super.playVoice(context, type, ztnr, position, iv_play, which, voiceView);
    }
}
