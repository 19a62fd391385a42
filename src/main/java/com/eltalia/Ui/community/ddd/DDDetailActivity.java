/*
 * Shows a forum section's detail page and lets the user apply to be a moderator. onCreate binds
 * the views, sets up a horizontal RecyclerView over bkList, and calls postListWangluoqingqiu with
 * the stored bk value, which picks one of three plateDetail endpoints. Each reply comes back
 * through Response, keyed by the endpoint path, and fills the texts, grids and avatar row. The
 * apply button posts applyModerator while the DIANJI flag blocks repeat taps, and the reply's
 * types value picks the next screen. A ModeratorBean on EventBus triggers the detail request
 * again; onCreate registers for these events and onDestroy unregisters.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Ui.community.swz.ModeratorBean;
import com.eltalia.Ui.community.swz.ModeratorSucceedActivity;
import com.eltalia.Ui.community.swz.SWZPhoneNumberActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.BasePopWindow;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DDDetailActivity extends JsonActivity {


    private OnlineGridView gv1, gv2;
    private TextView tv1, tv2, tv_tie, tv_content;
    private Button dddetail_btn;
    /**
     * Moderator list from the latest ddd or swz reply; gv2's item clicks index into it. The bbm
     * branch only fills a local of the same name, so this field keeps its earlier value there.
     */
    private ArrayList<HashMap<String, Object>> bzxxList;
    private String userid;
    private String LOG = "DDDetailActivity";
    /**
     * Set when an application is sent and cleared by any applyModerator reply, so repeated taps
     * send at most one request at a time.
     */
    private boolean DIANJI = false;
    private ReplyPopWindows replyPopWindow = null;
    private View ll_zhuti;
    private RecyclerView recyclerView;
    private String djuserid;
    private BZDDDAdapter bzdddAdapter;
    /**
     * The same instance is handed to bzdddAdapter in onCreate. It is therefore cleared and
     * refilled in place, never replaced, and then notifyDataSetChanged is called.
     */
    private ArrayList<HashMap<String, Object>> bkList = new ArrayList<>();
    /**
     * Read by the rule button's listener only when it is clicked, so it always holds the value
     * from the latest detail reply.
     */
    private String bglj;//地址
    /**
     * Holds the "bk" extra. It chooses the detail endpoint and is checked again before the
     * application is sent.
     */
    private String bk;
    private LinearLayout dddetail_rl;


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        bk = intent.getStringExtra("bk");
    }

    /**
     * url is the endpoint path given to PostJson, so each case handles the reply to one request;
     * code "1" is treated as success.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

        switch (url) {

            case "/topic/app/applyModerator.shtml":
                // The variable declared here shares the switch's scope, which is why the later
                // cases assign map without declaring it again.
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                if (code.equals("1")){
                    // Cleared before any branching, so every successful reply makes the button
                    // usable again whatever types holds.
                    DIANJI = false;
                    Alog.e(LOG,"服务器返回的types值为:" + map.get("types").toString());
                    // types "1" opens the success screen with remark and types, "0" opens the
                    // phone-number screen with bk, and "-2" shows msg as a toast. Any other value
                    // only re-enables the button.
                    if (map.get("types").toString().equals("1")){
                        Intent intent = new Intent(this,ModeratorSucceedActivity.class);
                        intent.putExtra("remark",map.get("remark").toString());
                        intent.putExtra("types",map.get("types").toString());
                        startActivity(intent);
                    }
                    else if (map.get("types").toString().equals("0")){
                        Intent intent = new Intent(this,SWZPhoneNumberActivity.class);
                        intent.putExtra("bk",bk);
                        startActivity(intent);
                    }
                    else if (map.get("types").toString().equals("-2")){
                        UiUtils.getSingleToast(this,msg);
                    }
                }
                else {
                    // On failure the button is re-enabled and the server message is shown.
                    DIANJI = false;
                    UiUtils.getSingleToast(this,msg);
                }
                break;
            case "/topicdda/app/plateDetail.shtml":
                // With no code, an about_logo image sized to the full display is appended; on a
                // 1080×1920 px screen its params are 1080×1920.
                if (code == null) {
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(R.drawable.about_logo);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int ww = dm.widthPixels;
                    int hh = dm.heightPixels;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ww, hh);
                    iv.setLayoutParams(params);
                    dddetail_rl.addView(iv);
                }
                // The constant goes first so that a null code, handled just above, skips this
                // branch without throwing.
                if ("1".equals(code)) {
                    map = (HashMap<String, Object>) obj;
                    //赋值
                    bglj = (String) ((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("bglj");
                    setRightOnclickListner();
                    // Appending "" turns whatever type the parsed value has into text for the
                    // view.
                    tv1.setText(((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("bkmc") + "");
                    tv2.setText(((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("yjh") + "");
                    tv_content.setText(((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("bkjs") + "");
                    tv_tie.setText("已有" + ((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("zlzjf") + "帖子");
                    // The field bzxxList backs gv2's item clicks. bkList, refilled below from the
                    // final local copy, backs the horizontal row's clicks.
                    bzxxList = (ArrayList<HashMap<String, Object>>) map.get("bzxxList");
                    // bkxxList feeds gv1 and bzxxList feeds gv2, which shows at most five of its
                    // entries.
                    GridViewAdapter1 gridViewAdapter1 = new GridViewAdapter1(this, (ArrayList<HashMap<String, Object>>) map.get("bkxxList"));
                    GridViewAdapter2 gridViewAdapter2 = new GridViewAdapter2(this, (ArrayList<HashMap<String, Object>>) map.get("bzxxList"));
                    gv1.setAdapter(gridViewAdapter1);
                    gv2.setAdapter(gridViewAdapter2);
                    final ArrayList<HashMap<String, Object>> bzxxList = (ArrayList<HashMap<String, Object>>) map.get("bzxxList");
                    // An empty or missing list leaves bkList and the avatar row as they were.
                    if (bzxxList != null && bzxxList.size() > 0) {
                        bkList.clear();
                        bkList.addAll(bzxxList);
                        bzdddAdapter.notifyDataSetChanged();
                    }
                    // A new listener replaces the old one on every reply. It reads bkList at click
                    // time, so it follows the latest refill.
                    bzdddAdapter.setOnItemClickListener(new DDDOnclickListener() {
                        @Override
                        public void onClick(View v,int position) {
                            // LoginType "4" sends the user to login with tourists "4" instead of
                            // opening a user center.
                            if ("4".equals(ShareUtil.getString(DDDetailActivity.this,"LoginType"))){
                                Intent mIntent = new Intent(DDDetailActivity.this,LoginActivity.class);
                                mIntent.putExtra("tourists","4");
                                startActivity(mIntent);
                            }
                            else{
                                // This local shadows the djuserid field; only gv2's listener
                                // writes the field.
                                String djuserid = (String) bkList.get(position).get("userid");
                                Intent intent = new Intent(DDDetailActivity.this, AudioUserCenterActivity.class);
                                intent.putExtra("djuserid", djuserid);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;

            // Unlike the other two branches, values are cast straight to String and Integer, so
            // the reply must carry those types. gv2 gets no adapter here.
            case "/topicbbm/app/plateDetail.shtml":
                if ("1".equals(code)) {
                    map = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String, Object>> bkxq = (ArrayList<HashMap<String, Object>>) map.get("bkxq");
                    //赋值
                    bglj = (String) bkxq.get(0).get("bglj");
                    setRightOnclickListner();
                    tv1.setText((String) bkxq.get(0).get("bkmc"));
                    tv2.setText((String) bkxq.get(0).get("yjh"));
                    // The Integer is concatenated, so a null zlzjf shows as text rather than
                    // throwing.
                    tv_tie.setText("已解决" + (Integer) bkxq.get(0).get("zlzjf") + "问题");
                    tv_content.setText((String) bkxq.get(0).get("bkjs"));
                    GridViewAdapter1 gridViewAdapter1 = new GridViewAdapter1(this, (ArrayList<HashMap<String, Object>>) map.get("bkxxList"));
                    gv1.setAdapter(gridViewAdapter1);
                    final ArrayList<HashMap<String, Object>> bzxxList = (ArrayList<HashMap<String, Object>>) map.get("bzxxList");
                    if (bzxxList != null && bzxxList.size() > 0) {
                        bkList.clear();
                        bkList.addAll(bzxxList);
                        bzdddAdapter.notifyDataSetChanged();
                    }
                    bzdddAdapter.setOnItemClickListener(new DDDOnclickListener() {
                        @Override
                        public void onClick(View v,int position) {
                            if ("4".equals(ShareUtil.getString(DDDetailActivity.this,"LoginType"))){
                                Intent mIntent = new Intent(DDDetailActivity.this,LoginActivity.class);
                                mIntent.putExtra("tourists","4");
                                startActivity(mIntent);
                            }
                            else{
                                String djuserid = (String) bkList.get(position).get("userid");
                                Intent intent = new Intent(DDDetailActivity.this, AudioUserCenterActivity.class);
                                intent.putExtra("djuserid", djuserid);
                                startActivity(intent);
                            }
                        }
                    });
                    new GridViewAdapter2(this, bzxxList);
                }
                break;
            // Same flow as the ddd branch, plus a log of the rule link.
            case "/topicswz/app/plateDetail.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    //赋值
                    bglj = (String) ((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("bglj");//规则的链接地址
                    Log.i("DDDSectionRuleActivity", bglj);
                    setRightOnclickListner();
                    tv1.setText(((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("bkmc") + "");
                    tv2.setText(((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("yjh") + "");
                    tv_content.setText(((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("bkjs") + "");
                    tv_tie.setText("已有" + ((HashMap<String, Object>) ((ArrayList) map.get("bkxq")).get(0)).get("zlzjf") + "帖子");
                    bzxxList = (ArrayList<HashMap<String, Object>>) map.get("bzxxList");
                    GridViewAdapter1 gridViewAdapter1 = new GridViewAdapter1(this, (ArrayList<HashMap<String, Object>>) map.get("bkxxList"));
                    GridViewAdapter2 gridViewAdapter2 = new GridViewAdapter2(this, (ArrayList<HashMap<String, Object>>) map.get("bzxxList"));
                    gv1.setAdapter(gridViewAdapter1);
                    gv2.setAdapter(gridViewAdapter2);
                    final ArrayList<HashMap<String, Object>> bzxxList = (ArrayList<HashMap<String, Object>>) map.get("bzxxList");
                    if (bzxxList != null && bzxxList.size() > 0) {
                        bkList.clear();
                        bkList.addAll(bzxxList);
                        bzdddAdapter.notifyDataSetChanged();
                    }
                    bzdddAdapter.setOnItemClickListener(new DDDOnclickListener() {
                        @Override
                        public void onClick(View v,int position) {
                            if ("4".equals(ShareUtil.getString(DDDetailActivity.this,"LoginType"))){
                                Intent mIntent = new Intent(DDDetailActivity.this,LoginActivity.class);
                                mIntent.putExtra("tourists","4");
                                startActivity(mIntent);
                            }
                            else{
                                String djuserid = (String) bkList.get(position).get("userid");
                                Intent intent = new Intent(DDDetailActivity.this, AudioUserCenterActivity.class);
                                intent.putExtra("djuserid", djuserid);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * The right-hand title view opens DDDSectionRuleActivity and passes bglj as "url".
     * getRightView must return a TextView.
     */
    private void setRightOnclickListner() {//版规
        TextView rightView = (TextView) getRightView();
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DDDetailActivity.this, DDDSectionRuleActivity.class);
                intent.putExtra("url", bglj);
                startActivity(intent);
            }
        });
    }


    /**
     * No fragment is shown in this activity.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Subscribe
    public void onEventMainThread(ModeratorBean event){
        Alog.d(LOG,"onEventMainThread收到了消息：" + "刷新页面" + event.getBk());
        postListWangluoqingqiu(event.getBk());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding and calling this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dddetail);
        ExitUtil.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        ll_zhuti = findViewById(R.id.ll_zhuti);
        dddetail_rl = (LinearLayout) findViewById(R.id.dddetail_rl);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv_tie = (TextView) findViewById(R.id.tv_tie);
        tv_content = (TextView) findViewById(R.id.tv_content);
        dddetail_btn = (Button) findViewById(R.id.dddetail_btn);//我也要做版主
        dddetail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, so the current login's userid is sent.
                userid = ShareUtil.getString(DDDetailActivity.this, "userid");
                if (!DIANJI){
                    DIANJI = true;
                    // Each of the three accepted bk values sends the same request. For any other
                    // value no request is sent and DIANJI stays set.
                    if (bk.equals("ddd")) {
                        PostList();
                    }
                    if (bk.equals("swz")) {
                        PostList();
                    }
                    if (bk.equals("bbm")) {
                        PostList();
                    }
                }
            }
        });
        gv1 = (OnlineGridView) findViewById(R.id.gv1);
        gv2 = (OnlineGridView) findViewById(R.id.gv2);
        // position comes from gv2, which shows at most five entries, so it stays within bzxxList.
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                djuserid = (String) bzxxList.get(position).get("userid");
                Intent intent = new Intent(DDDetailActivity.this, AudioUserCenterActivity.class);
                intent.putExtra("djuserid", djuserid);
                startActivity(intent);
            }
        });

        // Runs before any reply has arrived, while bkList is still empty.
        Alog.e(LOG, "头像显示的集合为" + bkList.size());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so avatars run left to right in list order.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        bzdddAdapter = new BZDDDAdapter(this, bkList);
        recyclerView.setAdapter(bzdddAdapter);

        // First detail request; its reply fills the page.
        postListWangluoqingqiu(bk);

    }


    /**
     * Each case sets the same title and right-hand text, then posts a Car carrying bk to its
     * endpoint. Response then routes the reply by that same path, and a bk outside the three cases
     * sends nothing.
     */
    private void postListWangluoqingqiu(String bk) {
        switch (bk) {
            case "ddd":
                Car car = new Car();
                car.bk = bk;
                setTitleText("版块详情");
                setRightText("版规");
                getJsonUtil().PostJson(this, "/topicdda/app/plateDetail.shtml", car);
                break;

            case "bbm":
                Car car1 = new Car();
                car1.bk = bk;
                setTitleText("版块详情");
                setRightText("版规");
                getJsonUtil().PostJson(this, "/topicbbm/app/plateDetail.shtml", car1);
                break;

            case "swz":
                Car car2 = new Car();
                car2.bk = bk;
                setTitleText("版块详情");
                setRightText("版规");
                getJsonUtil().PostJson(this, "/topicswz/app/plateDetail.shtml", car2);
                break;

        }
    }

    /**
     * Only userid is set on the request body; the reply lands in the applyModerator case of
     * Response.
     */
    private void PostList() {
        Car car = new Car();
        car.userid = userid;
        getJsonUtil().PostJson(DDDetailActivity.this, "/topic/app/applyModerator.shtml", car);
        Alog.i("TTTA", "car:" + new Gson().toJson(car));
    }

    /**
     * Uses the display density and truncates to int; at density 2.0, 18 dip gives 36 px.
     */
    public int dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Shows name/value pairs from bkxxList and draws divider views that depend on position and
     * list size.
     */
    class GridViewAdapter1 extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, Object>> mlist;

        public GridViewAdapter1(Context context, ArrayList<HashMap<String, Object>> list) {
            this.context = context;
            mlist = list;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            VH vh;
            if (view == null) {
                vh = new VH();
                view = LayoutInflater.from(context).inflate(R.layout.item_dddetail_dapter1, null);
                vh.tv1 = (TextView) view.findViewById(R.id.tv1);
                vh.tv2 = (TextView) view.findViewById(R.id.tv2);
                vh.view1 = view.findViewById(R.id.view1);
                vh.view2 = view.findViewById(R.id.view2);
                view.setTag(vh);
            } else {
                vh = (VH) view.getTag();
            }
            // view1 is hidden on odd positions and shown on even ones.
            if (i % 2 == 1) {
                vh.view1.setVisibility(View.GONE);
            } else {
                vh.view1.setVisibility(View.VISIBLE);
            }
            // view2 is hidden on the last row of cells. With 5 items only position 4 hides it;
            // with 4 items positions 2 and 3 do.
            if (mlist.size() % 2 == 1) {
                if (mlist.size() - i == 1) {
                    vh.view2.setVisibility(View.GONE);
                } else {
                    vh.view2.setVisibility(View.VISIBLE);
                }
            } else {
                if (mlist.size() - i == 1 || mlist.size() - i == 2) {
                    vh.view2.setVisibility(View.GONE);
                } else {
                    vh.view2.setVisibility(View.VISIBLE);
                }
            }

            // Each entry must have "name" and "value" keys; the values are turned into text.
            vh.tv1.setText(mlist.get(i).get("name") + "");
            vh.tv2.setText(mlist.get(i).get("value") + "");


            return view;
        }

        class VH {
            TextView tv1, tv2;
            View view1, view2;
        }
    }

    /**
     * Avatar and nickname cells for moderators, capped at five.
     */
    class GridViewAdapter2 extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, Object>> klist;

        public GridViewAdapter2(Context context, ArrayList<HashMap<String, Object>> list) {
            this.context = context;
            klist = list;
        }

        @Override
        public int getCount() {
            // For 8 entries the count is 5, so getView is asked only for positions 0–4.
            return klist.size() <= 5 ? klist.size() : 5;
        }

        @Override
        public Object getItem(int i) {
            return klist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            VH vh;
            if (view == null) {
                vh = new VH();
                view = LayoutInflater.from(context).inflate(R.layout.item_dddetail_dapter2, null);
                vh.iv1 = (CircleImageView) view.findViewById(R.id.iv1);
                vh.tv1 = (TextView) view.findViewById(R.id.tv1);
                view.setTag(vh);
            } else {
                vh = (VH) view.getTag();
            }
            // The fixed base address is joined with the hdpurl path, and Glide loads into the
            // recycled ImageView, replacing any earlier image.
            Glide
                    .with(context)
                    .load("http://media.example:8888/" + klist.get(i).get("hdpurl"))
                    .into(vh.iv1);
            vh.tv1.setText(klist.get(i).get("nickName") + "");
            return view;
        }

        class VH {
            CircleImageView iv1;
            TextView tv1;

        }
    }

    /**
     * 版主版块详情的popWindows
     */
    public class ReplyPopWindows extends BasePopWindow {

        public ReplyPopWindows(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popwindow_bankuaixiangqing, null);
            setContentView(root);
        }
    }
}
