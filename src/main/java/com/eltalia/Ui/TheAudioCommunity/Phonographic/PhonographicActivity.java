/*
 * Lets the user compose a post that is either typed text or a recorded voice clip, pick a channel
 * and a source, and send it to the server. onCreate sets up the views, listeners and the recording
 * permission, then user actions drive the rest. Tapping the channel row posts a menu request, and
 * Response flattens the reply into mDatas. It then opens ViolationDialog, whose left list and
 * right grid stay in step through scroll callbacks, and picking an item there stores the channel
 * fields. The send button and the after-playback dialog both go through ForcedToLogin, which
 * checks the shared fields before PhonographicPostingPostList posts them; the save reply either
 * shows a reward popup or closes the screen.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.TheAudioCommunity.PD.ChannelBean;
import com.eltalia.Ui.TheAudioCommunity.PD.ChannelRecommendViewAdapter;
import com.eltalia.Ui.TheAudioCommunity.PD.CheckListener;
import com.eltalia.Ui.TheAudioCommunity.PD.ItemHeaderDecoration;
import com.eltalia.Ui.TheAudioCommunity.PD.RvListener;
import com.eltalia.Ui.TheAudioCommunity.PD.SortAdapter;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides being the screen, the activity is the click listener for several rows; onClick tells
 * them apart by view id.
 */
public class PhonographicActivity extends JsonActivity implements View.OnClickListener {
    private ImageView iv_cyh_posted_emoji;
    private ImageView iv_cyh_posted_down;
    private LinearLayout layout_smiley;
    private LinearLayout ll_cyh_posted_emoji;
    private LinearLayout ll_cyh_posted_down;
    private ImageView iv_youjingduihuakuang;
    private RelativeLayout rl_liushengxuanzepingdao;
    /**
     * Created on the first reward reply and reused after that, so later rewards show the same
     * popup again.
     */
    private ViolationPopupWindows mViolationPopupWindows;
    /**
     * Holds a dialog only during Response: it is assigned, shown and set back to null, so each
     * menu reply builds a new dialog.
     */
    private PhonographicActivity.ViolationDialog mViolationDialog;
    private LinearLayout ll_liusheng;
    private TextView tv_suoshupingdao;
    private TextView tv_youjiangjine;
    /**
     * Dismissed by onEventMainThread when present; nothing shown here ever assigns it, so those
     * dismiss calls are skipped while it stays null.
     */
    private ViolationPopupWindow mViolationPopupWindow = null;
    private RecyclerView recyclerView;
    private XRecyclerView recyclerView_right;
    //存放左侧数据名集合
    private ArrayList<Map<String, String>> list;
    /**
     * mSortAdapter, mAdapteryou and mDecoration are all created inside the ViolationDialog
     * constructor and stay on the activity so Response can refresh them.
     */
    private SortAdapter mSortAdapter;
    private ChannelRecommendViewAdapter channelRecyclerAdapter;
    private ItemHeaderDecoration mDecoration;
    /**
     * Flattened channel list, with each group title followed by its children. The same instance is
     * shared by the right grid adapter, the header decoration and the span lookup, so it is only
     * ever cleared and refilled, never replaced.
     */
    private List<ChannelBean> mDatas = new ArrayList<>();
    private SoundOfPostingAdapter mAdapteryou;
    /**
     * 头部header
     */
    private View secondHeaderView;
    private View firstHeaderView;
    private PhonographicViewRightView mRecyclerViewRightView;
    //判断左侧RecyclerView
    private ArrayList<Integer> xianshi;
    //判断右侧RecyclerView
    private ArrayList<Integer> xianshiRight;
    private RelativeLayout rl_liushengtiezilaiyuan;
    private TextView tv_liusheng_tiezilaiyuan;
    private EditText et_cyh_posted_title;

    private AudioRecordButton mEmTvBtn;
    private ListView mEmLvRecodeList;
    private ExampleAdapter mExampleAdapter;
    private PermissionHelper mHelper;
    private DBManager mgr;
    private ScrollView scrollView;
    private LinearLayout ll_yuyinyinpin;

    /**
     * Backing list for mExampleAdapter, filled from the database by initAdapter.
     */
    List<Record> mRecords;

    private EditText ev_biaoti;


    /**
     * 标题
     */
    private String ztbt;

    /**
     * Whole seconds of the last recording as text. It is set even for clips under one second,
     * unlike yssc.
     */
    private String bfsj;
    /**
     * Whole seconds of an accepted recording (one second or more). It is sent only when type is
     * not 1, and cleared when the user discards the clip.
     */
    private String yssc;
    /**
     * When "1", the post carries pdid; any other value sends blid instead. onCreate fixes it to
     * "1".
     */
    private String tzgs;
    private TextView tv_liusheng_suoshupingdao;
    /**
     * Path of the accepted recording. A non-empty value makes ForcedToLogin send the file as
     * Base64 instead of the typed text.
     */
    private String filePaths;

    /**
     * Set by the title watcher: 1 while the text box has non-blank text, 2 once it is blank. It
     * keeps its default of 0 until the first edit, and 0 takes the same branch as 2 when posting.
     */
    private int type;

    /**
     * Read from the source label at send time. The exact text "互联网" maps to "1" in the request and
     * anything else maps to "2".
     */
    private String tzly;
    /**
     * Post body: either the trimmed typed text or the Base64 of the recording.
     */
    private String ztnr;
    /**
     * 二级频道的标识
     */
    private String xlxbs;
    private String dlxbs;
    /**
     * 二级频道的名称
     */
    private String lxmc;
    /**
     * Set only by the source picker. ForcedToLogin requires it, so the label alone does not count
     * as a choice.
     */
    private String guishu;
    private HashMap<String, Object> map;
    private String pdid;
    private String blid;
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private CustomDialog dialog;
    private String userid;
    /**
     * Reward text for the reward popup, taken from the save reply or a fixed fallback.
     */
    private String hdje;
    /**
     * 音频播放
     */
    private ImageView iea_headImg;
    private TextView iea_tv_voicetime1;
    private ImageView iea_iv_voiceLine;
    private ImageView iea_ll_singer;
    private ImageView iea_iv_red;
    /**
     * Raw "menu" groups from the last channel reply. setChecked reads their child lists to turn a
     * group index into a grid position, so it must match mDatas.
     */
    private ArrayList<Map<String, Object>> swzList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The collections and userid are created before initView and initDate because the
        // listeners set up there read them. initListener runs last, once mEmTvBtn has been found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonographic_activity);
        setTitleText("留声");
        setRightVisibity(true);
        setRightText("发布");
        EventBus.getDefault().register(this);
        dialog = new CustomDialog(PhonographicActivity.this, false);
        mRecords = new ArrayList<>();
        mgr = new DBManager(PhonographicActivity.this);
        xianshiRight = new ArrayList<>();
        xianshi = new ArrayList<>();
        mRecylerViewNewestReplyList = new ArrayList<>();
        list = new ArrayList<>();
        userid = ShareUtil.getString(PhonographicActivity.this, "userid");
        // Fixes the post to the pdid branch of PhonographicPostingPostList.
        tzgs = "1";
        initView();
        initDate();
        initListener(mEmTvBtn);


    }

    /**
     * Requests the channel menu. The reply comes back through Response under the same path.
     */
    private void PostList() {
        Map<String, String> map = new HashMap<>();
        map.put("lxbs", "ds");
        getJsonUtil().PostJson(PhonographicActivity.this, "/seven/app/soundVoices.shtml", map);
    }

    /**
     * Builds the save request from fields set earlier by the channel dialog, the source label, the
     * watcher, the recorder and ForcedToLogin, so it must only run after ForcedToLogin has checked
     * them.
     */
    private void PhonographicPostingPostList() {
        Map<String, String> newmap = new HashMap<>();
        newmap.put("dlxbs", dlxbs);
        newmap.put("xlxbs", xlxbs);
        newmap.put("ztbt", ztbt);
        // tzly is read from the label just before this call, so it is never null here.
        if(tzly.equals("互联网")){
            newmap.put("tzly", "1");
        }else
            newmap.put("tzly", "2");
        // With tzgs "1", as set in onCreate, the request sends pdid and not blid.
        if ("1".equals(tzgs)) {
            newmap.put("pdid", pdid);
        } else {
            newmap.put("blid", blid);
        }
        // When type is 1, only text is sent. Otherwise, including the untouched value 0, yssc goes
        // along with ztnr; it may be null if nothing was recorded.
        if (type == 1) {
            newmap.put("ztnr", ztnr);
        } else {
            newmap.put("yssc", yssc);
            newmap.put("ztnr", ztnr);
        }
        newmap.put("lxmc", lxmc);
        newmap.put("type", type + "");
        newmap.put("userid", userid);
        newmap.put("tzgs", tzgs);
        getJsonUtil().PostJson(PhonographicActivity.this, "/seven/app/saveVoices.shtml", newmap);
    }

    /**
     * Two separate header views are inflated from the same layout, because one view instance can
     * be attached to only one parent and each is added to the right list separately.
     */
    private void initView() {
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view, null);
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        iv_cyh_posted_emoji = (ImageView) findViewById(R.id.iv_cyh_posted_emoji);
        iv_cyh_posted_down = (ImageView) findViewById(R.id.iv_cyh_posted_down);
        layout_smiley = (LinearLayout) findViewById(R.id.layout_smiley);
        ll_cyh_posted_emoji = (LinearLayout) findViewById(R.id.ll_cyh_posted_emoji);
        ll_cyh_posted_down = (LinearLayout) findViewById(R.id.ll_cyh_posted_down);
        rl_liushengxuanzepingdao = (RelativeLayout) findViewById(R.id.rl_liushengxuanzepingdao);
        ll_liusheng = (LinearLayout) findViewById(R.id.ll_liusheng);
        tv_suoshupingdao = (TextView) findViewById(R.id.tv_suoshupingdao);
        mEmTvBtn = (AudioRecordButton) findViewById(R.id.em_tv_btn);
        mEmLvRecodeList = (ListView) findViewById(R.id.em_lv_recodeList);
        ev_biaoti = (EditText) findViewById(R.id.ev_biaoti);
        rl_liushengtiezilaiyuan = (RelativeLayout) findViewById(R.id.rl_liushengtiezilaiyuan);
        tv_liusheng_tiezilaiyuan = (TextView) findViewById(R.id.tv_liusheng_tiezilaiyuan);
        et_cyh_posted_title = (EditText) findViewById(R.id.et_cyh_posted_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_yuyinyinpin = (LinearLayout) findViewById(R.id.ll_yuyinyinpin);
        tv_liusheng_suoshupingdao = (TextView) findViewById(R.id.tv_liusheng_suoshupingdao);
        VoiceBroadcastView();
    }

    /**
     * 音频播放view
     */
    private void VoiceBroadcastView() {
        iea_iv_voiceLine = (ImageView) findViewById(R.id.iea_iv_voiceLine);
        iea_headImg = (ImageView) findViewById(R.id.iea_headImg);
        iea_ll_singer = (ImageView) findViewById(R.id.iea_ll_singer);
        iea_tv_voicetime1 = (TextView) findViewById(R.id.iea_tv_voicetime1);
        iea_iv_red = (ImageView) findViewById(R.id.iea_iv_red);
    }

    /**
     * Wires the click and focus listeners and hides any soft keyboard opened on entry.
     */
    private void initDate() {
        ll_cyh_posted_emoji.setOnClickListener(this);
        ll_cyh_posted_down.setOnClickListener(this);
        rl_liushengxuanzepingdao.setOnClickListener(this);
        rl_liushengtiezilaiyuan.setOnClickListener(this);
        iea_iv_voiceLine.setOnClickListener(this);
        // Hiding goes through the window token of ev_biaoti; this same pattern is repeated in
        // several onClick cases.
        InputMethodManager imm03 = (InputMethodManager) ev_biaoti.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm03.isActive()) {
            imm03.hideSoftInputFromWindow(ev_biaoti
                    .getApplicationWindowToken(), 0);
        }
        mEmLvRecodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The title-bar right view is the send button. It runs the same reading and checks as the
        // publish choice after playback.
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForcedToLogin();


            }
        });
        et_cyh_posted_title.addTextChangedListener(watcher);
        // Focusing either text field collapses the panel that the toggle rows open and resets the
        // toggle icon. This keeps the panel and the keyboard from showing together.
        et_cyh_posted_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangshang));
                    layout_smiley.setVisibility(View.GONE);
                }
            }
        });
        ev_biaoti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangshang));
                    layout_smiley.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Keeps type and the two toggle rows in line with the text box: text present means a text post
     * with the toggles disabled.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The current trimmed field text is read instead of s, so spaces alone count as empty
            // and set type to 2.
            String s1 = et_cyh_posted_title.getText().toString().trim();
            if (s1.length() > 0) {
                type = 1;
                ll_cyh_posted_emoji.setEnabled(false);
                ll_cyh_posted_down.setEnabled(false);
            } else {
                type = 2;
                ll_cyh_posted_emoji.setEnabled(true);
                ll_cyh_posted_down.setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the channel picker. The row is disabled and a progress dialog shown until
            // Response for the menu request re-enables it.
            case R.id.rl_liushengxuanzepingdao:
                rl_liushengxuanzepingdao.setClickable(false);
                if (dialog != null) {
                    dialog.show();
                }
                // Clearing here stops a repeated tap from appending a second copy of the groups,
                // since Response only adds to list.
                if (list != null && !list.isEmpty()) {
                    list.clear();
                }
                if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                    mRecylerViewNewestReplyList.clear();
                }
                PostList();
                InputMethodManager imm03 = (InputMethodManager) ev_biaoti.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm03.isActive()) {
                    imm03.hideSoftInputFromWindow(ev_biaoti
                            .getApplicationWindowToken(), 0);
                }

                break;
            // Plays the accepted recording, showing an animated image while it plays. When
            // playback ends, it asks whether to publish or discard the clip.
            case R.id.iea_iv_voiceLine:
                Glide.with(this).load(R.drawable.cheyouhusong_dongtu).into(iea_ll_singer);
                // Releases any previous player first, so repeated taps restart playback instead of
                // overlapping.
                MediaManager.release();
                MediaManager.playSound(filePaths, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Glide.with(PhonographicActivity.this).load(R.drawable.cheyouhudong_hui).into(iea_ll_singer);
                        DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(PhonographicActivity.this);
                        dialogBuilder.setMessage(R.string.update_mobile_phonographic_activity);
                        dialogBuilder.setPositiveButton("发布", true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The same reading and checks as the send button.
                                ForcedToLogin();
                            }
                        });
                        // Discarding hides the playback area, shows the text input again and
                        // clears yssc and filePaths. ForcedToLogin then falls back to the typed
                        // text.
                        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ll_yuyinyinpin.setVisibility(View.GONE);
                                et_cyh_posted_title.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.VISIBLE);
                                yssc = null;
                                filePaths = null;
                                iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangshang));
                                layout_smiley.setVisibility(View.GONE);


                            }
                        });
                        dialogBuilder.create().show();
                    }
                });
                break;
            // Toggles the panel and flips the arrow icon to match, then hides the keyboard so both
            // are never open at once; ll_cyh_posted_down below does the same.
            case R.id.ll_cyh_posted_emoji:
                if (layout_smiley.getVisibility() == View.VISIBLE) {
                    iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangshang));
                    layout_smiley.setVisibility(View.GONE);

                } else {
                    iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangxia));
                    layout_smiley.setVisibility(View.VISIBLE);

                }
                InputMethodManager imm01 = (InputMethodManager) ev_biaoti.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm01.isActive()) {
                    imm01.hideSoftInputFromWindow(ev_biaoti
                            .getApplicationWindowToken(), 0);
                }
                break;
            case R.id.rl_liushengtiezilaiyuan:
                InputMethodManager imm04 = (InputMethodManager) ev_biaoti.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm04.isActive()) {
                    imm04.hideSoftInputFromWindow(ev_biaoti
                            .getApplicationWindowToken(), 0);
                }

                // The picker offers two fixed sources. Index 0 gives "互联网", which later maps to
                // tzly "1", and index 1 gives "2".
                final ArrayList<String> driveAgeList = new ArrayList<>();
                driveAgeList.add("互联网");
                driveAgeList.add("原创");

                OptionsPickerView pickerView = new OptionsPickerView.Builder(PhonographicActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Only the first wheel is used, so options1 indexes driveAgeList directly.
                        guishu = driveAgeList.get(options1);
                        tv_liusheng_tiezilaiyuan.setText(driveAgeList.get(options1));
                    }
                }).setCancelText("取消").
                        setSubmitText("确定").build();
                pickerView.setPicker(driveAgeList);
                pickerView.show();
                break;

            case R.id.ll_cyh_posted_down:
                if (layout_smiley.getVisibility() == View.VISIBLE) {
                    iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangshang));
                    layout_smiley.setVisibility(View.GONE);
                } else {

                    iv_cyh_posted_emoji.setImageDrawable(getResources().getDrawable(R.drawable.liushengxiangxia));
                    layout_smiley.setVisibility(View.VISIBLE);

                }
                InputMethodManager imm02 = (InputMethodManager) ev_biaoti.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm02.isActive()) {
                    imm02.hideSoftInputFromWindow(ev_biaoti
                            .getApplicationWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives selections from the right-hand list of ViolationPopupWindow. It relies on
     * mRecyclerViewRightView having been created, which happens only in that popup's onCreate.
     */
    @Subscribe
    public void onEventMainThread(PhonographicViewRightViewBean mPhonographicViewRightViewBean) {

        // The WhetherheTitle marker picks the case: a matching marker carries a chosen channel,
        // and any other value clears the label.
        if ("PhonographicViewRightView".equals(mPhonographicViewRightViewBean.WhetherheTitle)) {
            tv_suoshupingdao.setText(mPhonographicViewRightViewBean.title);
            mRecyclerViewRightView.notifyDataSetChanged();
            if (mViolationPopupWindow != null) {
                mViolationPopupWindow.dismiss();
            }
            // Both dlxbs and xlxbs get the event's xlxbs, so the two empty checks in ForcedToLogin
            // pass together.
            dlxbs = mPhonographicViewRightViewBean.xlxbs;
            xlxbs = mPhonographicViewRightViewBean.xlxbs;
            pdid = mPhonographicViewRightViewBean.pdid;
            lxmc = mPhonographicViewRightViewBean.title;
        } else {
            // The label is cleared, but the stored channel fields keep their earlier values.
            tv_suoshupingdao.setText("");
            mRecyclerViewRightView.notifyDataSetChanged();
            if (mViolationPopupWindow != null) {
                mViolationPopupWindow.dismiss();
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles replies by request path. Only code "1" counts as success; any other code shows msg
     * as a toast.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/seven/app/soundVoices.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    // The reply's "menu" holds groups, each with dlxbs, dlxmc and a "list" of
                    // children with xlxmc, xlxbs and id. These keys are read with toString, so a
                    // missing key throws.
                    swzList = (ArrayList<Map<String, Object>>) map.get("menu");
                    List<ChannelBean> mChannelBeanList = new ArrayList<>();
                    if (mChannelBeanList != null && !mChannelBeanList.isEmpty()) {
                        mChannelBeanList.clear();
                    }
                    if (swzList != null && !swzList.isEmpty()) {
                        for (int i = 0; i < swzList.size(); i++) {
                            Map<String, Object> swzLists = swzList.get(i);
                            Map<String, String> mapChannelFragment = new HashMap<>();
                            // Each group also goes into the field list as a dlxbs/dlxmc map; the
                            // left-hand adapters show these rows.
                            mapChannelFragment.put("dlxbs", swzLists.get("dlxbs").toString());
                            mapChannelFragment.put("dlxmc", swzLists.get("dlxmc").toString());
                            list.add(mapChannelFragment);
                            // This local list shadows the field of the same name and holds the
                            // group's children.
                            ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) swzLists.get("list");

                            // A title bean is added before the group's children, and every bean's
                            // tag is the group index. For groups of 3 and 4 children this gives
                            // positions 0 (title), 1-3, 4 (title) and 5-8.
                            ChannelBean mChannelBeans = new ChannelBean();
                            mChannelBeans.setTitleName(swzLists.get("dlxmc").toString());
                            mChannelBeans.setTitle(true);
                            mChannelBeans.setTag(String.valueOf(i));
                            mChannelBeanList.add(mChannelBeans);
                            for (int j = 0; j < list.size(); j++) {
                                Map<String, Object> listitme = list.get(j);
                                ChannelBean mChannelBean = new ChannelBean();
                                mChannelBean.setTitleName(swzLists.get("dlxmc").toString());
                                mChannelBean.setName(listitme.get("xlxmc").toString());
                                mChannelBean.setXlxbs(listitme.get("xlxbs").toString());
                                mChannelBean.setTitle(false);
                                mChannelBean.setTag(String.valueOf(i));
                                mChannelBean.setId(listitme.get("id").toString());
                                mChannelBeanList.add(mChannelBean);
                            }

                        }
                        if (mChannelBeanList != null && !mChannelBeanList.isEmpty()) {
                            // The dialog constructor creates mSortAdapter, mAdapteryou and
                            // mDecoration over list and mDatas. That makes them non-null for the
                            // refresh calls below.
                            if (mViolationDialog == null) {
                                mViolationDialog = new PhonographicActivity.ViolationDialog(PhonographicActivity.this);
                                mViolationDialog.setCanceledOnTouchOutside(true);
                                mViolationDialog.setCancelable(true);
                                mViolationDialog.show();
                                // Dropping the reference right after show means the null check
                                // always passes, and every successful reply opens a fresh dialog.
                                mViolationDialog = null;
                            }
                            // mDatas is refilled in place, never reassigned, because the adapter
                            // and decoration hold this same list.
                            if (mDatas != null && !mDatas.isEmpty()) {
                                mDatas.clear();
                                mDatas.addAll(mChannelBeanList);
                            } else {
                                mDatas.addAll(mChannelBeanList);
                            }
                            mAdapteryou.notifyDataSetChanged();
                            mDecoration.setData(mDatas);
                        }

                    }
                    if (mSortAdapter != null) {
                        mSortAdapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtils.getSingleToast(PhonographicActivity.this, msg);
                }
                // The channel row is re-enabled and the progress dialog closed on both success and
                // error codes.
                rl_liushengxuanzepingdao.setClickable(true);
                if (dialog != null) {
                    dialog.cancel();
                }
                break;

            case "/seven/app/saveVoices.shtml":
                if (code.equals("1")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    // A yjlq of "1" means the reply carries a reward, shown in a popup whose
                    // button closes the screen. Without it, a toast is shown and the screen
                    // finishes at once.
                    if ("1".equals(map.get("yjlq"))) {
                        if(map.get("hdje")!=null&&!map.get("hdje").toString().isEmpty()) {
                            hdje = map.get("hdje").toString();
                        }else{
                            // Fallback reward text for when the reply's hdje is missing or empty.
                            hdje="你获取的奖励为1000积分";
                        }
                        // The popup is anchored to ll_liusheng, with an offset of 40dp converted
                        // to pixels by dip2px.
                        if (mViolationPopupWindows == null) {
                            mViolationPopupWindows = new ViolationPopupWindows(ll_liusheng);
                            mViolationPopupWindows.showLikeQuickAction(0, dip2px(40));
                        } else {
                            mViolationPopupWindows.showLikeQuickAction(0, dip2px(40));
                        }

                    } else {
                        UiUtils.getSingleToast(PhonographicActivity.this, "发帖成功");

                        finish();
                    }
                } else {
                    UiUtils.getSingleToast(PhonographicActivity.this, msg);
                }
                break;
            default:
                break;


        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    /**
     * 初始化左侧的RecyclerView
     */
    private void initViewRecyclerViewLeft() {
        // Selects row 0 at the start, so the click handler's non-empty check always passes
        // afterwards.
        xianshi.add(0);
        channelRecyclerAdapter = new ChannelRecommendViewAdapter(PhonographicActivity.this, list, xianshi);
        recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(channelRecyclerAdapter));
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(PhonographicActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        channelRecyclerAdapter.setOnItemClickListener(new MyRCVItemClickListener() {

            // Replaces the single selected index and redraws, so the adapter can mark only that
            // row.
            @Override
            public void onItemClick(View view, int postion) {
                if (xianshi != null && !xianshi.isEmpty()) {
                    xianshi.clear();
                    xianshi.add(postion);

                }
                channelRecyclerAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 初始化右侧的RecyclerView
     */
    private void initViewRecyclerViewRight(ViolationPopupWindow violationPopupWindow) {
        // Replaces the reply list with a new empty one and gives it to the new adapter. Items
        // added later have to go into this new instance.
        mRecylerViewNewestReplyList = new ArrayList<>();
        mRecyclerViewRightView = new PhonographicViewRightView(PhonographicActivity.this, mRecylerViewNewestReplyList, violationPopupWindow);
        recyclerView_right.setAdapter(mRecyclerViewRightView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(PhonographicActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_right.setLayoutManager(mLinearLayoutManager);
        // Both headers are added before anything is shown; pull refresh and load-more are turned
        // off, so the list is static.
        recyclerView_right.addHeaderView(firstHeaderView);
        recyclerView_right.addHeaderView(secondHeaderView);
        recyclerView_right.setLoadingMoreEnabled(false);
        recyclerView_right.setPullRefreshEnabled(false);

    }

    /**
     * Two-pane channel popup. Its onCreate builds both lists into the activity's recyclerView
     * fields, so the activity-level list methods need it to have run first.
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {


        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupipwindow_phonographic_activity, null);
            recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_swz);
            recyclerView_right = (XRecyclerView) root.findViewById(R.id.recyclerView_right);
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            // The right side is set up first with this popup passed in, so its adapter can refer
            // to the popup; then the left side uses the same list field that Response fills.
            initViewRecyclerViewRight(ViolationPopupWindow.this);
            initViewRecyclerViewLeft();

            setContentView(root);

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
            }
            // Every click dismisses the popup, not only clicks on outlayout.
            dismiss();
        }
    }

    /**
     * Bottom sheet with group names on the left and a three-column grid of titles and children on
     * the right. A left click scrolls the grid to that group, and grid scrolling reported by
     * mDecoration moves the left highlight.
     */
    class ViolationDialog extends Dialog implements CheckListener {
        RecyclerView rvSort;
        private LinearLayoutManager mLinearLayoutManager;
        private boolean isMoved;
        private int targetPosition;
        private final Context context;
        RecyclerView rv_on_the_right;
        private GridLayoutManager mManager;
        private boolean move = false;
        private int mIndex = 0;


        public ViolationDialog(Context context) {
            super(context, R.style.Theme_dialog);
            this.context = context;
            setContentView(R.layout.pupipwindow_phonographic_activity_dasheng);
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager m = getWindow().getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // The window spans the full display width and is a fixed 265dp tall, placed at the
            // bottom by the gravity above.
            p.width = d.getWidth();
            p.height = UIUtils.dip2px(265, context);
            getWindow().setAttributes(p);
            rvSort = (RecyclerView) findViewById(R.id.rv_sort);
            rv_on_the_right = (RecyclerView) findViewById(R.id.rv_on_the_right);
            mLinearLayoutManager = new LinearLayoutManager(PhonographicActivity.this);

            rvSort.setLayoutManager(mLinearLayoutManager);
            /*添加RecyclerView的自定义边线*/
            DividerItemDecoration decoration = new DividerItemDecoration(PhonographicActivity.this, DividerItemDecoration.VERTICAL);
            rvSort.addItemDecoration(decoration);

            // A left click sets isMoved so the grid scroll it causes does not move the highlight
            // back. The mAdapteryou check skips clicks until the grid adapter exists.
            mSortAdapter = new SortAdapter(PhonographicActivity.this, list, new RvListener() {
                @Override
                public void onItemClick(int id, int position) {
                    if (mAdapteryou != null) {
                        isMoved = true;
                        targetPosition = position;
                        setChecked(position, true);
                    }

                }
            });
            rvSort.setAdapter(mSortAdapter);

            /*右边*/
            rv_on_the_right.addOnScrollListener(new RecyclerViewListener());
            mManager = new GridLayoutManager(context, 3);
            mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Title rows span all 3 columns and children take 1, so each group starts on a
                    // new row.
                    return mDatas.get(position).isTitle ? 3 : 1;
                }
            });
            rv_on_the_right.setLayoutManager(mManager);

            mAdapteryou = new SoundOfPostingAdapter(context, mDatas, new RvListener() {
                @Override
                public void onItemClick(int id, int position) {
                    // Picking a child stores its name, id and xlxbs in the activity's post fields,
                    // shows the name and closes the dialog. Both dlxbs and xlxbs get the same
                    // getXlxbs value.
                    lxmc = mDatas.get(position).getName();
                    pdid = mDatas.get(position).getId();
                    xlxbs = mDatas.get(position).getXlxbs();
                    dlxbs = mDatas.get(position).getXlxbs();
                    tv_liusheng_suoshupingdao.setText(mDatas.get(position).getName());
                    dismiss();

                }
            });
            rv_on_the_right.setAdapter(mAdapteryou);

            // The decoration gets the same mDatas and reports the group under the grid's top
            // through check, via the CheckListener set next.
            mDecoration = new ItemHeaderDecoration(context, mDatas);
            rv_on_the_right.addItemDecoration(mDecoration);
            mDecoration.setCheckListener(this);
        }

        @Override
        public void check(int position, boolean isScroll) {
            // The decoration's flag is passed on as the isLeft flag of setChecked.
            setChecked(position, isScroll);

        }

        /*左侧RecyclerView的Item-->Item*/
        private void setChecked(int position, boolean isLeft) {
            // A left click highlights the row itself and works out where that group's title sits
            // in mDatas.
            if (isLeft) {
                //点击左侧RecyclerView
                mSortAdapter.setCheckedPosition(position);
                // Each earlier group takes its children plus one title row. For child counts 3 and
                // 4, clicking group 2 gives 3 + 4 + 2 = 9, the index of group 2's title.
                int count = 0;
                for (int i = 0; i < position; i++) {
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) swzList.get(i).get("list");
                    count = count + list.size();
                }
                count = count + position;
                setData(count);
                //点击左侧RecyclerView时，判断用户点击的是哪个区域，并把值赋值给mDecoration
                ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
            } else {
                // After a left click, the first report from the grid only clears isMoved, so the
                // clicked row stays highlighted. Later reports move the highlight to the group
                // scrolled into view.
                if (isMoved) {
                    isMoved = false;
                } else {
                    //掉这个方法是当滑动右侧RecyclerView，改变左侧RecyclerView的位置时，
                    mSortAdapter.setCheckedPosition(position);
                }
                //滑动右侧RecyclerView，改变左侧RecyclerView的位置时，判断是滑动到哪个区域，把标签赋值给mDecoration
                ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
            }
            // In both cases the left list is then scrolled so the chosen row sits near its middle.
            moveToCenter(position);
        }

        /**
         * The adapter position is turned into a child index relative to the first visible row. A
         * row that is not attached gives null and nothing scrolls; otherwise it scrolls by top
         * minus half the height, so top 600 and height 800 gives 200px.
         */
        private void moveToCenter(int position) {
            //将点击的position转换为当前屏幕上可见项的位置
            int itemPosition = position - mLinearLayoutManager.findFirstVisibleItemPosition();
            //获取将要移动到的view
            View childAt = rvSort.getChildAt(itemPosition);
            if (childAt == null) {
                return;
            }
            //最终要处于中心的位置
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            //RecyclerView移动到当前位置
            rvSort.smoothScrollBy(0, y);
        }

        /**
         * Finishes a jump to a position that was below the screen. scrollToPosition only brings it
         * to the bottom edge, so once a layout pass reports it, the grid scrolls by that child's
         * top to bring it to the top.
         */
        private class RecyclerViewListener extends RecyclerView.OnScrollListener {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // move is cleared by whichever callback sees it first. The range check skips the
                // adjustment if the target row is still not attached.
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < rv_on_the_right.getChildCount()) {
                        //获取要置顶的项顶部离RecyclerView顶部的距离
                        int top = rv_on_the_right.getChildAt(n).getTop();
                        //最后的移动
                        rv_on_the_right.smoothScrollBy(0, top);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Unlike the idle case, this one uses an instant scrollBy, since it runs during
                // the scroll itself.
                if (move) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < rv_on_the_right.getChildCount()) {
                        //获取要置顶的项顶部离RecyclerView顶部的距离
                        int top = rv_on_the_right.getChildAt(n).getTop();
                        //最后的移动
                        rv_on_the_right.scrollBy(0, top);
                    }
                }
            }
        }

        /**
         * Records the target for the scroll listener and stops any fling, so the new jump is
         * measured from a settled layout.
         */
        public void setData(int n) {
            mIndex = n;
            rv_on_the_right.stopScroll();
            smoothMoveToPosition(n);
        }

        /**
         * RecyclerView移动到当前位置，
         *
         * @param n 要跳转的位置
         */
        private void smoothMoveToPosition(int n) {
            //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
            int firstItem = mManager.findFirstVisibleItemPosition();
            // Three cases: a target at or above the first visible row can be brought to the top by
            // scrollToPosition alone. A visible target is moved up by its child's top offset. A
            // target below the screen is scrolled into view and move is set so the listener
            // finishes the job.
            int lastItem = mManager.findLastVisibleItemPosition();
            //然后区分情况
            if (n <= firstItem) {
                //当要置顶的项在当前显示的第一个项的前面时
                rv_on_the_right.scrollToPosition(n);
            } else if (n <= lastItem) {
                //当要置顶的项已经在屏幕上显示时
                int top = rv_on_the_right.getChildAt(n - firstItem).getTop();
                // n - firstItem is the child index on screen. With firstItem 4 and n 7, the fourth
                // attached child's top is the distance scrolled.
                rv_on_the_right.scrollBy(0, top);
            } else {
                //当要置顶的项在当前显示的最后一项的后面时
                rv_on_the_right.scrollToPosition(n);
                //这里这个变量是用在RecyclerView滚动监听里面的
                move = true;
            }
        }

    }

    //dp 转 px
    public int dip2px(int dip) {
        // Converts dp to pixels with the display density; 40dp at density 2.0 gives 80px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    /**
     * Reward popup shown after a post that earned a reward. Any click on it dismisses it and
     * finishes the activity.
     */
    class ViolationPopupWindows extends BetterPopupWindow2 implements View.OnClickListener {


        public ViolationPopupWindows(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupipwindow_the_prize_dialog_box, null);
            tv_youjiangjine = (TextView) root.findViewById(R.id.tv_youjiangjine);
            iv_youjingduihuakuang = (ImageView) root.findViewById(R.id.iv_youjingduihuakuang);
            iv_youjingduihuakuang.setOnClickListener(this);
            // The text is read from hdje when onCreate runs. The popup is reused, so a later
            // reward shows the text from its first showing unless onCreate runs again.
            if(hdje!=null&&!hdje.isEmpty()) {
                tv_youjiangjine.setText(hdje);
            }else{
                tv_youjiangjine.setText("");
            }
            setContentView(root);

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.iv_youjingduihuakuang:
                    dismiss();
                    finish();
                    break;

            }
            // The switch cases end in break, but this code runs after the switch anyway, so every
            // click dismisses and finishes.
            dismiss();
            finish();
        }
    }

    /**
     * Loads stored recordings from DBManager into mRecords behind mExampleAdapter, logging each
     * one; the adapter is only refreshed when the query returns rows.
     */
    private void initAdapter() {
        mExampleAdapter = new ExampleAdapter(this, mRecords);
        mEmLvRecodeList.setAdapter(mExampleAdapter);
        List<Record> records = mgr.query();
        if (records != null && !records.isEmpty()) {
            for (Record record : records) {
                Log.e("wgy", "initAdapter: " + record.toString());
            }
            mRecords.addAll(records);
            mExampleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets other components reach the same DBManager this screen opened.
     */
    public DBManager getMgr() {
        return mgr;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (mHelper != null) {
            mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Request code 2668 is the one initListener uses. If both audio and storage are granted,
        // initListener runs again, and this time the permission check passes and the finish
        // listener is installed.
        if (requestCode == 2668 && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initListener(mEmTvBtn);
        }
    }

    @Override
    protected void onPause() {
        // Stops playback when the screen leaves the foreground, before the base class pause runs.
        MediaManager.release();
        super.onPause();
    }

    /**
     * Installs the finish handler on the record button; only onFinished(float, String) does
     * anything.
     */
    private void SetTheRecording(final AudioRecordButton iv_yinpin) {
        iv_yinpin.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                ll_yuyinyinpin.setVisibility(View.VISIBLE);
                et_cyh_posted_title.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                // Seconds are cut to whole numbers, so 4.9s becomes "4". The playback area is
                // shown even for a sub-second clip, but such a clip sets neither yssc nor
                // filePaths.
                bfsj = (int) seconds + "";
                if (((int) seconds) >= 1) {
                    yssc = (int) seconds + "";
                    filePaths = filePath;
                    // bfsj is parsed back as a double, so a 5-second clip is labelled "5.0''".
                    double i = Double.parseDouble(bfsj);
                    iea_tv_voicetime1.setText(i <= 0 ? 1 + "''" : i + "''");
                            /* 录音时长 为宽度 */
                    RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) iea_iv_voiceLine.getLayoutParams();
                    // The width of the voice bar is taken from the whole-second length through
                    // CommonsUtils.
                    ps.width = CommonsUtils.getVoiceLineWight(PhonographicActivity.this, (int) i);
                    iea_iv_voiceLine.setLayoutParams(ps);
                }
            }

            @Override
            public void onFinishedPressDown() {

            }

            @Override
            public void onCancelTheRecovery() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 检查录音和存储权限，已授权时设置录音监听，否则申请权限
    private void initListener(AudioRecordButton iv_yinpin) {
        // Recording needs both microphone and external storage access; the finish listener is only
        // installed once both are granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            try {
                iv_yinpin.setHasRecordPromission(true);
                SetTheRecording(iv_yinpin);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Asks for both permissions together under code 2668; onRequestPermissionsResult
            // retries when both come back granted.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668
            );

            // Marks the button as lacking permission until the grant arrives.
            iv_yinpin.setHasRecordPromission(false);

        }

    }

    /**
     * Reads the title and source, picks the body, then checks the fields in a fixed order and
     * shows one message for the first empty field. Only when all pass does it post.
     */
    private void ForcedToLogin() {
        ztbt = ev_biaoti.getText().toString().trim();
        tzly = tv_liusheng_tiezilaiyuan.getText().toString().trim();

        // With no accepted recording, the body is the trimmed text. Otherwise the file's Base64
        // replaces it, and if encoding throws, ztnr keeps its earlier value.
        if (TextUtils.isEmpty(filePaths)) {
            ztnr = et_cyh_posted_title.getText().toString().trim();
        } else {
            try {
                ztnr = UiUtils.encodeBase64File(filePaths);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both channel checks show the same message; guishu is checked rather than the label text,
        // so the source must come from the picker.
        if (TextUtils.isEmpty(dlxbs)) {
            UiUtils.getSingleToast(PhonographicActivity.this, "所属频道不能为空");
        } else if (TextUtils.isEmpty(xlxbs)) {
            UiUtils.getSingleToast(PhonographicActivity.this, "所属频道不能为空");
        } else if (TextUtils.isEmpty(guishu)) {
            UiUtils.getSingleToast(PhonographicActivity.this, "帖子来源不能为空");
        } else if (TextUtils.isEmpty(ztbt)) {
            UiUtils.getSingleToast(PhonographicActivity.this, "标题不能为空");
        } else if (TextUtils.isEmpty(ztnr)) {
            UiUtils.getSingleToast(PhonographicActivity.this, "内容不能为空");
        } else {
            PhonographicPostingPostList();
        }

    }
}
