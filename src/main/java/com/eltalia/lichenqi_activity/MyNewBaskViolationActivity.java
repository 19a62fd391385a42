/*
 * Shows one traffic violation, taken as a serialized bean from the Intent, lets the user edit its
 * photo, and shares it as a WeChat web page or a QQ share. onCreate binds views, reads the Intent
 * extras, and posts requests for an invite code, per-plate statistics and promotion content. When
 * a screenshot path was passed, it also uploads a compressed copy of the screenshot. Every reply
 * comes back through Response, keyed by request path, and fills fields that the OK tap later uses
 * to build the share URL. The "flage" preference, cleared in onCreate, makes onResume and the
 * share step use the image path stored under "MaSaiKe_Image_URL".
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.EditImageActivity;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Ui.Main.adapter.StatisticalAdapter;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.common.ObservableScrollView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.WeiZhangBean;
import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.ShareIllegalInfo;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * The activity is its own click listener for the edit, video, back and OK views. It is also its
 * own scroll listener, but that listener is attached only after the first layout pass, once the
 * background height is known.
 */
public class MyNewBaskViolationActivity extends JsonActivity implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {

    /**
     * Picks a branch by the path the request was posted to. A state of "1" means success; any
     * other state shows the raw json as a toast. The casts assume data is a List of maps for the
     * promotion endpoint and a Map for the others.
     */
    @Override
    protected void Response(String json, Object data, String state, String msgId) {
        switch (msgId) {
            case tupianurl1:
                if (state.equals("1")) {
                    // A null or empty promotion list is ignored, so the views keep their layout
                    // defaults.
                    List<Map> props = (ArrayList<Map>) data;
                    if (props != null && !props.isEmpty()) {
                        initDate(props);
                    }
                } else {
                    UiUtils.getSingleToast(this, json);
                }
                break;
            case url:
                // The loading animation started in onCreate stops on whichever of the invite-code
                // or statistics replies arrives first; the second stop only repeats it.
                if (animationDrawable != null) {
                    // 停止动画
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                try {
                    if (state.equals("1")) {
                        HashMap map = (HashMap) data;
                        // This code becomes the yqm value in the share message built by
                        // queryShareIllegal, so it must arrive before the OK tap to be included.
                        invitecode = (String) map.get("code");
                        tv_Invite_code.setText(invitecode);

                    } else {
                        UiUtils.getSingleToast(this, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog opened by quertInvitecode is closed in finally, so it closes even
                    // if the cast above throws.
                    if (dialog != null)
                        dialog.cancel();
                }
                break;
            case url1:
                if (animationDrawable != null) {
                    // 停止动画
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                try {
                    if (state.equals("1")) {
                        HashMap map = (HashMap) data;
                        // Statistics rows sit under "wfdfldList"; a missing key leaves the list as
                        // it was, and a wrong type is caught and printed.
                        List<Map> props = (ArrayList<Map>) map.get("wfdfldList");
                        if (props != null) {
                            updateData(props);
                        }
                    } else {
                        UiUtils.getSingleToast(this, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "/wzcx/app/bjwztp.shtml":
                if (state.equals("1")) {
                    Map mapTpId = (Map) data;
                    // The uuid returned by the photo upload is kept in getString and sent as
                    // uuidReceive in the share message.
                    getString = mapTpId.get("uuid").toString();
                } else {
                    UiUtils.getSingleToast(this, json);
                }
                break;
        }
    }

    /**
     * 根据返回的宣传内容设置文字、图片和视频地址
     */
    private void initDate(List<Map> props) {
        // Each entry is dispatched by dtype: "01" sets the text, "02" loads an image from a server
        // path and "03" enables the video link. A later entry of the same dtype overwrites an
        // earlier one.
        for (Map<String, String> propagandaMap : props) {
            switch (propagandaMap.get("dtype")) {
                case "01":
                    tv_propaganda_statements.setText(propagandaMap.get("content"));
                    break;
                case "02":
                    iv_propaganda.setVisibility(View.VISIBLE);
                    try {
                        // The placeholder shows while loading and the error drawable shows on
                        // failure. The catch covers exceptions thrown at once: a null content
                        // makes toString throw, and the logo is loaded instead.
                        Picasso.with(this).load("http://app.example:8888/" + propagandaMap.get("content").toString())
                                .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_propaganda);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Picasso.with(this).load(R.drawable.about_logo).into(iv_propaganda);
                    }
                    break;
                case "03":
                    // Setting flag is what lets the tv_look tap pass videoURL to WebViewActivity;
                    // without a "03" entry the web view gets no url extra.
                    flag = true;
                    videoURL = propagandaMap.get("content");
                    tv_look.setText("查看视频");
                    break;
                default:
                    break;
            }
        }
    }

    private IWXAPI iwxapi;
    private Tencent mTencent;
    private TextView tv_look;

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static MyNewBaskViolationActivity act;
    /**
     * A random value from 0 to 99, drawn on each OK tap, that picks one of three title and summary
     * variants.
     */
    private int titleNumber;
    private String type;
    private String invitecode;
    private String userName;
    private WeiZhangBean.SurveilList vDetail;
    private String carNumber;
    private String URL;
    private String URL02;
    private String hpzl;
    /**
     * Comes from the "flag" extra and defaults to true. True means a screenshot path came in
     * "path"; it selects between the screenshot and the placeholder or logo flows throughout.
     */
    private boolean ViolationDetailActivityFlag;
    private Bitmap photo;
    private String violation_photo_URL;
    private TextView tv_user_name;
    private String mnickName;
    private TextView tv_illegal_address;
    private TextView tv_illegal_behavior;
    private TextView tv_punishment_money;
    private TextView tv_deduct_score;
    private ImageView iv_user_photo;
    private BitmapUtils mBitmapUtils;
    private TextView tv_time;
    private Button bt_edit_image;
    private ImageView iv_violation_photo;
    private TextView tv_same_people;
    private CustomDialog dialog;
    private TextView tv_Processing_enterprise;
    private TextView tv_Invite_code;
    private Intent mIntent;
    private ImageView iv_propaganda;
    private TextView tv_propaganda_statements;
    private boolean flag = false;
    private String videoURL;
    /**
     * These are the target dimensions handed to ImageUtil.comp when the uploaded screenshot is
     * compressed.
     */
    private int reqHeight = 400;
    private int reqWidth = 400;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private SharedPreferences preferences;
    private String nickName;
    private Bitmap mBitmap;
    private Bitmap thumbnailPhoto;
    private ArrayList<String> pics;
    /**
     * These paths are also case labels in Response. They compile there only because they are
     * static final Strings set from literals, so they must stay constant expressions.
     */
    private final static String url = "/userInfo/app/sendInviteCode.shtml";
    private final static String url1 = "/wzcx/app/querySurveilTj.shtml";
    private final static String tupianurl1 = "/wzcx/app/shareInfoPublishment.shtml";
    private String stringBitmap;
    private Map<String, String> map;
    private ListView mListViewAddress;
    StatisticalAdapter mAddressAdapter;
    /**
     * This handler is given to StatisticalAdapter and serves four codes. 666 shows a toast, 1 and
     * 2 set the header colour, and 3 scrolls to the top. It is created during construction, so it
     * runs on the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 666) {
                Toast.makeText(MyNewBaskViolationActivity.this, "暂时无法获取图片", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 2) {
                llBaseTitle.setBackgroundColor(Color.TRANSPARENT);
            } else if (msg.what == 1) {
                llBaseTitle.setBackgroundColor(Color.GREEN);
            } else if (msg.what == 3) {
                // Posting defers the scroll until pending layout has run, so fullScroll sees the
                // final content height.
                sv.post(new Runnable() {

                    @Override
                    public void run() {
                        sv.fullScroll(View.FOCUS_UP);
                        sv.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    };
    private List<Map<String, String>> list;
    private String destination;
    private static final String TAG = "TestPath";
    private String dzjcxh;
    private ObservableScrollView sv;
    /**
     * Scales a bitmap to the width of iv_propaganda while keeping its aspect ratio. For example,
     * an 800x400 source with a 600px view gives a ratio of 0.5 and a 600x300 result.
     */
    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            // The view must already be laid out. A zero width makes createScaledBitmap throw.
            int targetWidth = iv_propaganda.getWidth();

            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // Picasso requires the input to be recycled whenever a new bitmap is returned. The
            // input must not be recycled when it is the same object as the result.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            return "transformation" + " desiredWidth";
        }
    };
    private LinearLayout ll_bg;
    private int height;
    float alpha;
    String string;
    /**
     * The adapter holds this same list, so updateData changes it in place instead of replacing it.
     */
    List<Map> addressList = new ArrayList<>();
    private BaseLogic logic = new BaseLogic();

    /**
     * Returns null because the screen comes from setContentView in onCreate rather than from a
     * fragment.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    private String getString;

    /**
     * Receives QQ share callbacks. Cancel and success both close the activity, while an error
     * leaves it open so the user can try again.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onCancel() {
            Toast.makeText(MyNewBaskViolationActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(MyNewBaskViolationActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TestPath", "分享失败");
            Toast.makeText(MyNewBaskViolationActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

    }

    ShareListener myListener = new ShareListener();

    /**
     * Decodes the file at the given path. A missing file returns null. The stream is closed in
     * finally, and an IOException from close propagates to the caller.
     */
    public static Bitmap getLoacalBitmap(String url) throws IOException {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The animation starts before any request, so a reply can stop
        // it. "flage" is reset before initAct and onResume read it, and the views are bound before
        // initAct fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_violation);
        ExitUtil.getInstance().addActivity(MyNewBaskViolationActivity.this);

        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast requires xxanima_car to be an animation-list drawable; any other drawable type
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        // 从intent中获取v违章id
        dzjcxh = getIntent().getStringExtra("dzjcxh");


        pics = new ArrayList<String>();
        sv = (ObservableScrollView) findViewById(R.id.sv);
        sv.setVisibility(View.VISIBLE);
        act = MyNewBaskViolationActivity.this;
        iv_propaganda = (ImageView) findViewById(R.id.iv_propaganda);
        iv_propaganda.setVisibility(View.GONE);
        tv_propaganda_statements = (TextView) findViewById(R.id.tv_propaganda_statements);
        // 点击查看视屏
        tv_look = (TextView) findViewById(R.id.tv_look);
        tv_look.setOnClickListener(this);

        ShareUtil.putBoolean(MyNewBaskViolationActivity.this, "flage", false);
        // The app must be registered with the WeChat API before queryShareIllegal calls sendReq on
        // it.
        iwxapi = WXAPIFactory.createWXAPI(MyNewBaskViolationActivity.this, Constants.WX_APP_ID);
        iwxapi.registerApp(Constants.WX_APP_ID);
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getApplicationContext());
        // 得到布局最高度.
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ViewTreeObserver vto = ll_bg.getViewTreeObserver();
        // The listener removes itself, so it runs once. It stores the measured height that
        // onScrollChanged divides by, and it attaches the scroll listener only then, so no scroll
        // event arrives while height is still 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = ll_bg.getHeight(); // height is ready
                int width = ll_bg.getWidth();
                sv.setScrollViewListener(MyNewBaskViolationActivity.this);
            }
        });

        initAct();
        Car mCar = new Car();
        // The promotion request carries an empty Car body; its reply is handled by initDate.
        getJsonUtil().PostJson(this, tupianurl1, mCar);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 初始化Violation的控件。
     */
    private void initViolation() {
        // The adapter shares addressList and receives mHandler, so row events can post the codes
        // that mHandler handles.
        mListViewAddress = (ListView) findViewById(R.id.lv_address);
        mAddressAdapter = new StatisticalAdapter(this, addressList, mHandler);
        mListViewAddress.setAdapter(mAddressAdapter);
    }

    /**
     * Gives the ListView a fixed height equal to the sum of its rows, so every row shows inside
     * the outer scroll view. Each row is measured with unspecified specs, and one divider is added
     * per row. For example, three 60px rows with 1px dividers give 183.
     */
    public void setHeight(ListView list) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, list); //获取子项
                listItem.measure(0, 0); //计算子项的宽高
                totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount()));
            //listView.getDividerHeight()获取子项间分隔符的高度
            //params.height设置ListView完全显示需要的高度
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
            list.setLayoutParams(params);
        }
    }

    public void updateData(List<Map> data) {
        // The list is cleared first, so a null or empty input empties it, but the height and the
        // adapter refresh only happen for a non-empty input.
        addressList.clear();
        if (data != null && data.size() > 0) {
            addressList.addAll(data);
            setHeight(mListViewAddress);
            mAddressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享的时候查询邀请码
     */
    private void quertInvitecode() {
        // An existing dialog is reused rather than stacked. The invite-code branch of Response
        // closes it.
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new CustomDialog(this, true);
            dialog.setText(getString(R.string.jiazai)).show();
        }
        Car mCar = new Car();
        mCar.userid = ShareUtil.getString(this, "userid");
        getJsonUtil().PostJson(this, url, mCar);
    }

    /**
     * 查询违章统计
     */
    private void queryStatistical() {

        // carNumber and hpzl come from the Intent via obtainData, so this must run after
        // obtainData; null extras are posted as they are.
        Map map = new HashMap();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("hphm", carNumber);
        map.put("hpzl", hpzl);
        getJsonUtil().PostJson(this, url1, map);
    }

    /**
     * Applies promotion entries parsed with Jackson from a fixed reply shaped like the promotion
     * endpoint's. Unlike initDate, the "02" case only reveals the image view and loads nothing
     * into it.
     */
    private void initPropaganda() {
        try {
            dialog = new CustomDialog(this, true);
            dialog.setText(getString(R.string.jiazai)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = "{\n" +
                "    \"result\": [\n" +
                "        {\n" +
                "            \"content\": \"/files/pictures/8a8282c75bcdf401015bd10af1d50013.png\",\n" +
                "            \"dtype\": \"02\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"code\": \"1\",\n" +
                "    \"message\": \"正确返回\",\n" +
                "    \"error\": \"SUCCESS\"\n" +
                "}";
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = mapper.readValue(json, new TypeReference<Map<String, Object>>() {
            });
            // Jackson maps the JSON array to an ArrayList of LinkedHashMaps, which matches this
            // cast.
            list = (ArrayList<Map<String, String>>) map.get("result");
            if (list != null) {
                for (Map<String, String> propagandaMap : list) {
                    switch (propagandaMap.get("dtype")) {
                        case "01":
                            tv_propaganda_statements.setText(propagandaMap.get("content"));
                            break;
                        case "02":
                            iv_propaganda.setVisibility(View.VISIBLE);
                            break;
                        case "03":
                            flag = true;
                            videoURL = propagandaMap.get("content");
                            tv_look.setText("查看视频");
                        default:
                            break;
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The dialog is closed in finally, whether or not parsing succeeded.
            if (dialog != null)
                dialog.cancel();
        }

    }

    /****
     * 初始化方法
     ****/
    private void initAct() {
        // The views are bound before obtainData because loadTouxiang, called from it, writes into
        // iv_user_photo.
        tvBasetitleOK.setTextColor(getResources().getColor(R.color.gray_3));
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_illegal_address = (TextView) findViewById(R.id.tv_illegal_address);
        tv_illegal_behavior = (TextView) findViewById(R.id.tv_illegal_behavior);
        tv_punishment_money = (TextView) findViewById(R.id.tv_punishment_money);
        tv_deduct_score = (TextView) findViewById(R.id.tv_deduct_score);
        iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        bt_edit_image = (Button) findViewById(R.id.bt_edit_image);
        iv_violation_photo = (ImageView) findViewById(R.id.iv_violation_photo);
        tv_same_people = (TextView) findViewById(R.id.tv_same_people);
        tv_Processing_enterprise = (TextView) findViewById(R.id.tv_Processing_enterprise);
        tv_Invite_code = (TextView) findViewById(R.id.tv_Invite_code);

        mIntent = getIntent();
        // obtainData must run before the requests, which read carNumber, hpzl and vDetail.
        // initViolation must also run before a statistics reply reaches updateData, which uses the
        // list view and adapter.
        obtainData(mIntent);
        quertInvitecode();
        queryStatistical();
        initViolation();
        initUI();
        // The screenshot is uploaded only when the Intent supplied one.
        if (ViolationDetailActivityFlag) {
            getRemoteMsg();
        }
        bt_edit_image.setOnClickListener(this);
        llBasetitleBack.setOnClickListener(this);
        tvBasetitleOK.setOnClickListener(this);
    }

    /****
     * 初始化控件的方法.
     ***/
    private void initUI() {
        tvBasetitleOK.setText("确定");
        // The title follows the titleText extra. Any value other than the four shown leaves the
        // title unchanged.
        if ("weixin".equals(mIntent.getStringExtra("titleText"))) {
            tvBasetitleTitle.setText("分享微信好友");
        } else if ("pengyouquan".equals(mIntent.getStringExtra("titleText"))) {
            tvBasetitleTitle.setText("分享微信朋友圈");
        } else if ("QQ".equals(mIntent.getStringExtra("titleText"))) {
            tvBasetitleTitle.setText("分享QQ空间");
        } else if ("QQfriend".equals(mIntent.getStringExtra("titleText"))) {
            tvBasetitleTitle.setText("分享QQ好友");
        }
        mnickName = ShareUtil.getString(this, "nickName");
        Alog.e("昵称", "mnickName------" + mnickName);

        if (nickName != null) {
            tv_user_name.setText(mnickName);
        } else {
            tv_user_name.setText("");
        }

        // vDetail comes from getSerializableExtra; without a "vDetail" extra every getter below
        // throws NullPointerException.
        tv_illegal_address.setText(vDetail.getWfdz());
        tv_illegal_behavior.setText(vDetail.getWfxw());
        tv_punishment_money.setText("￥" + vDetail.getFkje());
        Alog.e("分享", "违章金额------vDetail.fkje------" + vDetail.getFkje() + "---------违章金额------vDetail.fkje2------" + vDetail.getFkje());
        tv_deduct_score.setText("" + vDetail.getWfjfs());

        tv_time.setText(vDetail.getWfrq() + " " + vDetail.getWfsj());
        tv_same_people.setText(vDetail.getXtwfrs());
        tv_Processing_enterprise.setText(vDetail.getCjjgmc());

        mBitmapUtils = new BitmapUtils(this);
        // With a screenshot, the image is shown from its path and that path is stored. Without
        // one, the placeholder path is stored, and the photo and edit button are hidden.
        if (ViolationDetailActivityFlag) {
            mBitmapUtils.display(iv_violation_photo, violation_photo_URL);
            ShareUtil.putString(MyNewBaskViolationActivity.this, "MaSaiKe_Image_URL",
                    violation_photo_URL);
        } else {
            Picasso.with(this).load(R.drawable.no_pic).into(iv_violation_photo);
            ShareUtil.putString(MyNewBaskViolationActivity.this, "MaSaiKe_Image_URL", local_file);
            iv_violation_photo.setVisibility(View.GONE);
            bt_edit_image.setVisibility(View.GONE);
        }
    }

    /*********************************
     * | 获取上个Activity传过来的Intent参数|
     ******************************/
    private void obtainData(Intent intent) {
        type = intent.getStringExtra("type");
        // A missing "flag" extra counts as true.
        ViolationDetailActivityFlag = intent.getBooleanExtra("flag", true);
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        userName = preferences.getString("username", "");
        vDetail = (WeiZhangBean.SurveilList) intent.getSerializableExtra("vDetail");
        // 车牌号
        carNumber = intent.getStringExtra("carNumber");
        // 号牌种类
        hpzl = intent.getStringExtra("hpzl");
        // 截图的图片地址
        violation_photo_URL = intent.getStringExtra("path");
        Alog.e("截图地址", "violation_photo_URL------------------" + violation_photo_URL);
        // The map is seeded with empty touxiang and nickname entries before it goes to
        // getDataMapByLocal; loadTouxiang reads touxiang from the map that call returns.
        map = new HashMap<String, String>();
        map.put("touxiang", "");
        map.put("nickname", "");
        map = logic.getDataMapByLocal(preferences, map);

        nickName = map.get("nickname");
        Log.e(TAG, "用户名！！！！！！！！" + nickName);

        loadTouxiang();
    }

    private void loadTouxiang() {
        // The avatar is chosen in priority order: a base64 touxiang from the map, then the default
        // car drawable when hdpurl is empty, then hdpurl loaded from the server.
        String hdpurl = ShareUtil.getString(this, "hdpurl");
        // A missing touxiang key also counts as non-empty here, because "".equals(null) is false.
        if (!"".equals(map.get("touxiang"))) {
            iv_user_photo.setImageBitmap(ImageUtil.base64ToBitmap(map.get("touxiang")));
        } else if (hdpurl == null || hdpurl.isEmpty()) {
            iv_user_photo.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.car_1));
        } else {
            Picasso.with(this).load("http://app.example:8888/" + hdpurl).into(iv_user_photo);
        }

    }

    /**
     * Builds the QQ share bundle; cflag 1 is set only for the "QQ" type. The title is picked by
     * titleNumber: a multiple of 3 gives the first text, another even number the second, and
     * anything else the third. For example, 6 gives the first, 4 the second and 5 the third.
     */
    private void Qzone(String type) {
        final Bundle params = new Bundle();
        if (type.equals("QQ")) {
            params.putInt("cflag", 1);
        }

        params.putInt("req_type", 1);
        params.putString("title",
                titleNumber % 3 == 0 ? "太可怕了！全市有" + vDetail.getXtwfrs() + "人在这里违章"
                        : titleNumber % 2 == 0 ? "朋友们帮我看看我真的违章了吗?" : "积分可以抵扣罚款，你知道吗?");
        params.putString(
                "summary",
                titleNumber % 3 == 0 ? "这里你中招过吗?" : titleNumber % 2 == 0 ? "这个违章太坑了，扣了我" + vDetail.getWfjfs()
                        + "分" + vDetail.getFkje() + "元 ? " : "30秒实时处理违章就用车主通");
        // URL must already be set by queryShareIllegal, which is the only caller of this method in
        // the flow.
        params.putString("targetUrl", URL);
        Log.e("TestPath", "分享URL" + URL);
        if (ViolationDetailActivityFlag) {
            params.putString("imageUrl", violation_photo_URL);
        } else {
            params.putString("imageUrl",
                    "http://app.example:8888//czt/photo2/czt_logo200.png");
        }
        // The loading dialog from the OK tap is closed before control passes to the QQ SDK.
        if (dialog != null)
            dialog.cancel();
        mTencent.shareToQQ(MyNewBaskViolationActivity.this, params, myListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101为QQ分享的请求码
        if (requestCode == 11101) {
            // Results are forwarded to the SDK only on RESULT_OK, so a cancelled QQ activity never
            // reaches ShareListener.onCancel through this path. super is always called.
            if (resultCode == RESULT_OK) {
                Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 修改透明度

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Fades the root background in as the page scrolls, from alpha 0 at the top to 242 at the
        // background's height. For example, with height 400 and y 100, scale is 0.25 and alpha is
        // 60. Past that height the last alpha is kept.
        if (y <= height) {
            float scale = (float) y / height;
            alpha = (242.0F * scale);
            llBaseTitle.getRootView().setBackgroundColor(Color.argb((int) alpha, 246, 246, 247));
        }
    }

    /**
     * Evaluated once at construction. saveMyBitmap writes the "no_pic" image to this same path,
     * and the edit flow passes it on.
     */
    private String local_file = "/" + Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/CZT_img/no_pic.png";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_edit_image:// 编辑图片
                // With a screenshot, the editor gets its path and the violation id.
                if (ViolationDetailActivityFlag) {
                    Intent intent = new Intent();
                    intent.putExtra("path", violation_photo_URL);
                    intent.putExtra("dzjcxh", vDetail.getDzjcxh());
                    intent.setClass(this, EditImageActivity.class);
                    this.startActivity(intent);
                } else {

                    try {
                        Log.e(TAG, "创建文件出异常1" + local_file);
                        Intent intent = new Intent();
                        // On the first edit without a screenshot, the no_pic drawable is written
                        // to local_file so the editor has a file to open. Once "flage" is set, the
                        // stored edited path is reused instead.
                        if (!ShareUtil.getBoolean(MyNewBaskViolationActivity.this, "flage")) {
                            BitmapDrawable draw = (BitmapDrawable) MyNewBaskViolationActivity.this
                                    .getResources().getDrawable(R.drawable.no_pic);
                            Bitmap mBitmap = BitmapFactory.decodeResource(MyNewBaskViolationActivity.this.getResources(), R.drawable.no_pic);
                            saveMyBitmap("no_pic", mBitmap);
                            intent.putExtra("path", local_file);
                            // The bitmap is recycled only after saveMyBitmap has finished
                            // compressing it.
                            mBitmap.recycle();
                        } else {
                            Log.e(TAG, "再次编辑"
                                    + ShareUtil.getString(MyNewBaskViolationActivity.this,
                                    "MaSaiKe_Image_URL"));
                            intent.putExtra("path", ShareUtil.getString(
                                    MyNewBaskViolationActivity.this, "MaSaiKe_Image_URL"));
                        }
                        intent.putExtra("dzjcxh", vDetail.getDzjcxh());
                        intent.setClass(MyNewBaskViolationActivity.this, EditImageActivity.class);
                        MyNewBaskViolationActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "创建文件出异常");
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_look:// 查看广告视频
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("flag2", true);
                if (flag) {
                    intent1.putExtra("url", videoURL);
                }
                startActivity(intent1);
                break;
            case R.id.ll_basetitle_back:
                finish();
                break;
            case R.id.tv_basetitle_ok:
                // nextInt(100) returns 0 to 99; Qzone and queryShareIllegal both read this value.
                titleNumber = new Random().nextInt(100);
                try {
                    dialog = new CustomDialog(this, true);
                    dialog.setText(getString(R.string.jiazai)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShareIllegalInfo shareIllegalInfo = new ShareIllegalInfo();
                shareIllegalInfo.username = userName;
                shareIllegalInfo.dzjcxh = vDetail.getDzjcxh();
                shareIllegalInfo.hpzl = hpzl;
                shareIllegalInfo.hphm = carNumber;
                shareIllegalInfo.inviteCode = invitecode;
                if ("pengyouquan".equals(type)) {
                    shareIllegalInfo.destination = "微信朋友圈";
                } else if ("weixin".equals(type)) {
                    shareIllegalInfo.destination = "微信好友";
                } else if ("QQ".equals(type)) {
                    shareIllegalInfo.destination = "QQ空间";
                } else if ("QQ好友".equals(type)) {
                    shareIllegalInfo.destination = "QQ好友";
                }
                if (ViolationDetailActivityFlag) {

                    // The screenshot is downscaled through ImageUtil.getimage and base64-encoded
                    // for the pics array.
                    Bitmap bitmap = ImageUtil.getimage(violation_photo_URL, 0, 800, 800);

                    stringBitmap = ImageUtil.bitmapToBase64("", bitmap);

                } else {
                    if (ShareUtil.getBoolean(MyNewBaskViolationActivity.this, "flage")) {
                        mBitmap = ImageUtil.getimage(violation_photo_URL, 0, 800, 800);
                        Log.e(TAG, "if点击后获取的no_pic.png" + violation_photo_URL);
                        stringBitmap = ImageUtil.bitmapToBase64("", mBitmap);
                        Log.e(TAG, "if点击后获取的Base64" + stringBitmap);
                    } else {
                        BitmapDrawable draw = (BitmapDrawable) MyNewBaskViolationActivity.this
                                .getResources().getDrawable(R.drawable.czt_logo200);
                        // mBitmap is set here because queryShareIllegal's non-screenshot branch
                        // scales it into the WeChat thumbnail; the OK tap is what provides it.
                        mBitmap = draw.getBitmap();
                        Log.e(TAG, "else点击后获取的no_pic.png" + mBitmap);
                        stringBitmap = ImageUtil.bitmapToBase64("", mBitmap);
                        Log.e(TAG, "else点击后获取的Base64" + stringBitmap);
                        stringBitmap = null;
                    }

                }
                // The array always has one element, which is null whenever stringBitmap ends up
                // null.
                String[] picArray = new String[]{stringBitmap};
                shareIllegalInfo.pics = picArray;
                Log.e(TAG, "分享出去掉接口的bean类的图片：" + shareIllegalInfo.pics);
                // The share runs before finish, so the message and SDK calls are issued while the
                // activity is still alive.
                queryShareIllegal();
                this.finish();
                break;
        }
    }

    /****
     * 分享到朋友圈或者分给好友的执行方法
     ****/
    public void queryShareIllegal() {
        String shareMsg = "{'dzjcxh':'" + vDetail.getDzjcxh() +
                "','hphm':'" + carNumber +
                "','hpzl':'" + hpzl +
                "','yqm':'" + invitecode +
                "','userId':'" + ShareUtil.getString(this, "userid") +
                "','uuidReceive':'" + ("".equals(getString) ? 0 : getString) + "'" +
                "}";
        Alog.e("分享", "URLmsg-------" + shareMsg);
        try {
            shareMsg = URLEncoder.encode(shareMsg, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        URL = "http://app.example/cztC/wzcx/cztWzShare.shtml?ostype=android&uuid=00000000-0000-0000-0000-000000000000&msg=" + shareMsg;

        Alog.e("分享", "URL--------" + URL);
        Alog.e("分享", "违章人数-------" + vDetail.getXtwfrs());

        // WeChat types send a webpage message and QQ types go through Qzone; any other type sends
        // nothing.
        if ("weixin".equals(type) || "pengyouquan".equals(type)) {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = URL;
            final WXMediaMessage mWXMediaMessage = new WXMediaMessage(webpage);
            // 判断逻辑
            mWXMediaMessage.title = titleNumber % 3 == 1 ? "太可怕了！全市有" + vDetail.getXtwfrs()
                    + "人在这里违章" : titleNumber % 2 == 1 ? "朋友们帮我看看我真的违章了吗?"
                    : "积分可以抵扣罚款，你知道吗?";
            mWXMediaMessage.description = titleNumber % 3 == 1 ? "这里你中招过吗?"
                    : titleNumber % 2 == 1 ? "这个违章太坑了，扣了我" + vDetail.getWfjfs() + "分"
                    + vDetail.getFkje() + "元 ? " : "30秒实时处理违章就用车主通";
            if (ViolationDetailActivityFlag) {
                // decodeFile returns null for an unreadable path, and scaling would then throw, so
                // this branch needs the screenshot file to exist. Both bitmaps are recycled once
                // the bytes are taken.
                Bitmap thumbit = BitmapFactory.decodeFile(violation_photo_URL);
                Bitmap thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
                mWXMediaMessage.thumbData = ImageUtil.bmpToByteArray(thumb, true);
                thumbit.recycle();
                thumb.recycle();
            } else {
                Log.e(TAG, "分享时设置图片的Base64" + mBitmap);
                Bitmap thumb = Bitmap.createScaledBitmap(mBitmap, 100, 100, true);
                mWXMediaMessage.thumbData = ImageUtil.bmpToByteArray(thumb, true);
                thumb.recycle();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = mWXMediaMessage;
            // Moments use WXSceneTimeline and a chat uses WXSceneSession.
            if ("pengyouquan".equals(type))
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            else if ("weixin".equals(type))
                req.scene = SendMessageToWX.Req.WXSceneSession;
            if (dialog != null)
                dialog.cancel();
            iwxapi.sendReq(req);
        } else if ("QQ".equals(type)) {
            Qzone("QQ");
        } else if ("QQfriend".equals(type)) {
            Qzone("QQfriend");
        }
    }

    /*** 将Bitmap存入本地的方法 ***********/
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {

        File f = new File("/" + Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/CZT_img/" + bitName + ".png");
        FileOutputStream fOut = null;
        try {
            f.getParentFile().mkdirs();
            f.createNewFile();
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flush and close sit in separate try blocks, so a failed flush still lets close be
        // attempted.
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*** 生成微信请求的transaction标识：类型加当前时间 ********/
    private String buildTransaction(String msgType) {

        // The time suffix makes each id distinct per millisecond. For example, "webpage" at 12345
        // ms gives "webpage12345", and a null type gives just "12345".
        return msgType == null ? String.valueOf(System.currentTimeMillis()) : msgType
                + System.currentTimeMillis();
    }

    /**
     * Uploads the screenshot along with the share destination taken from titleText. The dzjcxh
     * sent comes from the Intent extra, not from vDetail. The uuid in the reply feeds the share
     * message.
     */
    private void getRemoteMsg() {
        if ("weixin".equals(mIntent.getStringExtra("titleText"))) {
            destination = "微信好友";
        } else if ("pengyouquan".equals(mIntent.getStringExtra("titleText"))) {
            destination = "微信朋友圈";
        } else if ("QQ".equals(mIntent.getStringExtra("titleText"))) {
            destination = "QQ空间";
        } else if ("QQfriend".equals(mIntent.getStringExtra("titleText"))) {
            destination = "QQ好友";
        }

        try {
            photo = getLoacalBitmap(getIntent().getStringExtra("path"));
            // The photo is compressed with a quality of 45 and target dimensions of reqWidth by
            // reqHeight, both 400, before base64 encoding.
            thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
            // Both branches leave pics with exactly one element, because the list is either empty
            // or cleared first.
            if (pics != null && !pics.isEmpty()) {
                pics.clear();
                pics.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));
            } else {
                pics.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding threw an IOException, pics may still be empty, and the request is posted
        // anyway.
        Map params = new HashMap();
        params.put("dzjcxh", dzjcxh);
        params.put("pics", pics);
        params.put("destination", destination);
        getJsonUtil().PostJson(this, "/wzcx/app/bjwztp.shtml", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()方法执行>>>>>>>>" + ShareUtil.getBoolean(this, "flage"));
        // When an edited image exists, its stored path replaces violation_photo_URL. The share
        // step and the WeChat thumbnail then use the edited image. mBitmapUtils is already set by
        // initUI during onCreate.
        if (ShareUtil.getBoolean(MyNewBaskViolationActivity.this, "flage")) {
            String Url = ShareUtil.getString(MyNewBaskViolationActivity.this,
                    "MaSaiKe_Image_URL");
            Log.e(TAG, "onResume()中的图路径>>>>>>>>" + Url);
            violation_photo_URL = Url;
            mBitmapUtils.display(iv_violation_photo, Url);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
