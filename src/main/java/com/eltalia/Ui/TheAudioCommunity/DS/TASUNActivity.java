/*
 * Shows one user's profile page. onCreate takes "userid" and "nickname" from the launching Intent,
 * posts the userid to "/seven/app/sevenDetails.shtml", and builds the views and an empty pager
 * adapter. The reply arrives in Response, which keeps the reply map, loads the background and
 * avatar through Picasso, collects the "play" and "favorite" sub-maps into
 * mRecylerViewNewestReplyList and builds three pages for the ViewPager. An EventBus event carrying
 * an "ENTRIES" index then picks one of those sub-maps, swaps the avatar and fills the four share
 * fields that the share popup passes to WeChatShare or to the Tencent shareToQQ call. The EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TASUNActivity extends JsonActivity implements View.OnClickListener{
    /**
     * Both come from Intent extras, so either is null when the caller leaves the extra out.
     */
    private String userid, nickname;
    private ViewPager viewPager;
    private LinearLayout fenxiang;
    private View rl_activity;
    /**
     * Reads fmList directly, so any change to fmList must be followed by notifyDataSetChanged
     * before the pager sees it.
     */
    private  PostAdapter postAdapter;
    //    private:创建一个集合对象
    private ArrayList<Fragment> fmList = new ArrayList<>();

    private MyTASUNActivityFragment01 myPublishFragment01;
    private MyTASUNActivityFragment02 myPublishFragment02;
    private MyTASUNActivityFragment03 myPublishFragment03;
    /**
     * Holds at most two maps, "play" first and then "favorite"; the "ENTRIES" event value indexes
     * into it.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private String scly;
    /**
     * The *myPublishFragment copies are only overwritten when the reply value is non-empty, so an
     * empty value keeps whatever an earlier reply left.
     */
    private String sclymyPublishFragment;
    private String grjs;
    private String grjsmyPublishFragment;
    private String ptpj;
    private String ptpjmyPublishFragment;
    /**
     * The whole successful reply; null until the first reply with code "1", which is why onClick
     * checks it before reading "userid".
     */
    private HashMap<String,Object> map;
    private Tencent mTencent1;
    /**
     * Receives results both from shareToQQ and from Tencent.onActivityResultData in
     * onActivityResult.
     */
    private ShareListener2 myListener;


    private WxShareAndLoginUtils ss;
    /**
     * fxbt, fxfbt, fxlj and fxtp stay null until an "ENTRIES" event fills them, and every share
     * button reads them as they are at click time.
     */
    private String fxbt;
    private String fxfbt;
    private String fxlj;
    private String fxtp;
    private String type;
    private ImageView iv_bejingtupian;
    private CircleImageView circleImageView;
    private LinearLayout ll_tadesuoyoushengying;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasun_activity);

        // Registered before any request is made so that "ENTRIES" events are not missed; onDestroy
        // must unregister it.
        EventBus.getDefault().register(this);

        //分享
        mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", APP.getContext());
        //分享监听
        myListener = new ShareListener2();
        ss = new WxShareAndLoginUtils();

        userid = getIntent().getStringExtra("userid");
        nickname = getIntent().getStringExtra("nickname");

        mRecylerViewNewestReplyList = new ArrayList<>();

        setTitleText(nickname);
        getVoiceView().setVisibility(View.VISIBLE);
        getRightView().setVisibility(View.GONE);

        // Response uses the views found in initView and the adapter set in initDate.
        PostList();
        initView();
        initDate();
    }

    /**
     * 数据请求
     */
    private void PostList() {
        // A local map that shadows the reply field of the same name; it only carries the request
        // parameters.
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        // The reply is matched in Response by this same path string.
        getJsonUtil().PostJson(this, "/seven/app/sevenDetails.shtml", map);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        rl_activity = findViewById(R.id.activity_xxdetail);

        //控件
        iv_bejingtupian = (ImageView) findViewById(R.id.iv_bejingtupian);
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        ll_tadesuoyoushengying = (LinearLayout) findViewById(R.id.ll_tadesuoyoushengying);

    }

    private void initDate() {
        postAdapter = new PostAdapter(getSupportFragmentManager());
        viewPager.setAdapter(postAdapter);
        fenxiang.setOnClickListener(this);
        ll_tadesuoyoushengying.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
    }


    @Subscribe
    public void onEventMainThread(Map<String, Integer> positionMap) {
        if (positionMap.get("ENTRIES") != null && !positionMap.get("ENTRIES").toString().isEmpty()) {
            //点击进入当前页面
            int position = positionMap.get("ENTRIES");
            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
                if (map.get("hdpurl") != null && !map.get("hdpurl").toString().isEmpty()) {
                    // hdpurl is a relative path appended to the media host; an empty or missing
                    // value falls back to the bundled logo instead.
                    Picasso.with(TASUNActivity.this).load("http://media.example:8888/" + map.get("hdpurl").toString()).placeholder(R.drawable.jiazaizhong).
                            error(R.drawable.jiazaishibai).into(circleImageView);

                } else {
                    Picasso.with(TASUNActivity.this).load(R.drawable.about_logo).placeholder(R.drawable.jiazaizhong).
                            error(R.drawable.jiazaishibai).into(circleImageView);

                }



                //分享数据
                fxbt = map.get("fxbt").toString();
                // These four values, with fxbt, are the only source of share text, link and image
                // for the popup buttons.
                fxfbt = map.get("fxfbt").toString();
                fxlj = map.get("fxlj").toString();
                fxtp = map.get("fxtp").toString();
            }
        }
    }

    /**
     * 释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转个人信息
            case R.id.circleImageView:
                // Before a reply has arrived, the profile jump falls back to the "userid" stored
                // through ShareUtil.
                if (map != null && map.get("userid") != null) {
                    new UiUtils().SetTheJumpPage(TASUNActivity.this, map.get("userid") + "");
                } else {
                    String userid = ShareUtil.getString(TASUNActivity.this, "userid");
                    new UiUtils().SetTheJumpPage(TASUNActivity.this, userid);
                }
                break;
            //TA的心声
            case R.id.ll_tadesuoyoushengying:
                Intent intent = new Intent(TASUNActivity.this, TheSoundOfHisVoiceActivity.class);
                // Without a reply the intent carries no "userid" extra.
                if (map != null) {
                    intent.putExtra("userid", map.get("userid") + "");
                }
                startActivity(intent);
                break;
            //分享事件
            case R.id.fenxiang:
                ViolationPopupWindow mViolationPopupWindow = null;
                if (mViolationPopupWindow == null) {
                    mViolationPopupWindow = new ViolationPopupWindow(rl_activity);
                    // Offsets are 0 horizontally and 40dp vertically, converted by dip2px, e.g.
                    // 120px at density 3.0.
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                } else {
                    mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
                }
                break;
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the detail request is handled; replies for any other path are ignored.
        switch (url) {
            case "/seven/app/sevenDetails.shtml":
                // Code "1" is success; any other code shows the reply's msg as a toast.
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    if (map.get("scly") != null) {
                        scly = map.get("scly").toString();
                    }
                    if (map.get("grjs") != null) {
                        grjs = map.get("grjs").toString();
                    }
                    if (map.get("ptpj") != null) {
                        ptpj = map.get("ptpj").toString();
                    }
                    // Either sub-map may be missing, in which case it is null and is simply not
                    // added to the list below.
                    Map<String, Object> play = (Map<String, Object>) map.get("play");
                    Map<String, Object> favorite = (Map<String, Object>) map.get("favorite");

                    //背景图片 bjtp
                    if (map.get("bjtp") != null && !map.get("bjtp").toString().isEmpty()) {
                        Picasso.with(TASUNActivity.this).load("http://media.example:8888/" + map.get("bjtp")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_bejingtupian);
                    } else {
                        Picasso.with(TASUNActivity.this).load("http://media.example:8888/" + map.get("bjtp")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_bejingtupian);
                    }


                    // Carried into the page fields only when non-empty.
                    if (scly != null && !scly.isEmpty()) {
                        sclymyPublishFragment = scly;
                    }
                    if (grjs != null && !grjs.isEmpty()) {
                        grjsmyPublishFragment = grjs;
                    }
                    if (ptpj != null && !ptpj.isEmpty()) {
                        ptpjmyPublishFragment = ptpj;
                    }
                    // Both branches add the same entries; clearing first keeps a later reply from
                    // stacking onto an earlier one. Order is play then favorite, so if play is
                    // absent favorite becomes index 0.
                    if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                        mRecylerViewNewestReplyList.clear();
                        if (play != null && !play.isEmpty()) {
                            mRecylerViewNewestReplyList.add(play);
                        }
                        if (favorite != null && !favorite.isEmpty()) {
                            mRecylerViewNewestReplyList.add(favorite);
                        }
                    } else {
                        if (play != null && !play.isEmpty()) {
                            mRecylerViewNewestReplyList.add(play);
                        }
                        if (favorite != null && !favorite.isEmpty()) {
                            mRecylerViewNewestReplyList.add(favorite);
                        }
                    }

                    // Called before the avatar loads; it only needs the page fields and list set
                    // above.
                    FillInTheLayout();

                    //顶部头像
                    Picasso.with(TASUNActivity.this).load("http://media.example:8888/" + map.get("hdpurl")).placeholder(R.drawable.jiazaizhong).
                            error(R.drawable.jiazaishibai).into(circleImageView);

                    // The avatar was just requested from the reply's own hdpurl; a non-empty
                    // hdpurl in play, or in favorite when play is absent, starts a second load
                    // into the same view, and Picasso drops the earlier request for that target.
                    if (play != null && !play.isEmpty()) {
                        if (play.get("hdpurl") != null && !play.get("hdpurl").toString().isEmpty()) {
                            Picasso.with(TASUNActivity.this).load("http://media.example:8888/" + play.get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(circleImageView);
                        }
                    } else if (favorite != null && !favorite.isEmpty()) {
                        if (favorite.get("hdpurl") != null && !favorite.get("hdpurl").toString().isEmpty()) {
                            Picasso.with(TASUNActivity.this).load("http://media.example:8888/" + favorite.get("hdpurl")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(circleImageView);
                        }
                    }

                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    /**
     * 填充控件
     */
    private void FillInTheLayout() {
        // Page order is fixed: grjs text, then the list with scly and the voice view, then ptpj
        // text.
        myPublishFragment01 = MyTASUNActivityFragment01.newInstance(grjsmyPublishFragment);
        myPublishFragment02 = MyTASUNActivityFragment02.newInstance(mRecylerViewNewestReplyList, sclymyPublishFragment,getVoiceView());
        myPublishFragment03 = MyTASUNActivityFragment03.newInstance(ptpjmyPublishFragment);

        // Each call appends three more; fmList is not cleared in this class, so a second
        // successful reply yields six pages.
        fmList.add(myPublishFragment01);
        fmList.add(myPublishFragment02);
        fmList.add(myPublishFragment03);

        // getCount reads fmList.size(), so the new pages appear only after this call.
        postAdapter.notifyDataSetChanged();
    }

    /**
     *
     * @return null
     */
    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment is supplied; the content comes from the ViewPager pages instead.
        return null;
    }

    /**
     * @param dip dp转像素
     * @return 像素size
     */
    public int dip2px(int dip) {
        // Converts dp using the screen density, e.g. 40dp at density 2.0 gives 80px; the cast
        // truncates any fraction.
        DisplayMetrics ds = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,ds);
    }

    /**
     *
     * @param requestCode 请求code 处理
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the SDK, which reports through myListener, whenever the request
        // code is 11101 or the result is RESULT_OK.
        if (requestCode == 11101 || resultCode == RESULT_OK) {//因为这是采用腾讯官方的sdk,所以需要加11101的条件
            Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
        }
    }

    /**
     * 直接进行qq空间分享 空间好友
     *
     * @param fxbt  title
     * @param fxfbt summary
     * @param fxlj  targetUrl
     * @param fxtp  imageUrl
     */
    public void Qzone(String fxbt, String fxfbt, String fxlj, String fxtp) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);//分享成功后直接跳转到qq空间
        params.putString("title", fxbt);
        params.putString("summary", fxfbt);
        // fxlj is appended to the link base and fxtp after a double slash, e.g. fxtp "a.jpg" gives
        // ".../8888//a.jpg".
        params.putString("targetUrl", "http://media.example/cztC/" + fxlj);//需要跳转的链接
        params.putString("imageUrl", "http://media.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    /**
     * 直接进行QQ好友分享 调用QQ页面好友
     *
     * @param fxbt  title
     * @param fxfbt summary
     * @param fxlj  targetUrl
     * @param fxtp  imageUrl
     */
    public void onClickStoryQQ(String fxbt, String fxfbt, String fxlj, String fxtp) {
        // Same bundle as Qzone but without the "cflag" entry.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);
        params.putString("summary", fxfbt);
        params.putString("targetUrl", "http://media.example/cztC/" + fxlj);//需要跳转的链接
        params.putString("imageUrl", "http://media.example:8888//" + fxtp);
        doShareToQQ(params);
    }

    /**
     * QQ分享相关
     *
     * @param params
     */
    private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The Runnable is posted, so the share runs later on the main looper even when
                // this is called from it; a null mTencent1 skips sharing silently.
                if (null != mTencent1) {
                    mTencent1.shareToQQ(TASUNActivity.this, params, myListener);
                }
            }
        });
    }
    /**
     * ViewPager 页面适配器
     */
    public class PostAdapter extends FragmentPagerAdapter {
        /**
         * Pages come from the outer fmList, filled by FillInTheLayout.
         */
        public PostAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // The adapter calls getItem only when no fragment is already attached for the
            // position; attached ones are reused.
            return fmList.get(position);
        }
        @Override
        public int getCount() {
            return fmList.size();
        }
    }

    /**
     * Popup帮助类
     */
    class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {

        /**
         * The popup is placed relative to anchor, which is rl_activity here.
         */
        public ViolationPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            // Every clickable button in the layout is routed to this class's onClick.
            ViewGroup root = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(R.layout.pupipwindow_v35_violation, null);
            // Tapping the outer area closes the popup without sharing.
            root.findViewById(R.id.outlayout).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
            root.findViewById(R.id.QQ).setOnClickListener(this);
            root.findViewById(R.id.fenxiang_QQ).setOnClickListener(this);
            setContentView(root);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.outlayout:
                    dismiss();
                    break;
                case R.id.fenxiang_pengyouquan:
                    // WeChat shares need no storage check; they pass the current share fields
                    // straight through.
                    ss.WeChatShare("pengyouquan", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_weixin:
                    ss.WeChatShare("weixin", fxbt, fxfbt, fxlj, fxtp);
                    break;
                case R.id.fenxiang_QQ:
                    // The QQ buttons work only while external storage is mounted; otherwise the
                    // click just closes the popup.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        type = "QQ";
                        try {
                            // The dialog is shown and then cancelled as soon as Qzone returns;
                            // since doShareToQQ only posts the share, the cancel comes before the
                            // share itself runs.
                            dialog = new CustomDialog(TASUNActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Qzone(fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();
                    }
                    break;
                case R.id.QQ:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // R.id.QQ goes to onClickStoryQQ, while R.id.fenxiang_QQ above goes to
                        // Qzone.
                        type = "QQfriend";
                        try {
                            dialog = new CustomDialog(TASUNActivity.this, true);
                            dialog.setText(getString(R.string.jiazai)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onClickStoryQQ(fxbt, fxfbt, fxlj, fxtp);
                        dialog.cancel();

                    }
                    break;
                case R.id.popwindow_cancal:
                    dismiss();
                    break;
            }
            // Runs after every case, so any button press, share buttons included, closes the
            // popup.
            dismiss();
        }
    }

    /**
     * Shared by both QQ branches of the popup; it holds the most recent loading dialog.
     */
    private CustomDialog dialog;

    /**
     * 自定义第三方分享回调
     */
    public class ShareListener2 implements IUiListener {
        /**
         * Each callback only shows a short toast; the response and error details are not read.
         */
        @Override
        public void onCancel() {
            Toast.makeText(TASUNActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(TASUNActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(TASUNActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

}
