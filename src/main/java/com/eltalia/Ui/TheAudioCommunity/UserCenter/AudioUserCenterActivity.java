/*
 * Shows a community user's profile page in one of two layouts, owner or visitor, chosen by
 * comparing the logged-in user id with the visited user id. Both ids are set in handleIntent and
 * then read by initView, initData and JudgeYourself. PostList sends the two ids to the
 * personal-center endpoint, and Response fills the head image, cover, nickname, level, type badge,
 * follow state and medal strip from the returned map. The owner can tap the cover to take or pick
 * a photo. That image goes through request code 1 or 2, then the clip screen on request code 3,
 * and is uploaded as Base64 to the update endpoint. A successful upload calls PostList again to
 * reload the page.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.QuestRewardsActivity;
import com.eltalia.Ui.Main.topic.ParticipateInTheSubjectActivity;
import com.eltalia.Ui.community.activity.DataWebViewActivity;
import com.eltalia.Ui.community.userdata.MyMedalDetailActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.eltalia.lichenqi_activity.photo_caijian.PhotoClipActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */

public class AudioUserCenterActivity extends JsonActivity {

    /**
     * 声明控件
     */
    private CircleImageView iv_head;
    private ImageView iv_light_logo;
    private ImageView iv_back_user_data;
    private TextView tv_nickname;
    private ImageView iv_level;
    private ImageView iv_usertype;
    private TextView tv_brand;
    private TextView tv_model;
    /**
     * Divider between the brand and model texts; it is shown or hidden together with tv_brand and
     * tv_model, and only the owner view shows them.
     */
    private View brand_model_line;
    private RecyclerView user_data_recyclerView;
    private RecyclerView user_tribal_recyclerView;
    private ImageView imageView5;//主页封皮
    private RelativeLayout rl_member;
    private LinearLayout ll_tobe_like;
    private TextView tv_instruction;//成为会员说明
    private TextView tv_attention;//关注
    private TextView tv_send_msg;//发信息布局
    View view_line_me_or_he;//分割线 只有本人访问才显示


    /**
     * 个人资料展示列表
     */
    private List userDataList = new ArrayList();
    /**
     * Rows of the second list. initData adds two rows for the owner and one for a visitor, and the
     * click handlers switch on row position, so row order must match those handlers.
     */
    private List myTribeList = new ArrayList();
    //适配器
    private UserDataAdapter userDataAdapter;
    /**
     * Same adapter class as userDataAdapter, backed by myTribeList; each adapter holds the list
     * instance it was given in initView, so rows appended later show up in the same list.
     */
    private UserDataAdapter myTribeAdapter;
    private LinearLayoutManager userDataManager;
    private LinearLayoutManager tribeRecyclerViewManager;

    /**
     *Fragment
     */
    AuUserCenter_Sencode_Fragment sencode_fragment;

    /**
     * Logged-in user's id, read again from ShareUtil on every handleIntent call.
     */
    private String userid;
    /**
     * Visited user's id from the "djuserid" extra; it is filled only while still null, so a later
     * intent does not replace it.
     */
    private String djuserid;
    /**
     * Like djuserid, these are set from their intent extras only when still null.
     */
    private String nickname;
    private String hdurl;
    private String sfdr;
    private int personType;

    /**
     * 勋章集合
     */
    private List medalDataList = new ArrayList();
    /**
     * Runs parallel to medalDataList: both are cleared and appended together in Response, so index
     * i in each refers to the same medal and the click handler can look up the id by position.
     */
    private ArrayList<String> medalsId = new ArrayList();
    private RecyclerView medal_recyclerView;
    private MedalRecyclerViewAdapter medalRecyclerViewAdapter;
    private LinearLayoutManager medalRcyclerViewManager;

    /**
     * Set to the current activity in onCreate, so other classes can reach the open page through
     * this static field.
     */
    public static AudioUserCenterActivity instance = null;

    /**
     * Used both as the request path and as a case label in Response, so it must stay a
     * compile-time constant.
     */
    private static final String USER_CENTER_URL = "/personal/app/personalCenter.shtml";
    /**
     * Data map from the latest successful personal-center response.
     */
    HashMap map_data;

    /**
     * Each successful response is merged in with putAll, so a key missing from a later response
     * keeps its earlier value.
     */
    private Map dataMap = new HashMap();
    //修改封皮
    private static final String UPDATE_URL = "/personal/app/updateVoiceInfo.shtml";

    /**
     * Upload parameters; UpdatePostList builds a new map on every call.
     */
    private HashMap<String, Object> map;
    /**
     * Cover path from the latest response, or null while the default cover is shown.
     */
    private String backImg = null;//封面照片存放路径

    //拍摄封皮信息部分
    private static final String IMAGE_FILE_NAME = "paizhao.png";//修改封皮
    /**
     * File the camera writes into. takePhoto sets it to a timestamped file and the camera
     * permission callback sets it to the fixed IMAGE_FILE_NAME; request code 1 in onActivityResult
     * reads its path.
     */
    File currentImageFile;

    /**
     * Nickname and head path from the latest response, passed on to the chat screen; both stay
     * null until a response arrives.
     */
    String nichen;
    String touxiang;
    /**
     * Clipped cover image decoded from the clip screen's result; UpdatePostList encodes it for
     * upload.
     */
    private Bitmap photo;

    @Override
    protected BaseFragment getFirstFragment() {
        // No start fragment is given; the second-part fragment is added only for the owner, in
        // initFragment.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_user_center);
        setTitleText("个人中心");
        // Overwritten on every creation, so the static field points at the newest instance.
        instance = this;
        // Reads the "istosy" extra into a field this class does not declare; it is false when the
        // extra is absent.
        istosy = getIntent().getBooleanExtra("istosy", false);
        // Views and adapters must exist before any response arrives, because Response writes
        // straight into them.
        initView();
        // Only the owner gets the second-part fragment; a visitor's container stays empty.
        if (JudgeYourself()){
            initFragment();
        }
        // Loads the profile data; the result arrives in Response under USER_CENTER_URL.
        PostList();
        // Adds the fixed menu rows to the list instances the adapters already hold from initView.
        initData();
    }

    private void initFragment() {
        // Created only once, so a repeated call adds the same fragment instance again.
        if (sencode_fragment == null) sencode_fragment = new AuUserCenter_Sencode_Fragment();
        addFragment(sencode_fragment);
    }

    @Override
    protected int getFragmentContentId() {
        // Container view that addFragment places fragments in.
        return R.id.audiousersencode_fragment;
    }

    private void initData() {
        // With either id null, no rows are added and both menu lists stay empty.
        if (userid != null && djuserid != null) {
            // Owner gets four info rows (posts, comments, fans, collection) and two tribe rows
            // (topics, Q&A); the click handlers in initView depend on exactly this order.
            if (userid.equals(djuserid)) {
                HashMap<String, Object> userMap = new HashMap<>();
                userMap.put("icon", R.drawable.icon_user_center_post);
                userMap.put("instruction", "我的发帖");
                userDataList.add(userMap);
                HashMap<String, Object> userMap1 = new HashMap<>();
                userMap1.put("icon", R.drawable.icon_user_center_commentaries);
                userMap1.put("instruction", "我的评论");
                userDataList.add(userMap1);
                HashMap<String, Object> userMap2 = new HashMap<>();
                userMap2.put("icon", R.drawable.icon_user_center_fans);
                userMap2.put("instruction", "我的粉丝");
                userDataList.add(userMap2);
                //收藏
                HashMap<String, Object> userMap3 = new HashMap<>();
                userMap3.put("icon", R.drawable.wodecollect);
                userMap3.put("instruction", "我的收藏");
                userDataList.add(userMap3);

                //我的部落
                HashMap<String, Object> tribeMap1 = new HashMap<>();
                tribeMap1.put("icon", R.drawable.icon_user_center_take_in_topic);
                tribeMap1.put("instruction", "参与话题");
                myTribeList.add(tribeMap1);
                HashMap<String, Object> tribeMap2 = new HashMap<>();
                tribeMap2.put("icon", R.drawable.icon_user_center_take_in_answer);
                tribeMap2.put("instruction", "参与问答");
                myTribeList.add(tribeMap2);
            } else {
                // A visitor gets one info row (their posts) and one tribe row (their collection),
                // both at position 0.
                HashMap<String, Object> userMap = new HashMap<>();
                userMap.put("icon", R.drawable.icon_user_center_post);
                userMap.put("instruction", "他的发帖");
                userDataList.add(userMap);
                HashMap<String, Object> tribeMap1 = new HashMap<>();
                tribeMap1.put("icon", R.drawable.icon_user_center_others_collect);
                tribeMap1.put("instruction", "他的收藏");
                myTribeList.add(tribeMap1);
            }
        }
    }

    /**
     * Sends the logged-in and visited ids. It is called from onCreate, onRestart and after a
     * successful cover upload, so the page reloads each time.
     */
    private void PostList() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("djuserid", djuserid);
        getJsonUtil().PostJson(this, USER_CENTER_URL, map);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each of these three fields keeps the first non-null value it received.
        if (djuserid == null) {
            djuserid = intent.getStringExtra("djuserid");
        }
        if (nickname == null) {
            nickname = intent.getStringExtra("nickname");
        }
        if (hdurl == null) {
            hdurl = intent.getStringExtra("hdurl");
        }
        // userid is not null-guarded like the others, so every call re-reads the stored login id.
        userid = ShareUtil.getString(this, "userid");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Dispatches on the request path; each branch handles one of the three endpoints this
        // activity posts to.
        switch (url) {
            //个人中心信息网络请求结果
            case USER_CENTER_URL:
                // Code "1" means success; any other code only shows a network-error toast and
                // leaves the views unchanged.
                if ("1".equals(code)) {
                    if (obj != null) {
                        map_data = (HashMap) obj;
                        GsonUtil.GsonString(obj);
                        // Merged before the fields below are read, so dataMap always has at least
                        // the keys of the latest response.
                        dataMap.putAll(map_data);
                        touxiang = map_data.get("hdpurl").toString();
                        nichen = map_data.get("nickname").toString();
                        //设置头像
                        Picasso.with(this).load("http://img.example:8888/"+map_data.get("hdpurl")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(iv_head);
                        //显示背景
                        if (map_data.get("zxtp") != null && !("" + map_data.get("zxtp")).isEmpty() && ("" + map_data.get("zxtp")).length() > 0) {
                            Log.i("onBitmapLoaded", "网络图片");
                            Picasso.with(this).load("http://img.example:8888/"+map_data.get("zxtp")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageView5);
                            backImg = "" + map_data.get("zxtp");
                        }else{
                            backImg = null;
                            Log.i("onBitmapLoaded", "默认图片");
                            imageView5.setImageResource(R.drawable.user_data_home_page);
                        }

                        // Light logo is shown when "rzclsl" is positive: a value of 2 shows it, 0
                        // hides it.
                        Integer rzclsl = (Integer) map_data.get("rzclsl");
                        if (rzclsl > 0) {
                            iv_light_logo.setVisibility(View.VISIBLE);
                        } else {
                            iv_light_logo.setVisibility(View.GONE);
                        }
                        tv_nickname.setText((String) map_data.get("nickname"));
                        // Only the owner sees the "xxz" value and the level; a visitor gets all
                        // three related views hidden.
                        if (JudgeYourself()) {
                            tv_brand.setVisibility(View.VISIBLE);
                            tv_model.setVisibility(View.VISIBLE);
                            brand_model_line.setVisibility(View.VISIBLE);
                            tv_brand.setText("芯芯值：" + map_data.get("xxz"));
                            levelLogic((Integer) map_data.get("rank"));
                        } else {
                            tv_brand.setVisibility(View.GONE);
                            tv_model.setVisibility(View.GONE);
                            brand_model_line.setVisibility(View.GONE);
                        }
                        // Normalises the user type to a string: a missing key, an empty value or
                        // "null" (which String.valueOf gives for a null value) all become "0".
                        String userType;
                        if (!map_data.containsKey("userType")) {
                            userType = "0";
                        } else {
                            userType = String.valueOf(map_data.get("userType"));
                            if (userType == null || "".equals(userType) || "null".equals(userType)) {
                                userType = "0";
                            }
                        }
                        // An integer 3, for example, becomes "3" and loads bz_tab; only 1, 3 and 5
                        // have badges, and any other value hides the badge view.
                        switch (userType) {
                            case "1":
                                Glide.with(getApplicationContext()).load(R.drawable.sj_tab).into(iv_usertype);
                                break;
                            case "3":
                                Glide.with(getApplicationContext()).load(R.drawable.bz_tab).into(iv_usertype);
                                break;
                            case "5":
                                Glide.with(getApplicationContext()).load(R.drawable.gf_tab).into(iv_usertype);
                                break;
                            default:
                                iv_usertype.setVisibility(View.GONE);
                                break;
                        }
                        //关注判断
                        if ("1".equals("" + map_data.get("dqsfgz"))) {
                            tv_attention.setText("+关注");
                        } else if ("2".equals("" + map_data.get("dqsfgz"))) {
                            tv_attention.setText("已关注");
                        }
                        //勋章集合
                        medalDataList.clear();
                        medalsId.clear();
                        // Earned medals come first and use the "xztpdj" image. Entries whose
                        // "xzdl" is one of the three listed codes are skipped, and each kept entry
                        // adds one image and one id so the two lists stay index-aligned.
                        if (map_data.get("medalUserList") != null) {
                            ArrayList<HashMap<String, String>> medalUserList = (ArrayList<HashMap<String, String>>) map_data.get("medalUserList");
                            for (int i = 0; i < medalUserList.size(); i++) {
                                if (medalUserList.get(i).get("xzdl").equals("RQKR") || medalUserList.get(i).get("xzdl").equals("ZQDN") || medalUserList.get(i).get("xzdl").equals("GLDR")) {

                                } else {
                                    String xztpdj = medalUserList.get(i).get("xztpdj");
                                    medalDataList.add(xztpdj);
                                    String xzid = medalUserList.get(i).get("xzid");
                                    medalsId.add(xzid);
                                }
                            }
                        }
                        // Entries of "medalList" follow the earned ones and use the "xztphs"
                        // image, with the same three "xzdl" codes left out.
                        if (map_data.get("medalList") != null) {
                            ArrayList<HashMap<String, String>> medalList = (ArrayList<HashMap<String, String>>) map_data.get("medalList");
                            for (int i = 0; i < medalList.size(); i++) {
                                if (medalList.get(i).get("xzdl").equals("RQKR") || medalList.get(i).get("xzdl").equals("ZQDN") || medalList.get(i).get("xzdl").equals("GLDR")) {

                                } else {
                                    String xztphs = medalList.get(i).get("xztphs");
                                    medalDataList.add(xztphs);
                                    String xzid = medalList.get(i).get("xzid");
                                    medalsId.add(xzid);
                                }
                            }
                        }
                        // Notifies once after both loops, so the strip redraws with the full
                        // rebuilt list.
                        medalRecyclerViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtils.getSingleToast(this, "本地网络异常");
                }
                break;
            // Follow toggle result: on success the server message is shown and the returned "gzzt"
            // decides the button text, "ygz" giving the followed label and anything else the
            // follow label.
            case "/topicuser/app/follow.shtml":
                if (code.equals("1")) {
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        if (jsonObject.getString("gzzt").equals("ygz")) {

                            tv_attention.setText("已关注");
                        } else {
                            tv_attention.setText("+关注");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This broadcast is sent after any successful toggle, even if the JSON parse
                    // above failed, so other screens listening for the action can refresh their
                    // follow state.
                    Intent intent = new Intent();
                    intent.setAction("cn.refreshGZ.action");
                    sendBroadcast(intent);

                } else {
                    // On failure the server's message is shown as a plain toast and the button
                    // text stays as it was.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                break;

            //修改封皮图信息网络请求结果
            case UPDATE_URL:
                // After a successful cover upload, the profile is fetched again so the new cover
                // comes from the server response.
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(this, "修改成功");
                    //刷新个人信息
                    PostList();
                } else {
                    UiUtils.getSingleToast(this, "修改失败");
                }
                break;
        }
    }

    /**
     * Looks up all views and wires listeners; the layout and the handlers it installs depend on
     * JudgeYourself, so both ids must be set first.
     */
    private void initView() {
        view_line_me_or_he =findViewById(R.id.view_line_me_or_he);

        iv_back_user_data = (ImageView) findViewById(R.id.iv_back_user_data);
        iv_back_user_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_light_logo = (ImageView) findViewById(R.id.iv_light_logo);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        iv_usertype = (ImageView) findViewById(R.id.iv_usertype);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_model = (TextView) findViewById(R.id.tv_model);
        brand_model_line = findViewById(R.id.brand_model_line);
        ll_tobe_like = (LinearLayout) findViewById(R.id.ll_tobe_like);
        rl_member = (RelativeLayout) findViewById(R.id.rl_member);
        tv_instruction = (TextView) findViewById(R.id.tv_instruction);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);


        imageView5 = (ImageView) findViewById(R.id.imageView5);


        // Owner view shows the member and like blocks, hides the follow button and makes the cover
        // tappable; visitor view reverses this and leaves the cover without a listener.
        if (JudgeYourself()) {
            ll_tobe_like.setVisibility(View.VISIBLE);
            rl_member.setVisibility(View.VISIBLE);
            tv_attention.setVisibility(View.GONE);
            imageView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initPopupWindowCamera();
                }
            });
        } else {
            ll_tobe_like.setVisibility(View.GONE);
            rl_member.setVisibility(View.GONE);
            tv_attention.setVisibility(View.VISIBLE);
        }

        medal_recyclerView = (RecyclerView) findViewById(R.id.medal_recyclerView);
        // Medals scroll horizontally; the other two lists use the default vertical layout.
        medalRcyclerViewManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        medalRecyclerViewAdapter = new MedalRecyclerViewAdapter(this, medalDataList);
        medal_recyclerView.setLayoutManager(medalRcyclerViewManager);
        medal_recyclerView.setAdapter(medalRecyclerViewAdapter);
        medalRecyclerViewAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            /**
             * 勋章点击回调事件
             *
             * @param view
             * @param position
             */
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AudioUserCenterActivity.this, MyMedalDetailActivity.class);
                // Looks up the id by position in medalsId, which Response fills in step with
                // medalDataList.
                intent.putExtra("medalId", "" + medalsId.get(position));
                // Medal detail gets "0" when viewing one's own medals and "1" for someone else's.
                if (JudgeYourself()) {
                    intent.putExtra("medaltype", "0");
                } else {
                    intent.putExtra("medaltype", "1");
                }
                startActivity(intent);
            }
        });

        user_data_recyclerView = (RecyclerView) findViewById(R.id.user_data_recyclerView);
        userDataManager = new LinearLayoutManager(this);
        userDataAdapter = new UserDataAdapter(this, userDataList);
        user_data_recyclerView.setLayoutManager(userDataManager);
        user_data_recyclerView.setAdapter(userDataAdapter);

        user_tribal_recyclerView = (RecyclerView) findViewById(R.id.user_tribal_recyclerView);
        tribeRecyclerViewManager = new LinearLayoutManager(this);
        myTribeAdapter = new UserDataAdapter(this, myTribeList);
        user_tribal_recyclerView.setLayoutManager(tribeRecyclerViewManager);
        user_tribal_recyclerView.setAdapter(myTribeAdapter);

        // Listeners are chosen once, at view setup; positions must match the row order initData
        // uses for the same identity.
        if (JudgeYourself()) {
            //我的信息的点击事件
            userDataAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    switch (position) {
                        // Position 0 opens posts, 1 comments, 2 the fans web page (types "wdfs"),
                        // 3 the collection; each except comments gets the visited id.
                        case 0:
                            intent.setClass(AudioUserCenterActivity.this, MyPostingActivity.class);
                            intent.putExtra("djuserid", djuserid);

                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(AudioUserCenterActivity.this, MyCommentariesActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(AudioUserCenterActivity.this, DataWebViewActivity.class);
                            intent.putExtra("djuserid", djuserid);
                            intent.putExtra("types", "wdfs");
                            startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(AudioUserCenterActivity.this, XinCollectionActivity.class);
                            intent.putExtra("djuserid", djuserid);
                            startActivity(intent);
                            break;
                    }
                }
            });
            //我的部落的点击事件
            myTribeAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Position 0 opens topic participation and 1 opens Q&A participation; other
                    // positions do nothing.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(AudioUserCenterActivity.this, ParticipateInTheSubjectActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(AudioUserCenterActivity.this, JoinQuestionMainActivity.class);
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            //他人中心的点击事件
            userDataAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // A visitor has only the posts row, so only position 0 is handled.
                    switch (position) {

                        case 0:
                            Intent intent1 = new Intent(AudioUserCenterActivity.this, MyPostingActivity.class);
                            intent1.putExtra("djuserid", djuserid);
                            startActivity(intent1);

                            break;
                    }

                }
            });
            //他人收藏的点击事件
            myTribeAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The visited id is added only when non-null, so the collection screen
                    // receives no "djuserid" extra otherwise.
                    switch (position) {
                        case 0:
                            Intent xinCollectionIntent = new Intent(AudioUserCenterActivity.this, XinCollectionActivity.class);
                            if (djuserid != null) {
                                xinCollectionIntent.putExtra("djuserid", djuserid);
                            }
                            startActivity(xinCollectionIntent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

//成为会员逻辑
        rl_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member row opens the rewards screen; the row is visible only in owner view.
                Intent intent = new Intent(AudioUserCenterActivity.this, QuestRewardsActivity.class);
                startActivity(intent);
            }
        });

        // Sends the logged-in id as "userid" and the visited id as "buserid". The button text
        // changes only in Response, once the server answers.
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", ShareUtil.getString(AudioUserCenterActivity.this, "userid"));
                map.put("buserid", djuserid);
                getJsonUtil().PostJson(getApplicationContext(), "/topicuser/app/follow.shtml", map, view);
            }
        });

        //发消息   登陆的用户id  和被访问的用户id是否一致
        if (userid.equals(djuserid)) {
            view_line_me_or_he.setVisibility(View.VISIBLE);
            tv_send_msg.setVisibility(View.GONE);
        }else {
            view_line_me_or_he.setVisibility(View.GONE);
            tv_send_msg.setVisibility(View.VISIBLE);
        }



        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens chat with the nickname and head path from the latest response. The
                // conversation id is "<logged-in id>-<visited id>", for example "12-34" for user
                // 12 viewing user 34.
                Intent intent = new Intent(getApplicationContext(),
                        Chat_NewMessageActivity.class);
                intent.putExtra("nickname", nichen);
                intent.putExtra("touserid", djuserid);
                intent.putExtra("id", ShareUtil.getString(AudioUserCenterActivity.this, "userid") + "-" + djuserid);
                intent.putExtra("hdurl", touxiang);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断用户身份，本人返回true，否则返回false
     *
     * @return
     */
    private boolean JudgeYourself() {
        // Either id being null gives false, so a page opened without both ids falls back to the
        // visitor layout.
        return userid != null && djuserid != null && userid.equals(djuserid);
    }

    private void levelLogic(int rank) {
        // Ranks 0 to 8 each set a level icon and a title; any other rank sets only the fallback
        // title and leaves iv_level as it was. For example, rank 3 loads lv3 and shows "三星芯粉".
        switch (rank) {
            case 0:
                Picasso.with(getApplicationContext()).load(R.drawable.lv0).into(iv_level);
                tv_model.setText("实习芯粉");
                break;
            case 1:
                Picasso.with(getApplicationContext()).load(R.drawable.lv1).into(iv_level);
                tv_model.setText("一星芯粉");
                break;
            case 2:
                Picasso.with(getApplicationContext()).load(R.drawable.lv2).into(iv_level);
                tv_model.setText("二星芯粉");
                break;
            case 3:
                Picasso.with(getApplicationContext()).load(R.drawable.lv3).into(iv_level);
                tv_model.setText("三星芯粉");
                break;
            case 4:
                Picasso.with(getApplicationContext()).load(R.drawable.lv4).into(iv_level);
                tv_model.setText("四星芯粉");
                break;
            case 5:
                Picasso.with(getApplicationContext()).load(R.drawable.lv5).into(iv_level);
                tv_model.setText("五星芯粉");
                break;
            case 6:
                Picasso.with(getApplicationContext()).load(R.drawable.lv6).into(iv_level);
                tv_model.setText("六星芯粉");
                break;
            case 7:
                Picasso.with(getApplicationContext()).load(R.drawable.lv7).into(iv_level);
                tv_model.setText("七星芯粉");
                break;
            case 8:
                Picasso.with(getApplicationContext()).load(R.drawable.lv8).into(iv_level);
                tv_model.setText("八星芯粉");
                break;
            default:
                tv_model.setText("不能识别的芯粉");
                break;
        }
    }
    @Override
    protected void onRestart() {
        // Reloads when returning from any screen this page opens, including the clip screen, so
        // counts, follow state and cover stay current; initData is not run again.
        super.onRestart();
        // 重新请求个人中心数据
        PostList();
    }

    /**
     * 弹窗拍摄图片信息部分
     */
    private void initPopupWindowCamera() {
        // Bottom sheet with three actions. Each closes the dialog first, then the camera and album
        // actions check permissions before launching.
        NiceDialog.init()
                .setLayoutId(R.layout.pop_camera)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView tv_take_picture = holder.getView(R.id.tv_take_picture);
                        TextView tv_photo_album = holder.getView(R.id.tv_photo_album);
                        tv_take_picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                takePhoto();//照相
                            }
                        });
                        tv_photo_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selectorPhotos();//相册
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    private void takePhoto() {
        // Needs both camera and write permission. Without them it asks for both under request code
        // 2688, and the capture is launched from onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(AudioUserCenterActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AudioUserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "peomydianpuimgae");
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
            //用当前时间给取得的图片命名
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // The "yyyyMMddHHmmss" pattern gives a 14-digit name, so two shots in the same second
            // map to the same file; the exists check then skips creating it again.
            String fileName = df.format(new Date());
            currentImageFile = new File(file, fileName + ".jpg");
            if (!currentImageFile.exists()) {
                try {
                    currentImageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            // From Android N on, a content URI from FileProvider is passed instead of a file URI,
            // because file URIs may not be shared with other apps there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(AudioUserCenterActivity.this, "com.eltalia.fileprovider", currentImageFile);
            } else {
                uri = Uri.fromFile(currentImageFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Result arrives in onActivityResult with request code 1, which reads
            // currentImageFile.
            startActivityForResult(intent, 1);
        } else {
            ActivityCompat.requestPermissions(AudioUserCenterActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2688);
        }
    }

    private void selectorPhotos() {
        // Needs read and write permission; the pick result comes back with request code 2, and
        // without permission it asks for both under request code 2699.
        if (ContextCompat.checkSelfPermission(AudioUserCenterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AudioUserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(AudioUserCenterActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2699);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the two permission requests made above. For each, a missing or denied first
        // result shows a settings dialog, a denied second result shows another, and only both
        // granted starts the action.
        switch (requestCode) {
            case 2688:
                String sdStatus = Environment.getExternalStorageState();
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(AudioUserCenterActivity.this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                } else {
                    if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        PermissionAlertDialogUtils.showPermissionDialog(AudioUserCenterActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    } else {
                        // Unlike takePhoto, this path writes to the fixed IMAGE_FILE_NAME in DCIM.
                        // If storage is not mounted, the capture starts with no output URI and
                        // currentImageFile keeps its previous value.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                    file = new File(file, IMAGE_FILE_NAME);
                                    currentImageFile = file;
                                    Uri mImageCaptureUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mImageCaptureUri = FileProvider.getUriForFile(AudioUserCenterActivity.this, "cztshop.eltalia.com.cztshop.provider", file);
                                    } else {
                                        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), IMAGE_FILE_NAME));
                                    }
                                    intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                                    Log.i("startPhotoZoom", "    mImageCaptureUri2       " + mImageCaptureUri.toString());
                                }
                                startActivityForResult(intentFromGallery, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case 2699:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils.showPermissionDialog(AudioUserCenterActivity.this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                } else {
                    if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        PermissionAlertDialogUtils.showPermissionDialog(AudioUserCenterActivity.this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    } else {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                // Same pick as selectorPhotos, but with only a MIME type and no
                                // content URI; it uses request code 2 as well.
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Steps of the cover flow: 1 is the camera result, 2 the gallery pick and 3 the clip
        // screen's result. Cancelled results fall through without action.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String sdStatus = Environment.getExternalStorageState();
                    if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        // The camera writes to currentImageFile itself, so its path, not the
                        // returned intent, is handed to the clip screen.
                        String sdPath = currentImageFile.getAbsolutePath();
                        startClipActivity(sdPath);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Resolves the picked URI to a file path through the MediaStore DATA
                    // column. When that fails the flow stops with a toast, without opening the
                    // clip screen.
                    String sdPath = data == null ? null : CameraUtil.getPath(this, data.getData());
                    if (sdPath == null) {
                        UiUtils.getSingleToast(this, "图片读取失败");
                    } else {
                        startClipActivity(sdPath);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The clip screen returns the clipped file's path in the "path" extra; the
                        // decoded bitmap is kept in photo for the upload.
                        String sdPath = data.getStringExtra("path");
                        if (sdPath != null) {
                            photo = BitmapFactory.decodeFile(sdPath);
                            UpdatePostList();//上传封皮
                        }
                    }
                }
                break;
        }
    }

    private void startClipActivity(String sdpath) {
        // A null path is ignored, so no clip screen opens; the result comes back with request code
        // 3.
        if (sdpath != null) {
            Intent intent1 = new Intent(this, PhotoClipActivity.class);
            intent1.putExtra("path", sdpath);//传递照片的路径
            startActivityForResult(intent1, 3);
        }
    }

    private void UpdatePostList() {
        // Sends the stored login id, type "2" and the clipped image as Base64 under "grtp". The
        // answer arrives in Response under UPDATE_URL, which reloads the profile on success.
        map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("type", "2");
        map.put("grtp", ImageUtil.bitmapToBase64("",photo));
        getJsonUtil().PostJson(this, UPDATE_URL, map);
    }
}
