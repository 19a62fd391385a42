/*
 * Lets a user compose a post for a tribe, either as typed text or as one recorded voice clip, pick
 * its source from two fixed options, and send it as a JSON POST to FA_URL. The recorder callback
 * stores the clip path and duration in filePaths and yssc and swaps the text area for a playable
 * voice bar. PostFaTie then takes the voice path whenever filePaths is non-empty and the text path
 * otherwise. Playing the clip to its end, or tapping the bar while it plays, opens a dialog that
 * either posts the clip or discards it, and discarding returns the screen to text mode. Response
 * handles the server reply: it stops the progress animation, broadcasts a refresh event and either
 * shows a prize overlay or closes the screen.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.common.LaywerDialog;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.AudioRecordButton;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.CommonsUtils;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.PermissionHelper;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类：TribeFaShengActivity
 * 功能：部落发帖
 */

public class TribeFaShengActivity extends JsonActivity implements View.OnClickListener {

    private TextView tv_tribe_belong;
    private TextView tv_where_tiezi_from;
    private ImageView iv_indicator;
    private RelativeLayout rl_where_tiezi_from;
    private EditText ev_title;
    private EditText et_content;
    private ScrollView scrollView;
    private LinearLayout ll_voice;
    private LinearLayout layout_smiley;
    /**
     * Records only after permission is granted in initListener, which also attaches the finish
     * listener; until then no recording reaches mAudioFinishRecorderListener.
     */
    private AudioRecordButton mEmTvBtn;
    /**
     * Voice bar, shown after a recording finishes and hidden when the clip is discarded; handlers
     * test isShown() on it to keep the text area and smiley panel closed in voice mode.
     */
    private LinearLayout ll_yuyinyinpin;
    private TextView iea_tv_voicetime1;
    private ImageView iea_iv_voiceLine;
    private LinearLayout ll_cyh_posted_emoji;
    private LinearLayout ll_progress;
    private ImageView iv_progress;
    private RelativeLayout rl_prize;
    private TextView tv_xinbi_prize;
    /**
     * Assigned in PostFaTie from iv_progress's drawable, so it stays null until the first post
     * attempt.
     */
    private AnimationDrawable animationDrawable;


    /**
     * Tribe name from the intent; shown in tv_tribe_belong and sent as lxmc, which becomes the
     * text "null" when the extra is absent.
     */
    private String blmc;
    private String blid;
    private MediaPlayer player;
    /**
     * Path of the finished recording, or null after the discard button in showAlert; PostFaTie
     * sends a voice post exactly when this is non-empty.
     */
    private String filePaths;
    private PermissionHelper mHelper;
    /**
     * Filled in initView; the picker index selects the text written to tv_where_tiezi_from, and
     * PostFaTie turns that text back into the tzly code.
     */
    private List<String> fromList = new ArrayList<>();


    /**
     * Passed to PostJson and matched in Response's switch, so both must use this same constant.
     */
    private static final String FA_URL = "/seven/app/saveVoices.shtml";

    private String ztnr;//转推内容
    /**
     * Set only by the recorder callback, as the float duration in text, e.g. "3.7"; a text post
     * sends "null" if nothing was ever recorded, or the last clip's duration otherwise.
     */
    private String yssc;//音频时长
    private String type;//类型 1 、文字贴  2、语音贴
    private FrameLayout frameLayout;
    /**
     * Built on the first showAlert call and reused afterwards.
     */
    LaywerDialog dialog;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only FA_URL is handled; replies for any other URL fall through and are ignored.
        switch (url){
            case FA_URL:
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(TribeFaShengActivity.this, "发布成功");

                    // Posts a plain String on the default EventBus, so subscribers receive it
                    // through the String event type.
                    EventBus.getDefault().post("发帖成功，刷新帖子详情列表");
                    animationDrawable.stop();
                    ll_progress.setVisibility(View.GONE);
                    // The success payload is cast to a map, from which yjlq and hdje are read.
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    //领取了红包返回1，否则直接关闭页面
                    switch (map.get("yjlq") + "") {
                        // The + "" turns a missing key into "null", which falls to default and
                        // closes the page; yjlq 1 with hdje 5 shows "5芯币" and keeps the page open
                        // until rl_prize is tapped.
                        case "1":
                            rl_prize.setVisibility(View.VISIBLE);
                            tv_xinbi_prize.setText(map.get("hdje") + "芯币");
                            break;
                        default:
                            finish();
                            break;
                    }

                } else {
                    // On failure the form stays open with its input, so the user can retry.
                    UiUtils.getSingleToast(TribeFaShengActivity.this, msg);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        ll_progress.setVisibility(View.GONE);
                    }

                }

                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Either field is null when its extra is absent.
        blmc = intent.getStringExtra("blmc");
        blid = intent.getStringExtra("blid");

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment is supplied to the base class.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView binds views and listeners, then initListener starts the permission request that
        // enables recording.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_fasheng);
        initView();
        initListener();
    }

    private void initView() {
        setTitleText("留声");
        setRightText("发布");
        // The title bar's right-hand text acts as the publish button.
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostFaTie(view);
            }
        });

        // Order matters: the picker returns an index into this list.
        fromList.add("互联网");
        fromList.add("原创");


        tv_tribe_belong = (TextView) findViewById(R.id.tv_tribe_belong);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        rl_where_tiezi_from = (RelativeLayout) findViewById(R.id.rl_where_tiezi_from);
        tv_where_tiezi_from = (TextView) findViewById(R.id.tv_where_tiezi_from);
        ev_title = (EditText) findViewById(R.id.ev_title);
        // The listener reads et_content, ll_yuyinyinpin and layout_smiley, which are bound further
        // down in initView, so it must not fire before those lines run.
        ev_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // In text mode a focused title reveals the content box if it was hidden; in
                    // voice mode the content box stays hidden.
                    if (!ll_yuyinyinpin.isShown() && !et_content.isShown()) {
                        et_content.setVisibility(View.VISIBLE);

                    }
                    if (layout_smiley.getVisibility() == View.VISIBLE) {
                        layout_smiley.setVisibility(View.GONE);
                        // The indicator image is reset whenever this closes the smiley panel.
                        Picasso.with(TribeFaShengActivity.this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                    }
                }

            }
        });


        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (layout_smiley.getVisibility() == View.VISIBLE) {
                        layout_smiley.setVisibility(View.GONE);
                        Picasso.with(TribeFaShengActivity.this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                    }
                }

            }
        });





        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        layout_smiley = (LinearLayout) findViewById(R.id.layout_smiley);
        mEmTvBtn = (AudioRecordButton) findViewById(R.id.em_tv_btn);
        ll_yuyinyinpin = (LinearLayout) findViewById(R.id.ll_yuyinyinpin);
        iea_tv_voicetime1 = (TextView) findViewById(R.id.iea_tv_voicetime1);
        iea_iv_voiceLine = (ImageView) findViewById(R.id.iea_iv_voiceLine);
        ll_cyh_posted_emoji = (LinearLayout) findViewById(R.id.ll_cyh_posted_emoji);

        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);

        rl_prize = (RelativeLayout) findViewById(R.id.rl_prize);
        tv_xinbi_prize = (TextView) findViewById(R.id.tv_xinbi_prize);


        rl_prize.setOnClickListener(this);
        ev_title.setOnClickListener(this);
        et_content.setOnClickListener(this);
        rl_where_tiezi_from.setOnClickListener(this);
        ll_voice.setOnClickListener(this);
        ll_cyh_posted_emoji.setOnClickListener(this);
        iea_iv_voiceLine.setOnClickListener(this);


        // ll_voice accepts clicks only while the content box is empty, so a text post cannot also
        // open the voice panel. Its starting clickable state comes from setOnClickListener above,
        // since this watcher runs only when the text changes.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_content.getText() != null && et_content.getText().toString().length() != 0) {
                    ll_voice.setClickable(false);
                } else {
                    ll_voice.setClickable(true);
                }

            }
        });

        // A null blmc shows as empty text.
        tv_tribe_belong.setText(blmc);


    }

    /**
     * 函数名称 : PostFaTie
     * 功能 : 发布
     * 参数 :  v
     * 返回值 : void
     */
    private void PostFaTie(View v) {

        // The checks run in order (source, title, content) and stop at the first failure with a
        // toast; the text "请选择" counts as no source chosen.
        if (tv_where_tiezi_from.getText() == null || tv_where_tiezi_from.getText().toString().equals("请选择")) {
            UiUtils.getSingleToast(TribeFaShengActivity.this, "帖子来源不能为空");
            return;
        }

        // Title length is checked before trimming, so a whitespace-only title passes and is sent
        // as an empty string.
        if (ev_title.getText() == null || ev_title.getText().toString().length() == 0) {
            UiUtils.getSingleToast(TribeFaShengActivity.this, "标题不能为空");
            return;

        }

        if (TextUtils.isEmpty(filePaths)) {
            if (et_content.getText() == null || et_content.getText().toString().length() == 0) {
                UiUtils.getSingleToast(TribeFaShengActivity.this, "内容不能为空");
                return;
            }

            // Text post: type 1, with the trimmed content as ztnr.
            type = "1";
            ztnr = et_content.getText().toString().trim();
        } else {

            // Voice post: the whole file goes Base64-encoded into ztnr with type 2; if encoding
            // throws, the exception is only printed and ztnr and type keep their earlier values.
            try {
                ztnr = UiUtils.encodeBase64File(filePaths);
                type = "2";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // softInputMode is compared as a whole, adjust flags included, so the keyboard is hidden
        // only when the mode equals SOFT_INPUT_STATE_UNCHANGED exactly; the same test is used in
        // onClick.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(TribeFaShengActivity.this, "userid"));//发帖人ID
        map.put("ztbt", ev_title.getText().toString().trim());//主推标题
        map.put("ztnr", ztnr);//转推内容
        map.put("blid", blid);//所属部落ID
        map.put("yssc", yssc + "");//音频时长
        map.put("type", type);//类型 1 、文字贴  2、语音贴
        // tzgs is always "2" here.
        map.put("tzgs", "2");//帖子格式
        map.put("lxmc", blmc + "");
        // The source code is chosen by text: "互联网" gives "1", and any other text, including "原创",
        // gives "2".
        map.put("tzly", (tv_where_tiezi_from.getText().toString().trim().equals("互联网")) ? "1" : "2");//帖子来源

        // The progress overlay stays up until Response stops it on success or failure. It is shown
        // before the request, whose reply without network comes before PostJson returns.
        ll_progress.setVisibility(View.VISIBLE);
        // The cast requires guide_img_star to be an AnimationDrawable; Response stops it later.
        iv_progress.setImageResource(R.drawable.guide_img_star);
        animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
        animationDrawable.start();
        getJsonUtil().PostJson(TribeFaShengActivity.this, FA_URL, map, v);

    }

    @Override
    public void onClick(View v) {
        // Handles the views registered in initView; the title bar's publish button has its own
        // listener and is not routed here.
        switch (v.getId()) {



            // Closes the prize overlay and then the screen.
            case R.id.rl_prize:
                rl_prize.setVisibility(View.GONE);
                finish();
                break;
            case R.id.rl_where_tiezi_from: {

                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // A new picker is built on every tap; options1 indexes fromList, and only that
                // single level is used.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        tv_where_tiezi_from.setText(fromList.get(options1));
                    }
                })
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20).build();


                pvOptions.setPicker(fromList);
                pvOptions.show();

            }
            break;

            // Repeats the title focus handling for taps that raise no focus change, such as a tap
            // on a field that already has focus.
            case R.id.ev_title:
                if (!ll_yuyinyinpin.isShown() && !et_content.isShown()) {
                    et_content.setVisibility(View.VISIBLE);

                }
                if (layout_smiley.getVisibility() == View.VISIBLE) {
                    layout_smiley.setVisibility(View.GONE);
                    Picasso.with(this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                }

                break;

            case R.id.et_content:
                if (layout_smiley.getVisibility() == View.VISIBLE) {
                    layout_smiley.setVisibility(View.GONE);
                    Picasso.with(this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                }

                break;
            // Tapping the voice bar starts the clip, or stops it while it plays; see PlayVoice.
            case R.id.iea_iv_voiceLine:
                if (filePaths != null) {
                    try {
                        PlayVoice(filePaths);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    UiUtils.getSingleToast(TribeFaShengActivity.this, "录音为空");
                }


                break;
            case R.id.ll_voice:

                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // Opens the smiley panel; the indicator gets the same image that is used when the
                // panel closes.
                Picasso.with(this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                layout_smiley.setVisibility(View.VISIBLE);


                break;
            // This button only ever closes the smiley panel; in text mode it also restores the
            // scroll view.
            case R.id.ll_cyh_posted_emoji:

                if (ll_yuyinyinpin.isShown()) {//输入语音帖之后不添加表情键盘
                    layout_smiley.setVisibility(View.GONE);
                    Picasso.with(this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                } else {
                    if (layout_smiley.isShown()) {
                        layout_smiley.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        Picasso.with(this).load(R.drawable.liushengxiangxia).into(iv_indicator);
                    }
                }

                break;
        }

    }


    /**
     * Toggles playback of the recorded clip. With no player it creates and starts one. A tap while
     * playing stops and resets it and asks whether to publish. Otherwise the old player, left
     * reset by the completion listener or by a stop, is released and rebuilt, because create()
     * yields an already prepared player and a reset one cannot start again.
     */
    private void PlayVoice(String filePath) throws IOException {

        // The path is parsed as a URI string as it stands.
        Uri uri = Uri.parse(filePath);
        if (player == null) {
            player = MediaPlayer.create(TribeFaShengActivity.this, uri);
            // At the natural end the player is stopped and reset, which leaves it idle until
            // rebuilt, and the publish dialog appears.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i("onCompletion", ("    播放完成   "));
                    player.stop();
                    player.reset();
                    showAlert();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            // create() has already prepared the player, so start it here
            player.start();
        } else {

            // A tap while playing counts as the end of listening.
            if (player.isPlaying()) {
                player.stop();
                player.reset();
                showAlert();

            } else {
                player.release();
                player = MediaPlayer.create(TribeFaShengActivity.this, uri);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("onCompletion", ("    播放完成   "));
                        player.stop();
                        player.reset();
                        showAlert();
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                // create() has already prepared the player, so start it here
                player.start();
            }


        }

    }

    /**
     * 函数名称 : showAlert
     * 功能 : 试听结束，请选择要发布的音频
     * 参数 :
     * 返回值 : void
     */
    private void showAlert() {
        // Built only on the first call; later calls show the same dialog, with its listeners
        // already bound.
        if (dialog == null) {

            dialog = new LaywerDialog(this, R.style.Dialog);
            // The dialog cannot be dismissed without choosing one of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            View alter = LayoutInflater.from(this).inflate(R.layout.dialog_glyx_style, null);
            TextView tvPositive = (TextView) alter.findViewById(R.id.tv_positive);
            TextView tvNegative = (TextView) alter.findViewById(R.id.tv_negative);
            TextView tvTitle = (TextView) alter.findViewById(R.id.tv_title);
            tvTitle.setText("试听结束~是否确认发布");
            tvPositive.setText("发布");
            tvNegative.setText("取消");

            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Publishes with the clip still in filePaths, so PostFaTie takes the voice
                    // path; the button is passed on as the view.
                    PostFaTie(v);
                }
            });

            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Clearing filePaths switches the next PostFaTie to the text path; yssc keeps
                    // the discarded clip's duration.
                    filePaths = null;
                    ll_yuyinyinpin.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            });

            dialog.addContentView(alter, new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        }

        dialog.show();


    }


    /**
     * 函数名称 : initListener
     * 功能 : 录音监听
     * 参数 :
     * 返回值 : void
     */
    private void initListener() {
        // Recording stays disabled until the grant callback runs.
        mEmTvBtn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音",
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        mEmTvBtn.setHasRecordPromission(true);
                        // The finish listener is attached only on grant, so after a denial no
                        // recording reaches onFinished.
                        mEmTvBtn.setAudioFinishRecorderListener(mAudioFinishRecorderListener);
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        mEmTvBtn.setHasRecordPromission(false);
                        Toast.makeText(TribeFaShengActivity.this,
                                "请授权,否则无法录音",
                                Toast.LENGTH_SHORT).show();
                    }

                }, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to mHelper so that doAfterGrand or doAfterDenied can run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mHelper != null) {
            mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 录音监听
     */
    AudioRecordButton.AudioFinishRecorderListener mAudioFinishRecorderListener = new AudioRecordButton.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float seconds, String filePath) {

            ll_yuyinyinpin.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);

            yssc = seconds + "";
            Log.i("filePaths", filePath);
            // Setting filePaths makes the next PostFaTie send a voice post.
            filePaths = filePath;
            String s = ((int) seconds) + "";
            iea_tv_voicetime1.setText(seconds <= 0 ? "1''" : s + "''");
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) iea_iv_voiceLine.getLayoutParams();
            ps.width = CommonsUtils.getVoiceLineWight(TribeFaShengActivity.this, ((int) seconds) <= 0 ? 1 : (int) seconds);
            iea_iv_voiceLine.setLayoutParams(ps);
        }

        // The remaining recorder callbacks are left empty.
        @Override
        public void onFinished() {

        }

        @Override
        public void onFinishedPressDown() {

        }

        @Override
        public void onCancelTheRecovery() {
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released in both branches, after a stop if it is still playing, and the
        // field is cleared.
        if (player != null) {

            if (player.isPlaying()) {
                player.stop();
                player.release(); // 释放占用的资源
                player = null;
            } else {
                player.release(); // 释放占用的资源
                player = null;
            }
        }


    }
}
