/*
 * Second page of the expert's detail screen. It shows the specialty text and a RecyclerView of
 * representative voices built with RecommendViewAdapter. A row click opens
 * TheChannelDetailsActivity with the row's fields as extras. A play click lazily creates one
 * SimplePlayUtility, rebinds its callbacks to the clicked row, then reads or plays the item by its
 * type. The player is released in onDestroy.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.PD.TheChannelDetailsActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnAudioFrequency;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnClickListenerMusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.OnPlayCompleteInterfaceCallbackListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewAdapter;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.TheAudioCommunity.TJ.SimplePlayUtility;
import com.eltalia.Utils.Base.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 达声详情第二页：擅长领域（newInstance传入的文字）和代表作声音列表（播放最多、最受喜欢），
 * 点播放按钮收听，点条目进入声音详情。
 */
public class MyTASUNActivityFragment02 extends BaseFragment {
    private TextView tv_shanchanglingyu;
    private RecyclerView rv_daibiaozuo;
    /**
     * Like voiceView, held only in a field and never put into the arguments, so after the system
     * recreates the fragment only the specialty text comes back.
     */
    private ArrayList<Map<String, Object>> voiceList;
    private String sclymyPublishFragment;
    private View voiceView;
    private SimplePlayUtility playVoiceUtils;

    /**
     * Use this instead of the no-arg constructor: fields are set directly, and the text is also
     * copied into the arguments for recreation.
     */
    public static MyTASUNActivityFragment02 newInstance(ArrayList<Map<String, Object>> voiceList, String sclymyPublishFragment, View voiceView) {
        MyTASUNActivityFragment02 fragment = new MyTASUNActivityFragment02();
        fragment.voiceList = voiceList;
        fragment.sclymyPublishFragment = sclymyPublishFragment;
        fragment.voiceView = voiceView;
        Bundle args = new Bundle();
        args.putString("sclymyPublishFragment", sclymyPublishFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_tasun_activity_fragment02;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_shanchanglingyu = (TextView) view.findViewById(R.id.tv_shanchanglingyu);
        rv_daibiaozuo = (RecyclerView) view.findViewById(R.id.rv_daibiaozuo);
        // The argument is a fallback used when the field was lost, for example when the fragment
        // was rebuilt without newInstance.
        if (sclymyPublishFragment == null && getArguments() != null) {
            sclymyPublishFragment = getArguments().getString("sclymyPublishFragment");
        }
        tv_shanchanglingyu.setText(sclymyPublishFragment == null ? "" : sclymyPublishFragment);
        // A missing list becomes empty so the adapter and click handlers never see null; the page
        // then shows no rows.
        if (voiceList == null) {
            voiceList = new ArrayList<>();
        }
        rv_daibiaozuo.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        RecommendViewAdapter adapter = new RecommendViewAdapter(getHoldingActivity(), voiceList);
        adapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, Object> map = voiceList.get(position);
                Intent intent = new Intent(getHoldingActivity(), TheChannelDetailsActivity.class);
                intent.putExtra("tzid", "" + map.get("tzid"));
                intent.putExtra("userid", "" + map.get("userid"));
                intent.putExtra("mold", "1");
                // The channel or tribe id is sent only when tzgs is non-empty. For example, tzgs
                // "1" adds pdid, while tzgs "2" adds blid. An absent or empty tzgs adds neither,
                // nor tzgs itself.
                if (map.get("tzgs") != null && !map.get("tzgs").toString().isEmpty()) {
                    intent.putExtra("tzgs", "" + map.get("tzgs"));
                    if ("1".equals(map.get("tzgs"))) {
                        intent.putExtra("pdid", "" + map.get("pdid"));
                    } else {
                        intent.putExtra("blid", "" + map.get("blid"));
                    }
                }
                // "" + value turns a missing key into the text "null", which receivers must allow
                // for; MusicPlayerSActivity checks for exactly that.
                intent.putExtra("nickname", "" + map.get("nickname"));
                intent.putExtra("ztbt", "" + map.get("ztbt"));
                intent.putExtra("lxmc", "" + map.get("lxmc"));
                intent.putExtra("bfsl", "" + map.get("bfsl"));
                intent.putExtra("xhsl", "" + map.get("xhsl"));
                intent.putExtra("hfsl", "" + map.get("hfsl"));
                intent.putExtra("hdpurl", "" + map.get("hdpurl"));
                startActivity(intent);
            }
        });
        adapter.setOnPlayClickListener(new OnAudioFrequency() {
            @Override
            public void onAudioFrequency(View view, final int position, final TextView mTextView) {
                final Map<String, Object> map = voiceList.get(position);
                // One player serves every row; later clicks reuse it instead of creating another.
                if (playVoiceUtils == null) {
                    playVoiceUtils = new SimplePlayUtility(getHoldingActivity());
                }
                // Registered again on every click so the callbacks capture this click's TextView,
                // map and position; otherwise they would update the row clicked first.
                playVoiceUtils.setOnPlayCompleteInterfaceCallbackListener(new OnPlayCompleteInterfaceCallbackListener() {
                    @Override
                    public void OnPlaybackInterfaceCallback() {
                        // 播放完成，播放数加一
                        String trim = mTextView.getText().toString().trim();
                        // Only a text of digits alone is incremented, for example "41" becomes
                        // "42". Empty or formatted text such as "1.2万" is left as it is.
                        if (trim.matches("\\d+")) {
                            mTextView.setText("" + (Integer.parseInt(trim) + 1));
                        }
                    }

                    @Override
                    public void PlayFinishInterface(int position) {
                        // 只有两条代表作，播完不自动接下一条
                    }
                });
                // Also replaced per click, so the player screen opens on the item last clicked.
                playVoiceUtils.setOnClickListenerMusicPlayerSActivity(new OnClickListenerMusicPlayerSActivity() {
                    @Override
                    public void onClickListenerMusicPlayerSActivity() {
                        Intent intent = new Intent(getHoldingActivity(), MusicPlayerSActivity.class);
                        intent.putExtra("img", "" + map.get("hdpurl"));
                        intent.putExtra("blmc", "" + map.get("lxmc"));
                        // The receiver uses playPosition to pick the row from voiceList, which
                        // travels as a Serializable ArrayList; flg "4" tags the page that opened
                        // the player.
                        intent.putExtra("playPosition", position);
                        intent.putExtra("flg", "4");
                        intent.putExtra("voiceList", voiceList);
                        startActivity(intent);
                    }
                });
                // 类型"1"朗读文字ztnr，"2"播放录音yslj
                String type = "" + map.get("type");
                try {
                    if ("1".equals(type)) {
                        // Passes 1 as the page number; the plain SimplePlayUtility used here does
                        // not route callbacks by it.
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("ztnr"), position, (ImageView) view, 1, voiceView);
                    } else if ("2".equals(type)) {
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("yslj"), position, (ImageView) view, 1, voiceView);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getHoldingActivity(), "播放失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rv_daibiaozuo.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no play button was ever pressed, so there is nothing to release.
        if (playVoiceUtils != null) {
            playVoiceUtils.onDestroy();
        }
    }

    /**
     * 本页不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
}
