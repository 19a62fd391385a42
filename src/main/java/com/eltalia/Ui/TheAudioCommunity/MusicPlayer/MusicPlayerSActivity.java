/*
 * Player screen for a voice picked in a list. onCreate fills in cover, title and nickname from the
 * intent extras and shows the play button in its initial state. Playback runs elsewhere: the list
 * page's player reaches this screen through the static instance and pushes progress with
 * changeSeekBar, and calls lastItemSetImg after the last item. instance must be checked for null
 * before such calls, because onDestroy clears it.
 */
package com.eltalia.Ui.TheAudioCommunity.MusicPlayer;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 播放页：显示正在播放的声音（列表页传来的"voiceList"中第"playPosition"条）、封面"img"和所属"blmc"。
 * 播放由列表页的播放工具进行，它通过instance调用changeSeekBar更新进度，列表播完时调用lastItemSetImg。
 */
public class MusicPlayerSActivity extends JsonActivity {
    /**
     * 界面存在时指向它，关闭后为null
     */
    public static MusicPlayerSActivity instance;
    private ImageView ivCover;
    private ImageView ivPlay;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player_s);
        // Set before the views are looked up, so a call through instance from another thread could
        // arrive before the fields are filled.
        instance = this;
        ivCover = (ImageView) findViewById(R.id.iv_music_cover);
        ivPlay = (ImageView) findViewById(R.id.iv_music_play);
        tvTitle = (TextView) findViewById(R.id.tv_music_title);
        tvName = (TextView) findViewById(R.id.tv_music_name);
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) findViewById(R.id.sb_music);
        // Matches the 0–100 percent that changeSeekBar receives; for example, 30 s into a 2 min
        // voice is 25.
        seekBar.setMax(100);
        // 进度只跟随播放，不能拖动
        seekBar.setEnabled(false);
        setRightVisibity(false);

        String blmc = getIntent().getStringExtra("blmc");
        // Callers build extras as "" + value, so a missing name arrives as the text "null" and is
        // shown as empty.
        setTitleText(blmc == null || "null".equals(blmc) ? "" : blmc);
        String img = getIntent().getStringExtra("img");
        // "null", empty or missing image paths show the built-in logo and never make a network
        // request.
        if (img != null && !img.isEmpty() && !"null".equals(img)) {
            Picasso.with(this).load("http://media.example:8888/" + img).placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai).into(ivCover);
        } else {
            Picasso.with(this).load(R.drawable.about_logo).into(ivCover);
        }
        int playPosition = getIntent().getIntExtra("playPosition", 0);
        Object voiceList = getIntent().getSerializableExtra("voiceList");
        // Each step guards the next: a missing or non-list extra, a position outside 0..size-1 or
        // a non-map entry leaves the title and name views as the layout set them.
        if (voiceList instanceof List && playPosition >= 0 && playPosition < ((List) voiceList).size()
                && ((List) voiceList).get(playPosition) instanceof Map) {
            Map item = (Map) ((List) voiceList).get(playPosition);
            tvTitle.setText(text(item.get("ztbt")));
            tvName.setText(text(item.get("nickname")));
        }
        // The initial icon; lastItemSetImg replaces it with icon_pause_small.
        Picasso.with(this).load(R.drawable.icon_play_small).into(ivPlay);
    }

    private String text(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * 更新播放进度：percent为0-100，timeStr为总时长，currentTimeStr为已播时长（mm:ss）
     */
    public void changeSeekBar(int percent, String timeStr, String currentTimeStr) {
        // Values are shown as given; percent is not clamped, and the bar itself limits it to
        // 0..100.
        seekBar.setProgress(percent);
        tvTotalTime.setText(timeStr);
        tvCurrentTime.setText(currentTimeStr);
    }

    /**
     * 列表已播到最后一条：播放按钮恢复为未播放
     */
    public void lastItemSetImg() {
        Picasso.with(this).load(R.drawable.icon_pause_small).into(ivPlay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so destroying an older screen cannot wipe the
        // reference to a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 本界面不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
