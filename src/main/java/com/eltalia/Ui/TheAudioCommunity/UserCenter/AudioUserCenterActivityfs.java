/*
 * Shows a user's profile page and switches between an owner layout and a visitor layout by
 * comparing the logged-in id read from ShareUtil with the "djuserid" extra. onCreate builds the
 * views, adds a fragment for the owner only, posts the profile request and fills the static row
 * lists. Response then fills the header, level, badge, follow label and medal strip from the
 * returned map. The owner can replace the background image in this order: a bottom dialog, then
 * the camera or gallery (with permission callbacks), then PhotoClipActivity under request code 3,
 * then a base64 upload whose success requests the profile again. The static instance field points
 * at the live page and is cleared in onDestroy.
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

//NEW的个人中心
public class AudioUserCenterActivityfs extends JsonActivity {

    /**
     * Server paths passed to getJsonUtil().PostJson. Response switches on the url it receives, so
     * these constants double as case labels and must stay compile-time String constants for that
     * switch to compile.
     */
    private static final String USER_CENTER_URL = "/personal/app/personalCenter.shtml";
    private static final String UPDATE_URL = "/personal/app/updateVoiceInfo.shtml";
    /**
     * Static handle to the most recently created page. onCreate sets it, and onDestroy clears it
     * only while it still points at this instance, so an older page finishing does not unset a
     * newer one.
     */
    public static AudioUserCenterActivityfs  instance = null;

    private ImageView iv_back_user_data;

    private CircleImageView iv_head;

    private ImageView iv_light_logo;

    private TextView tv_nickname;

    private ImageView iv_level;

    private ImageView iv_usertype;

    private TextView tv_brand;

    private TextView tv_model;

    private View brand_model_line;

    private LinearLayout ll_tobe_like;

    private RelativeLayout rl_member;

    private TextView tv_instruction;

    private TextView tv_attention;

    private TextView tv_send_msg;

    private ImageView imageView5;

    /**
     * Horizontal strip of medal images. Its item clicks use medalsId, so its positions must line
     * up with that list.
     */
    private RecyclerView medal_recyclerView;//勋章展示列表
    private LinearLayoutManager medalRcyclerViewManager;
    private MedalRecyclerViewAdapter medalRecyclerViewAdapter;
    /**
     * Image paths for the medal strip, filled in Response in the same order as medalsId, so index
     * i here and index i there describe the same medal.
     */
    private List medalDataList = new ArrayList();//勋章数据列表
    /**
     * Medal ids parallel to medalDataList. Both lists are cleared and refilled together in
     * Response, and a clicked position is looked up here to build the detail intent.
     */
    private ArrayList<String> medalsId = new ArrayList<>();//点击勋章跳转页面时使用的参数
    private RecyclerView user_data_recyclerView;//我的数据展示列表
    private LinearLayoutManager userDataManager;
    private UserDataAdapter userDataAdapter;
    /**
     * Rows for the profile list, one map per row with a drawable id under "icon" and a label under
     * "instruction". initData fills it, and the owner and visitor click handlers in initView
     * switch on these row positions, so the two must stay in the same order.
     */
    private List userDataList = new ArrayList();//我的数据列表
    private RecyclerView user_tribal_recyclerView;//我的部落展示列表
    private LinearLayoutManager tribeRecyclerViewManager;
    private UserDataAdapter myTribeAdapter;
    /**
     * Rows for the tribe list, built the same way as userDataList. The owner gets two rows and a
     * visitor gets one, matching the two sets of click handlers in initView.
     */
    private List myTribeList = new ArrayList();//我的部落数据列表
    /**
     * Nickname from the last profile response. It is passed to the chat screen, so it stays null
     * until a response has arrived.
     */
    String nichen;
    /**
     * Read from ShareUtil under "userid" in handleIntent. It is compared with djuserid to choose
     * between the owner and visitor layouts.
     */
    private String userid;//登陆后的用户id
    /**
     * personType has no reads or writes anywhere in the code shown.
     */
    private int personType;
    /**
     * Server-relative path of the current background image, or null when the response carried no
     * non-empty zxtp value.
     */
    private String backImg = null;
    /**
     * Collects every key from each successful profile response through putAll, so a key from an
     * older response survives until a newer response overwrites it.
     */
    private Map dataMap = new HashMap<>();
    /**
     * Request body for the background upload, rebuilt on every UpdatePostList call.
     */
    private HashMap<String, Object> map;
    /**
     * Id of the profile being shown, taken from the "djuserid" extra. It is sent as djuserid in
     * the profile request, as buserid when following, and as touserid when starting a chat.
     */
    private String djuserid;
    private String nickname;
    private String hdurl;
    private String sfdr;
    /**
     * The raw map from the latest successful profile response. The header, badge, follow label and
     * medal lists are all read from it.
     */
    HashMap map_data;
    /**
     * Head image path from the last profile response, forwarded as "hdurl" to the chat screen.
     */
    String touxiang;
    View view_line_me_or_he;

    //背景图更换相关对象
    File currentImageFile;
    /**
     * Bitmap decoded from the clipped image file. UpdatePostList encodes it for upload.
     */
    private Bitmap photo;
    /**
     * Fixed file name under DCIM that the camera flow in onRequestPermissionsResult writes to.
     * takePhoto uses a timestamped name instead.
     */
    private static final String IMAGE_FILE_NAME = "paizhao.png";
    /**
     * Supplies no initial fragment. The owner's fragment is added later by initFragment, and only
     * when JudgeYourself holds.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_user_centerms);
        setTitleText("个人中心");
        instance = this;
        // Copies the "istosy" flag onto the field of the same name, with false when the extra is
        // absent.
        Boolean istosy = getIntent().getBooleanExtra("istosy",false);
        this.istosy = istosy;
        // initView must run before PostList, because Response writes into the views and calls
        // medalRecyclerViewAdapter, and both are created here.
        initView();
        // Only the owner's page gets the extra fragment. A visitor, or a page missing either id,
        // gets none.
        if(JudgeYourself()) {
            initFragment();//加载动态碎片
        }
        PostList();

        // Rows depend only on the two ids, not on the server reply, so they can be built while the
        // request is still in flight.
        initData();
    }

    /**
     * Created on first use and then reused, so repeated calls to initFragment hand the same
     * instance to addFragment.
     */
    AuUserCenter_Sencode_Fragment sencode_fragment;

    private void initFragment() {
        if (sencode_fragment == null) {
            sencode_fragment = new AuUserCenter_Sencode_Fragment();
        }
        // addFragment places the fragment into the container returned by getFragmentContentId.
        addFragment(sencode_fragment);
    }

    /**
     * Container view that addFragment uses for the owner fragment.
     */
    @Override
    protected int getFragmentContentId() {
        return R.id.audiousersencode_fragment;
    }

    //初始化数据
    private void initData() {
        // Without both ids no rows are built, and both lists stay empty.
        if(userid==null||djuserid==null)
        {
            return;
        }
           // The owner gets four profile rows (posts, comments, fans, collection) and two tribe
           // rows (topics, Q&A). A visitor gets one row in each list. The click handlers in
           // initView switch on exactly these positions.
           if(userid.equals(djuserid)) {
               //初始化我的个人资料列表数据
               HashMap<String, Object> userMap = new HashMap<>();
               // Position 0 of the owner list. The matching click opens MyPostingActivity with
               // djuserid.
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
               HashMap<String, Object> userMap3 = new HashMap<>();
               // Position 3 of the owner list, which opens XinCollectionActivity.
               userMap3.put("icon", R.drawable.wodecollect);
               userMap3.put("instruction", "我的收藏");
               userDataList.add(userMap3);
               //初始化我的部落列表数据
               HashMap<String, Object> tribeMap1 = new HashMap<>();
               // Tribe position 0 opens ParticipateInTheSubjectActivity, and position 1 below
               // opens JoinQuestionMainActivity.
               tribeMap1.put("icon", R.drawable.icon_user_center_take_in_topic);
               tribeMap1.put("instruction", "参与话题");
               myTribeList.add(tribeMap1);
               HashMap<String, Object> tribeMap2 = new HashMap<>();
               tribeMap2.put("icon", R.drawable.icon_user_center_take_in_answer);
               tribeMap2.put("instruction", "参与问答");
               myTribeList.add(tribeMap2);
           }else{
               //初始化我的个人资料列表数据
               HashMap<String, Object> userMap = new HashMap<>();
               // The visitor's only profile row, at position 0. It opens MyPostingActivity for
               // djuserid.
               userMap.put("icon", R.drawable.icon_user_center_post);
               userMap.put("instruction", "他的发帖");
               userDataList.add(userMap);
               //初始化我的部落列表数据
               HashMap<String, Object> tribeMap1 = new HashMap<>();
               // The visitor's only tribe row. It opens XinCollectionActivity, adding djuserid
               // when it is known.
               tribeMap1.put("icon", R.drawable.icon_user_center_others_collect);
               tribeMap1.put("instruction", "他的收藏");
               myTribeList.add(tribeMap1);
           }

    }

    //请求用户信息列表
    private void PostList() {
        // Sends both the viewer's id and the viewed id, and the reply arrives in Response under
        // USER_CENTER_URL. It is called from onCreate, from onRestart and after a successful
        // background upload, so the page refreshes each time the user comes back to it.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("djuserid", djuserid);
        getJsonUtil().PostJson(this, USER_CENTER_URL, map);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each extra is taken only while its field is still null, so a later intent does not
        // replace the profile already shown. userid, by contrast, is re-read from ShareUtil on
        // every call.
        if(djuserid==null) {
            djuserid = intent.getStringExtra("djuserid");
        }
        if(nickname==null) {
            nickname = intent.getStringExtra("nickname");
        }
        if(hdurl==null) {
            hdurl = intent.getStringExtra("hdurl");
        }
        userid = ShareUtil.getString(this,"userid");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Dispatches on the request path. A path that matches none of the cases is ignored.
        switch (url){
            case USER_CENTER_URL:
                // Code "1" means success. Any other code shows the network error toast and leaves
                // the page unchanged.
                if ("1".equals(code)) {
                    if (obj != null) {
                        map_data= (HashMap) obj;//存在集合中
                        // The string this call returns is discarded.
                        GsonUtil.GsonString(obj);
                        dataMap.putAll(map_data);
                        // Stores the head path and nickname so the chat button can pass them on
                        // later.
                        touxiang =map_data.get("hdpurl").toString();
                        nichen=map_data.get("nickname").toString();

                        // Loads the relative hdpurl path against the fixed server base, with
                        // loading and failure placeholders shown while it loads.
                        Picasso.with(this).load("http://app.example:8888/"+map_data.get("hdpurl") )
                                .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(iv_head);
                        // A background counts as present only when zxtp is non-null and its string
                        // form is non-empty. An empty value falls through to the bundled default
                        // drawable and resets backImg to null.
                        if (map_data.get("zxtp")!= null  && ("" + map_data.get("zxtp")).length() > 0) {
                            Log.i("onBitmapLoaded", "网络图片");
                            Picasso.with(this).load("http://app.example:8888/"+map_data.get("zxtp"))
                                    .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageView5);
                            backImg = ""+map_data.get("zxtp");
                        } else {
                            backImg = null;
                            Log.i("onBitmapLoaded", "默认图片");
                            imageView5.setImageResource(R.drawable.user_data_home_page);
                        }
                        Integer rzclsl = (Integer) map_data.get("rzclsl");
                        // A positive rzclsl shows the light logo. Zero or a negative count hides
                        // it.
                        if(rzclsl>0) {
                            iv_light_logo.setVisibility(View.VISIBLE);
                        }else{
                            iv_light_logo.setVisibility(View.GONE);
                        }
                        tv_nickname.setText((String) map_data.get("nickname"));
                        // Only the owner sees the score line and the level. A visitor has the
                        // brand, model and separator hidden, and levelLogic is not called.
                        if(JudgeYourself()) {
                            tv_brand.setVisibility(View.VISIBLE);
                            tv_model.setVisibility(View.VISIBLE);
                            brand_model_line.setVisibility(View.VISIBLE);
                            tv_brand.setText("芯芯值：" + map_data.get("xxz"));
                            // levelLogic turns the rank into a level icon and a title shown in
                            // tv_model.
                            levelLogic((Integer) map_data.get("rank"));
                        }else{
                            tv_brand.setVisibility(View.GONE);
                            tv_model.setVisibility(View.GONE);
                            brand_model_line.setVisibility(View.GONE);
                        }
                        // userType "1", "3" and "5" each load their own badge through Glide. Any
                        // other value hides the badge view.
                        switch (map_data.get("userType").toString()) {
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
                        // dqsfgz "1" shows the follow prompt and "2" shows the followed label. Any
                        // other value leaves the label as it was.
                        if ("1".equals("" + map_data.get("dqsfgz"))) {
                            tv_attention.setText("+关注");
                        } else if ("2".equals("" + map_data.get("dqsfgz"))) {
                            tv_attention.setText("已关注");
                        }
                        // Both medal lists are cleared before refilling, so repeated refreshes
                        // from onRestart or an upload do not duplicate medals.
                        medalDataList.clear();
                        medalsId.clear();
                        // Earned medals come first and use the xztpdj image. Medals whose xzdl is
                        // RQKR, ZQDN or GLDR are skipped. Each kept medal adds its image and its
                        // xzid in the same step, which keeps the two lists aligned.
                        if (map_data.get("medalUserList") != null) {
                            ArrayList<HashMap<String, String>> medalUserList = (ArrayList<HashMap<String, String>>) map_data.get("medalUserList");
                            for (int i = 0; i < medalUserList.size(); i++) {
                                if (!medalUserList.get(i).get("xzdl").equals("RQKR") && !medalUserList.get(i).get("xzdl").equals("ZQDN") && !medalUserList.get(i).get("xzdl").equals("GLDR")){
                                String xztpdj = medalUserList.get(i).get("xztpdj");
                                medalDataList.add(xztpdj);
                                String xzid = medalUserList.get(i).get("xzid");
                                medalsId.add(xzid);
                            }
                            }
                        }
                        // The second list is appended after the earned ones and uses xztphs, so
                        // its medals follow the earned ones in the strip, with the same xzdl
                        // exclusions.
                        if (map_data.get("medalList") != null) {
                            ArrayList<HashMap<String, String>> medalList = (ArrayList<HashMap<String, String>>) map_data.get("medalList");
                            for (int i = 0; i < medalList.size(); i++) {
                                if (!medalList.get(i).get("xzdl").equals("RQKR") && !medalList.get(i).get("xzdl").equals("ZQDN") && !medalList.get(i).get("xzdl").equals("GLDR")) {
                                String xztphs = medalList.get(i).get("xztphs");
                                medalDataList.add(xztphs);
                                String xzid = medalList.get(i).get("xzid");
                                medalsId.add(xzid);
                            }
                            }
                        }
                        // One refresh after both loops redraws the strip from the rebuilt
                        // medalDataList.
                        medalRecyclerViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtils.getSingleToast(this, "本地网络异常");
                }
                break;
            // Follow toggle reply. The payload's string form is parsed as JSON, and gzzt "ygz"
            // sets the followed label while any other value sets the follow prompt. The refresh
            // broadcast is still sent on success when parsing fails.
            case "/topicuser/app/follow.shtml":
                if (code.equals("1")) {
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                    try {
                        JSONObject resultObj = new JSONObject(obj.toString());
                        String gzzt = resultObj.getString("gzzt");
                        if (gzzt.equals("ygz")) {
                            tv_attention.setText("已关注");
                        } else {
                            tv_attention.setText("+关注");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction("cn.refreshGZ.action");
                    // Broadcasts the "cn.refreshGZ.action" action so any receiver registered for
                    // it can refresh its follow state.
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                break;
            // Background upload reply. Success requests the profile again so the new zxtp image
            // gets loaded.
            case UPDATE_URL://修改背景图响应
                if("1".equals(code)){
                    UiUtils.getSingleToast(this ,"修改成功");
                    PostList();
                }
                else {
                    UiUtils.getSingleToast(this,"修改失败");
                }
                break;
        }
    }

    /**
     * Looks up every view, then wires the listeners that depend on whether the page belongs to the
     * viewer.
     */
    private void initView() {
        view_line_me_or_he=findViewById(R.id.view_line_me_or_he);
        iv_back_user_data = (ImageView) findViewById(R.id.iv_back_user_data);
        // The custom back arrow closes this page.
        iv_back_user_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioUserCenterActivityfs.this.finish();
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

        // Owner layout: ll_tobe_like and rl_member are shown, the follow button is hidden, and
        // tapping the background opens the image dialog. A visitor gets the reverse, and the
        // background has no click listener.
        if (JudgeYourself()) {
            ll_tobe_like.setVisibility(View.VISIBLE);
            rl_member.setVisibility(View.VISIBLE);
            tv_attention.setVisibility(View.GONE);
            //背景图片点击事件
            imageView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopupWindowCamera();
                }
            });
        } else {
            ll_tobe_like.setVisibility(View.GONE);
            rl_member.setVisibility(View.GONE);
            tv_attention.setVisibility(View.VISIBLE);
        }
        //勋章展示
        medal_recyclerView = (RecyclerView) findViewById(R.id.medal_recyclerView);
        // Horizontal layout, so medals scroll sideways in a single row.
        medalRcyclerViewManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        medalRecyclerViewAdapter = new MedalRecyclerViewAdapter(this, medalDataList);
        medal_recyclerView.setLayoutManager(medalRcyclerViewManager);
        medal_recyclerView.setAdapter(medalRecyclerViewAdapter);
        // Position is looked up in medalsId, which Response fills in step with medalDataList.
        // medaltype "0" marks the viewer's own medal and "1" someone else's.
        medalRecyclerViewAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AudioUserCenterActivityfs.this, MyMedalDetailActivity.class);
                intent.putExtra("medalId", "" + medalsId.get(position));
                if (JudgeYourself()) {//判断用户是否是自己
                    intent.putExtra("medaltype", "0");//自己
                } else {
                    intent.putExtra("medaltype", "1");//别人
                }
                startActivity(intent);
            }
        });
        //我的个人资料数据
        user_data_recyclerView = (RecyclerView) findViewById(R.id.user_data_recyclerView);
        userDataManager = new LinearLayoutManager(this);
        userDataAdapter = new UserDataAdapter(this, userDataList);
        user_data_recyclerView.setLayoutManager(userDataManager);
        user_data_recyclerView.setAdapter(userDataAdapter);
        //我的部落
        user_tribal_recyclerView = (RecyclerView) findViewById(R.id.user_tribal_recyclerView);
        tribeRecyclerViewManager = new LinearLayoutManager(this);
        myTribeAdapter = new UserDataAdapter(this, myTribeList);
        user_tribal_recyclerView.setLayoutManager(tribeRecyclerViewManager);
        user_tribal_recyclerView.setAdapter(myTribeAdapter);
        // These handlers must match the row order built in initData. For the owner, position 0
        // opens posts, 1 comments, 2 the fans web page with types "wdfs", and 3 the collection.
        if(JudgeYourself()) {
            userDataAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    switch (position) {
                        case 0:
                            intent.setClass(AudioUserCenterActivityfs.this, MyPostingActivity.class);
                            intent.putExtra("djuserid",djuserid);
                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(AudioUserCenterActivityfs.this, MyCommentariesActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(AudioUserCenterActivityfs.this, DataWebViewActivity.class);
                            intent.putExtra("djuserid", djuserid);
                            intent.putExtra("types", "wdfs");
                            startActivity(intent);
                            break;
                        case 3://我的收藏
                            intent.setClass(AudioUserCenterActivityfs.this, XinCollectionActivity.class);
                            intent.putExtra("djuserid",djuserid);
                            startActivity(intent);
                            break;
                    }
                }
            });
            // Owner tribe rows: 0 opens topics and 1 opens Q&A. Positions outside these do
            // nothing.
            myTribeAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            Intent participateIntent = new Intent(AudioUserCenterActivityfs.this, ParticipateInTheSubjectActivity.class);
                            startActivity(participateIntent);
                            break;
                        case 1:
                            Intent wendaIntent = new Intent(AudioUserCenterActivityfs.this, JoinQuestionMainActivity.class);
                            startActivity(wendaIntent);
                            break;
                    }

                }
            });
        }else{
            // A visitor has a single row in each list, so only position 0 is handled.
            userDataAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            Intent  intent = new Intent(AudioUserCenterActivityfs.this, MyPostingActivity.class);
                            intent.putExtra("djuserid",djuserid);
                            startActivity(intent);
                            break;
                    }
                }
            });
            myTribeAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            Intent xinIntent = new Intent(AudioUserCenterActivityfs.this, XinCollectionActivity.class);
                            // djuserid is added only when known. Otherwise the collection screen
                            // starts without it.
                            if(djuserid != null) {
                                xinIntent.putExtra("djuserid", djuserid);
                            }
                            startActivity(xinIntent);
                            break;
                    }

                }
            });
        }


        // The member row is shown only on the owner's page, and it opens QuestRewardsActivity.
        rl_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AudioUserCenterActivityfs.this, QuestRewardsActivity.class);
                startActivity(intent);
            }
        });
        // Posts the logged-in id and the viewed id to the follow path. The new state is applied in
        // Response under "/topicuser/app/follow.shtml".
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", ShareUtil.getString(AudioUserCenterActivityfs.this, "userid"));
                map.put("buserid", djuserid);
                getJsonUtil().PostJson(getApplicationContext(), "/topicuser/app/follow.shtml", map, view);
            }
        });
        // Viewing your own page shows the separator and hides the message button. Viewing another
        // user's page does the reverse.
        if(userid.equals(djuserid)){
            view_line_me_or_he.setVisibility(View.VISIBLE);
            tv_send_msg.setVisibility(View.GONE);
        }else {
            view_line_me_or_he.setVisibility(View.GONE);
            tv_send_msg.setVisibility(View.VISIBLE);
        }
        // Opens a chat with the viewed user. The conversation id joins the two ids with a dash, so
        // logged-in id 12 and viewed id 34 give "12-34". The nickname and head path come from the
        // last profile response and are null before it arrives.
        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(getApplicationContext(), Chat_NewMessageActivity.class);
                intent2.putExtra("nickname", nichen);
                intent2.putExtra("touserid", djuserid);
                intent2.putExtra("id", ShareUtil.getString(AudioUserCenterActivityfs.this, "userid") + "-" + djuserid);
                intent2.putExtra("hdurl", touxiang);
                startActivity(intent2);
            }
        });
    }
    //判断返回结果集中我的id是不是自己的id
    private boolean JudgeYourself() {
        // Either id missing counts as not yourself, so the page falls back to the visitor layout.
        if (userid == null || djuserid == null) {
            return false;
        }else if(userid.equals(djuserid)){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Ranks 0 through 8 load drawables lv0 to lv8 and set a matching title in tv_model. For
     * example, rank 3 loads lv3 and sets "三星芯粉". Any other rank sets the fallback title and leaves
     * iv_level unchanged.
     */
    private void levelLogic(int level) {
        switch (level) {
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
        super.onRestart();
        // Requests the profile again each time the page returns from the background, for example
        // after the follow list or a medal page changed something.
        PostList();
    }
    //---------------------------------------背景图更换的所有-------------------------------------------
    private void initPopupWindowCamera() {
        // Bottom dialog with take-photo, album and cancel options. Each option dismisses the
        // dialog before starting its flow, and touching outside the dialog cancels it.
        NiceDialog.init()
                .setLayoutId(R.layout.pop_camera)     //设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView tv_take_picture = (TextView) holder.getView(R.id.tv_take_picture);
                        TextView tv_photo_album = (TextView) holder.getView(R.id.tv_photo_album);
                        tv_take_picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                takePhoto();
                            }
                        });
                        tv_photo_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selectorPhotos();
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }
    //拍照
    private void takePhoto() {
        // If the camera or storage-write permission is missing, both are requested under 2688 and
        // the camera is started later from onRequestPermissionsResult. With both granted, a DCIM
        // subfolder is created on demand.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2688);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "peomydianpuimgae");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //用当前时间给取得的图片命名
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = df.format(new Date());
            currentImageFile = new File(dir, filename + ".jpg");
            if (!currentImageFile.exists()) {
                try {
                    currentImageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uriForFile;
            // From API 24 a content URI from FileProvider is handed to the camera app, because
            // sharing a plain file URI with another app is rejected on those versions. Older
            // versions use the file URI directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriForFile = FileProvider.getUriForFile(this, "com.example.app.fileprovider", currentImageFile);
            } else {
                uriForFile = Uri.fromFile(currentImageFile);
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            // Request code 1 is handled in onActivityResult, which reads currentImageFile set just
            // above.
            startActivityForResult(openCameraIntent, 1);

        }
    }
    //选择照片
    private void selectorPhotos() {
        // If either storage permission is missing, both are requested under 2699 and the picker
        // starts from onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2699);
        } else {
            try {
                // Picks from the external image store, and the result comes back under request
                // code 2.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arrive in the order requested: index 0 is the camera (or read storage)
        // permission and index 1 is write storage. A denied first permission and a denied second
        // permission each show their own settings prompt and stop there.
        switch (requestCode) {
            case 2688://开启拍照权限回调
                // Read before the checks and used below to decide whether an output file can be
                // set.
                String stateCemera = android.os.Environment.getExternalStorageState();
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");//读写sd卡权限
                        break;
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                    break;
                }
                // After the break checks above, these nested conditions are all true, so the block
                // runs exactly when both permissions were granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1) {
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
                                // With storage mounted, the camera writes to the fixed
                                // IMAGE_FILE_NAME in DCIM, and currentImageFile is pointed at it
                                // so the code 1 result can find it. When storage is not mounted,
                                // no output extra is set and currentImageFile keeps its earlier
                                // value.
                                if (stateCemera.equals(Environment.MEDIA_MOUNTED)) {
                                    Uri mImageCaptureUri;
                                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                    File file = new File(path, IMAGE_FILE_NAME);
                                    currentImageFile = file;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mImageCaptureUri = FileProvider.getUriForFile(AudioUserCenterActivityfs.this, "cztshop.eltalia.com.cztshop.provider", file);
                                    } else {
                                        mImageCaptureUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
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
            case 2699://打开相册权限回调
                // Same two-step check as the camera case. Either denial shows the storage prompt
                // and stops.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                        break;
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    break;
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1) {
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                // Generic image pick with request code 2, the same code as
                                // selectorPhotos, so both routes share one result branch.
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

            default:
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 produce a file path for the clipper. Code 3 receives the clipped file and
        // uploads it.
        switch (requestCode) {
            case 1://相机回调
                // A cancelled capture does nothing.
                if (resultCode == RESULT_OK) {
                    // Only when storage is mounted is the captured file's path passed on to the
                    // clipper.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String filePath = currentImageFile.getAbsolutePath();
                        startClipActivity(filePath);
                    }


                }
                break;

            case 2://相册回调
                if (resultCode == RESULT_OK) {
                    // Resolves the picked content URI to a file path through the MediaStore
                    // DATA column. Any failure, such as null data or cursor, shows a toast.
                    String path = data == null ? null : CameraUtil.getPath(this, data.getData());
                    if (path == null) {
                        UiUtils.getSingleToast(this, "图片读取失败");
                    } else {
                        startClipActivity(path);
                    }

                }
                break;
            case 3://图片裁剪调转回调
                // The clipper returns the clipped file's path in the "path" extra. It is decoded
                // into photo and then uploaded. A missing path or a non-OK result does nothing.
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("path");
                    if (path != null) {
                        photo = BitmapFactory.decodeFile(path);
                        UpdatePostList();
                    }
                }

                break;
        }

    }

    /**
     * A null path is ignored. Otherwise the clipper starts under request code 3.
     */
    private void startClipActivity(String path) {
        if (path != null) {
            Intent intent = new Intent(this, PhotoClipActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 3);
        }

    }
    /**
     * Sends the logged-in id, the type and the bitmap encoded by ImageUtil.bitmapToBase64 as grtp.
     * The reply is handled in Response under UPDATE_URL, where success requests the profile again.
     */
    private void UpdatePostList() {
        map = new HashMap<>();
        map.put("userid", ShareUtil.getString(this, "userid"));
        map.put("type", "2");//2是修改背景图
        map.put("grtp", ImageUtil.bitmapToBase64("", photo));
        getJsonUtil().PostJson(this, UPDATE_URL, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still refers to this page, so a newer instance
        // registered after this one keeps it.
        if (instance == this) {
            instance = null;
        }
    }
}
