/*
 * Shows the result of scanning a code: the scan text arrives in an intent, its path and JSON
 * payload are split apart, and a request carrying the user id and the payload's cyid is posted to
 * that path. Response takes the reply, sets the heading text and image from its scanResult, and
 * refills the shared list with the reply's cyhList rows. The inner adapter picks one of seven row
 * types per entry from its postCount, sfrz and nrtp fields and binds the shared item views. For
 * rows whose end time is still ahead, it also starts a countdown and schedules a one-shot refresh
 * on refreshTimer. onDestroy cancels that timer so no refresh fires after the screen is gone.
 */
package com.eltalia.Ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.TimeCount;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Screen that posts one scan request and lists the returned entries in a RecyclerView; the request
 * path, payload and reply handling all live in this class and its inner adapter.
 */
public class ScanActivity extends JsonActivity {
    /**
     * Tag passed to every Alog call in this class, including the adapter's.
     */
    private String LOG = "MeActivity";
    private RecyclerView recyclerView;
    private TextView tv_biaoti;
    private ImageView iv_tupians;
    /**
     * The same ArrayList instance is handed to ScanAdapter, so Response must refill it in place
     * (clear and addAll) rather than assign a new list, or the adapter would keep showing the old
     * rows.
     */
    private ArrayList<Map<String, Object>> list;
    private LinearLayoutManager manager;
    private ScanAdapter adapter;
    /**
     * Raw scan text from the "result" extra; url and msg are both cut out of it by handleIntent.
     */
    private String result;
    private String url;
    private String msg;
    /**
     * Request path built by PostList as "/" + url; Response compares the incoming request url
     * against it to pick out the reply that belongs to this screen.
     */
    public String urls;
    private String cyid;
    private String userid;
    /**
     * Request body for the scan call, carrying the cyid from the payload and the stored user id.
     */
    private Car car;
    private HashMap<String, Object> map;
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    private View firstHeaderView;
    /**
     * Single daemon timer shared by every row's end-time refresh task; it is cancelled once in
     * onDestroy, which drops all tasks still waiting on it.
     */
    private Timer refreshTimer = new Timer(true);

    /**
     * Splits the scan text into a request path and a payload, and must run before PostList, which
     * parses msg. For "a/b?p={...}" url becomes "a/b" (text before the first '?') and msg becomes
     * "{...}" (text after the first '='). With no '?', url is the whole text; with no '=', indexOf
     * gives -1, so msg also becomes the whole text.
     */
    @Override
    protected void handleIntent(Intent intent) {
        result = intent.getStringExtra("result");
        int q = result.indexOf("?");
        url = q < 0 ? result : result.substring(0, q);
        // Only the first '=' counts, so any later '=' stays inside msg as part of the payload.
        msg = result.substring(result.indexOf("=") + 1);
    }

    /**
     * Order matters here: PostList needs msg from handleIntent and userid read just above, while
     * Response later needs the views and adapter set up by initView and initdata.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Registers this activity with ExitUtil's shared instance.
        ExitUtil.getInstance().addActivity(this);
        setTitleText("扫一扫");
        // userid comes from ShareUtil under the key "userid" and is sent with the request in
        // PostList.
        userid = ShareUtil.getString(ScanActivity.this, "userid");
        list = new ArrayList<>();
        // The request goes out before the views exist; the reply handler touches tv_biaoti,
        // iv_tupians and adapter, so it relies on the reply being handled after initView and
        // initdata have run.
        PostList();
        initView();
        initdata();
    }

    /**
     * Looks up the list, the heading text and the heading image that Response and initDatas fill
     * in.
     */
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
        iv_tupians= (ImageView) findViewById(R.id.iv_tupians);
    }

    /**
     * Wraps ScanAdapter, which works on the shared list, in a HeaderAndFooterRecyclerViewAdapter.
     * The RecyclerView is given the wrapper with a vertical linear layout.
     */
    public void initdata() {
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new ScanAdapter(ScanActivity.this, list);
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(viewAdapter);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Reads cyid out of the JSON payload in msg, then posts a Car body with cyid and userid to "/"
     * + url. If msg is not valid JSON, the IOException is printed and the method returns, so no
     * request is sent and the list stays empty. The cyid value is cast to String, so the payload
     * is expected to hold it as a JSON string.
     */
    private void PostList() {
        ObjectMapper mapper1 = new ObjectMapper();
        try {
            // Jackson parses msg into a Map; only the "cyid" entry is used. For {"cyid":"7"} cyid
            // becomes "7".
            cyid = (String) mapper1.<Map<String, Object>>readValue(msg, new TypeReference<Map<String, Object>>() {
            }).get("cyid");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Alog.e(LOG, "网址链接为:-----------" + url + "---------后面的字段为msg----" + msg + "------参与ID" + cyid);

        car = new Car();
        car.cyid = cyid;
        car.userid = userid;
        // Prefix a slash onto the path taken from the scan text; e.g. url "a/b" gives urls "/a/b",
        // the same string Response later compares against.
        urls = "/" + url;
        Alog.e(LOG, "访问网络的URL--------"+urls);
        // The reply is delivered to Response with this same path string as its url argument.
        getJsonUtil().PostJson(ScanActivity.this, urls, car);
    }

    /**
     * Handles a reply only when its url equals urls and its code is "1"; any other reply is logged
     * and otherwise ignored. On a match, obj is treated as a HashMap holding alertMsg, pushLabel,
     * scanResult and cyhList.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String urlss) {
        Alog.e(LOG,"访问网络链接地址为" + urlss);
        if (urls.equals(urlss) && code.equals("1")) {
            map = (HashMap<String, Object>) obj;
            String alertMsg = (String) map.get("alertMsg");
            String pushLabel = (String) map.get("pushLabel");
            // Concatenating with "" turns any value into text, so an Integer 0 becomes "0" and a
            // missing key becomes "null", which matches none of the cases in initDatas.
            String scanResult = map.get("scanResult") + "";
            initDatas(alertMsg, pushLabel, scanResult);
            // Both branches end the same way: the list holds exactly the cyhList rows from this
            // reply and the adapter is told to redraw. Clearing first means a later reply replaces
            // the rows instead of adding to them.
            if(list.isEmpty()){
                list.addAll((List<Map<String, Object>>) map.get("cyhList"));
                adapter.notifyDataSetChanged();
            }else {
                list.clear();
                list.addAll((List<Map<String, Object>>) map.get("cyhList"));
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 按扫码结果显示提示文字和对应图片
     *
     * @param alertMsg         提示文字
     * @param pushLabel        活动状态标签
     * @param scanResult       扫码结果代码
     */
    private void initDatas(String alertMsg, String pushLabel, String scanResult) {

        // Four scanResult codes are handled: "0", "-1", "-2" and "-3". Each one shows alertMsg and
        // loads its own local drawable, with the shared placeholder and error images. Any other
        // code leaves the heading text and image as they were, and pushLabel is not used.
        if("0".equals(scanResult)){
            tv_biaoti.setText(alertMsg);
            Picasso.with(ScanActivity.this).load(R.drawable.canjiachenggong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_tupians);
        }else if("-1".equals(scanResult)){
            tv_biaoti.setText(alertMsg);
            Picasso.with(ScanActivity.this).load(R.drawable.yijingcanjia).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_tupians);
        }else if("-2".equals(scanResult)){
            tv_biaoti.setText(alertMsg);
            Picasso.with(ScanActivity.this).load(R.drawable.yiguoqi).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_tupians);
        }else if("-3".equals(scanResult)){
            tv_biaoti.setText(alertMsg);
            Picasso.with(ScanActivity.this).load(R.drawable.bupipei).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_tupians);
        }
    }

    /**
     * Returns null, so this screen supplies no first fragment to the base class.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Cancelling refreshTimer before the base teardown discards any row refresh tasks still
     * waiting, so none posts notifyDataSetChanged to a destroyed screen.
     */
    @Override
    public void onDestroy() {
        refreshTimer.cancel();
        super.onDestroy();
    }

    /**
     * Adapter for the scan results. getItemViewType turns each row's fields into a type from 1 to
     * 7, onCreateViewHolder inflates a layout for that type, and onBindViewHolder fills whichever
     * holder class it gets. Rows are maps with nested "postCount" and "regUsers" maps, read
     * directly by key and cast with no null checks.
     */
    public class ScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<Map<String, Object>> adapterlist;
        /**
         * Tags set on each row's itemView: 1 for the row at adapter position 0, 2 for every other
         * row.
         */
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int NONE_STICKY_VIEW = 2;

        /**
         * adapterlist is the activity's own list instance, not a copy, so changes made in Response
         * show up here.
         */
        public ScanAdapter(Context context, ArrayList<Map<String, Object>> adapterlist) {
            this.context = context;
            this.adapterlist = adapterlist;
        }

        /**
         * Maps the type from getItemViewType to a holder and layout. Types 3 and 5 both build
         * FZJY_SH_TZ on the same layout, and types 4 and 6 both build FZJY_SH_TZS on the same
         * layout. onBindViewHolder tells each pair apart again by the row's sfrz value.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType returns a value from 1 to 7 on every path, so one of these cases
            // always matches and holder is never left null.
            switch (viewType) {
                case 1:
                    holder = new ZJY_SH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_zjy_sh, parent, false));
                    break;
                case 2:
                    ZJY_FSH_TZ viewholder02 = new ZJY_FSH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_zjy_fsh, parent, false));
                    holder = viewholder02;
                    break;
                case 3:
                    FZJY_SH_TZ viewholder03 = new FZJY_SH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh01, parent, false));
                    holder = viewholder03;
                    break;
                case 4:
                    FZJY_SH_TZS viewholder04 = new FZJY_SH_TZS(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh02, parent, false));
                    holder = viewholder04;
                    break;
                case 5:
                    FZJY_SH_TZ viewholder05 = new FZJY_SH_TZ(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh01, parent, false));
                    holder = viewholder05;
                    break;
                case 6:
                    FZJY_SH_TZS viewholder06 = new FZJY_SH_TZS(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_sh02, parent, false));
                    holder = viewholder06;
                    break;
                case 7:
                    FZJY_FSH_TZ_FTP viewholder07 = new FZJY_FSH_TZ_FTP(LayoutInflater.from(context).inflate(R.layout.item_carfriend_shop_fzjy_fsh_ftp, parent, false));
                    holder = viewholder07;
                    break;
            }
            return holder;
        }

        /**
         * Picks the row type from postCount.tzbq, the row's sfrz and the comma-separated list in
         * postCount.nrtp. When tzbq is "zjy", sfrz "1" gives 2 and anything else gives 1.
         * Otherwise, sfrz "1" gives 5 for one or two images, 6 for three or more, and 7 when nrtp
         * is empty. Any other sfrz gives 3 for fewer than two entries and 4 for two or more.
         * Example: tzbq "x", sfrz "1", nrtp "a,b,c" splits into 3 entries, so the type is 6.
         */
        @Override
        public int getItemViewType(int position) {
            int positions = 0;
            // split on "" returns one empty entry, so strs.length is never 0. An empty nrtp counts
            // as one entry in the sfrz-not-"1" branch, which gives type 3.
            String[] strs = ((String) ((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("nrtp")).split(",");
            // equals is called on the tzbq value itself, so every row must carry tzbq in its
            // postCount map.
            if (((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("tzbq").equals("zjy")) {
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    positions = 2;
                } else {
                    positions = 1;
                }
            } else {
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    // Checked before the entry count because an empty nrtp would otherwise split
                    // to length 1 and fall into type 5.
                    if (!((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("nrtp").equals("")) {
                        // Together the two tests cover every length, so positions is always set to
                        // 5 or 6 in this branch.
                        if (strs.length <= 2) {
                            positions = 5;
                        } else if (strs.length >= 3) {
                            positions = 6;
                        }
                    } else {
                        positions = 7;
                    }
                } else {
                    // This threshold guarantees that a type 4 row has at least two entries, which
                    // the FZJY_SH_TZS binding relies on when it reads strs[1].
                    if (strs.length < 2) {
                        positions = 3;
                    } else {
                        positions = 4;
                    }
                }
            }
            return positions;
        }

        /**
         * Fills one row. Each holder class is matched by exactly one instanceof test below,
         * because all five classes extend RecyclerView.ViewHolder directly. outmaps is the row,
         * inmaps its postCount map and inmaps1 its regUsers map. Holders are reused across rows,
         * so every view that differs between rows has to be set on each bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HashMap<String, Object> outmaps = (HashMap<String, Object>) adapterlist.get(position);
            HashMap<String, Object> inmaps;
            inmaps = (HashMap<String, Object>) outmaps.get("postCount");
            //--------------------发帖用户信息
            HashMap<String, Object> inmaps1;
            // inmaps1 is captured by the avatar click listeners below, so each click opens the
            // profile of the row that was bound last.
            inmaps1 = (HashMap<String, Object>) outmaps.get("regUsers");
            if (holder instanceof ZJY_SH_TZ) {
                ZJY_SH_TZ zjy_sh_tz = (ZJY_SH_TZ) holder;
                // head is hidden in both branches; only the itemView tag differs,
                // FIRST_STICKY_VIEW at position 0 and NONE_STICKY_VIEW elsewhere.
                if (position == 0) {
                    zjy_sh_tz.head.setVisibility(View.GONE);
                    zjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    zjy_sh_tz.head.setVisibility(View.GONE);
                    zjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                // An empty lyglbt shows more_rl1 and hides rl_gong; any other value, including a
                // missing one, does the reverse.
                if ("".equals(adapterlist.get(position).get("lyglbt"))) {
                    zjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                    zjy_sh_tz.rl_gong.setVisibility(View.GONE);
                } else {
                    zjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    zjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                }
                // The avatar path from regUsers.hdpurl is appended to the fixed image host prefix,
                // the same prefix used for every remote image in this adapter.
                Picasso.with(context).load("http://images.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).
                        placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.CircleImageView);
                // rzclsl is compared as text, so a numeric 0 and the string "0" both hide
                // tianjiacheliang; a missing value throws on toString.
                if(((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                    zjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
                }else {
                    zjy_sh_tz.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                zjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.valueOf turns a missing userId into the text "null", which is
                        // then passed on as the id.
                        UserDetail(String.valueOf(inmaps1.get("userId")) + "");
                    }
                });
                zjy_sh_tz.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());

                // The time field is cleared on every bind, so a recycled holder never shows a
                // previous row's text.
                zjy_sh_tz.time.setText("");
                zjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                zjy_sh_tz.renzheng.setVisibility(View.GONE);
                Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.renzheng_sh);
                zjy_sh_tz.title.setText(outmaps.get("ztbt") + "");
                zjy_sh_tz.tv_to.setText(outmaps.get("lycfd").toString());
                zjy_sh_tz.tv_to_daodadi.setText(outmaps.get("lymdd").toString());
                // ywts must arrive as an Integer for this cast. For ywts 3 the text is "3天2晚".
                zjy_sh_tz.tv_day.setText(outmaps.get("ywts") + "天" + ((Integer) outmaps.get("ywts") - 1) + "晚");
                zjy_sh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj") + ""));
                // Shows the places left as zdrs minus cyrs; e.g. zdrs 20 and cyrs 12 give "8人".
                // Both values must be Integers.
                zjy_sh_tz.tv_ren.setText(((Integer) (outmaps.get("zdrs")) - (Integer) (outmaps.get("cyrs"))) + "人");
                Picasso.with(context).load("http://images.example:8888/" + inmaps.get("xct")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.iv_tu);
                zjy_sh_tz.xs_tv_biao1.setText(inmaps.get("tzbqm") + "");
                zjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");

                //---------------活动结束倒计时
                long present = System.currentTimeMillis();
                // strhaomiao converts the jssj text into a number that is subtracted from
                // System.currentTimeMillis(), so the code treats it as a time on that same scale.
                long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString());
                // x is how far now is past the end time. x <= 0 means the end has not been
                // reached: now 1000 and end 5000 give -4000, so the countdown and refresh are set
                // up. x > 0 means the end has passed.
                final long x = (present - jssj);

                String adminId = (((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim();
                // The countdown end value is derived by strTohour2 from the current date string
                // and jssj, then the TimeCount view is started.
                if (x <= 0) {
                    zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);

                    zjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                    zjy_sh_tz.tv_time.start();
                }
                // Schedules a one-shot refresh at the row's end time. When it fires, rebinding
                // recomputes x as positive and switches the row to its ended state.
                if (x <= 0) {
                    //--------------------开启定时器，到结束时间时刷新列表----------
                    Alog.e(LOG, "定时消息启动了");
                    // A recycled holder may still own a task for the row it showed before;
                    // cancelling it first keeps at most one pending refresh per holder. Tasks of
                    // other holders are not touched.
                    if (zjy_sh_tz.task != null) zjy_sh_tz.task.cancel();
                    TimerTask task = zjy_sh_tz.task = new TimerTask() {
                        public void run() {
                            // TimerTask.run executes on the Timer's own thread, so the adapter
                            // update is posted to the UI thread, where RecyclerView changes must
                            // happen.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };

                    if (x <= 0) {
                        Alog.i(LOG, "报名进行中");
                        // The task goes onto the shared refreshTimer with a value strToDateLong
                        // derives from jssj. The inner x <= 0 test always holds here because this
                        // block is only entered when x <= 0.
                        refreshTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                    }

                }
                // ZJY_SH_TZ is only built for type 1, where tzbq is "zjy", so this branch is the
                // one taken. An ongoing row shows the countdown and one status image, and a row
                // past its end hides the countdown and shows another.
                if (inmaps.get("tzbq").equals("zjy")) {
                    if (x <= 0) {
                        Alog.e(LOG, "进行中");
                        zjy_sh_tz.times.setVisibility(View.VISIBLE);
                        zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    } else if (x > 0) {
                        Alog.e(LOG, "已截止");
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijiezhi).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    } else {
                        Alog.e(LOG, "已结束");
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.GONE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    }
                } else {
                    if (x <= 0) {
                        zjy_sh_tz.times.setVisibility(View.VISIBLE);
                        zjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    }
                    if (x > 0) {
                        zjy_sh_tz.times.setVisibility(View.GONE);
                        zjy_sh_tz.tv_time.setVisibility(View.GONE);
                        zjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_sh_tz.imageView_hongdong);
                    }
                }
                zjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                zjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");
                // Tapping the row body opens XXDetailActivity with bk "cyh", the row's ztid and
                // the fwlj, fxtp, fxlj, fxbt and fxfbt values of its postCount. Each value goes
                // through + "", so a missing key is sent as the text "null".
                zjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanActivity.this, XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        startActivity(intent);
                    }
                });
            }

            // Type 2 rows, where tzbq is "zjy" and sfrz is "1". This binding shows the level badge
            // and view, like and comment counts, and sets up no countdown or timer.
            if (holder instanceof ZJY_FSH_TZ) {
                ZJY_FSH_TZ zjy_fsh_tz = (ZJY_FSH_TZ) holder;
                if (position == 0) {
                    zjy_fsh_tz.head.setVisibility(View.GONE);
                    zjy_fsh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    zjy_fsh_tz.head.setVisibility(View.GONE);
                    zjy_fsh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                Picasso.with(context).load("http://images.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).
                        placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_fsh_tz.CircleImageView);
                if(((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                    zjy_fsh_tz.tianjiacheliang.setVisibility(View.GONE);
                }else {
                    zjy_fsh_tz.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                zjy_fsh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(String.valueOf(inmaps1.get("userId")) + "");
                    }
                });
                zjy_fsh_tz.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
                zjy_fsh_tz.time.setText("");

                zjy_fsh_tz.renzheng_sh.setVisibility(View.GONE);
                zjy_fsh_tz.renzheng.setVisibility(View.VISIBLE);
                // The regUsers.dj code selects one of nine level drawables, from lv0 to lv8,
                // loaded with Glide. An unlisted code loads nothing, so a recycled holder keeps
                // whatever badge its previous row had.
                switch (inmaps1.get("dj") + "") {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(zjy_fsh_tz.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(zjy_fsh_tz.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(zjy_fsh_tz.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(zjy_fsh_tz.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(zjy_fsh_tz.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(zjy_fsh_tz.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(zjy_fsh_tz.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(zjy_fsh_tz.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(zjy_fsh_tz.renzheng);
                        break;
                }

                zjy_fsh_tz.title.setText(outmaps.get("ztbt") + "");
                zjy_fsh_tz.tv_to.setText(outmaps.get("lycfd").toString());
                zjy_fsh_tz.tv_to_daodadi.setText(outmaps.get("lymdd").toString());
                zjy_fsh_tz.tv_day.setText(outmaps.get("ywts") + "天" + ((Integer) outmaps.get("ywts") - 1) + "晚");
                zjy_fsh_tz.tv_date.setText("" + DateFormatUtil.strToDate(outmaps.get("lycfsj") + ""));
                zjy_fsh_tz.tv_ren.setText(((Integer) (outmaps.get("zdrs")) - (Integer) (outmaps.get("cyrs"))) + "人");
                Picasso.with(context).load("http://images.example:8888/" + inmaps.get("xct")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(zjy_fsh_tz.iv_tu);
                zjy_fsh_tz.tv_biao2.setText(inmaps.get("tzbqm") + "");
                // The view, like and comment counts come from postCount's llsl, dzsl and plsl and
                // are shown as text.
                zjy_fsh_tz.tv_kan.setText(inmaps.get("llsl") + "");
                zjy_fsh_tz.tv_zan.setText(inmaps.get("dzsl") + "");
                zjy_fsh_tz.tv_ping.setText(inmaps.get("plsl") + "");
                zjy_fsh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanActivity.this, XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        startActivity(intent);
                    }
                });


            }

            // Types 3 and 5 arrive here. Type 5 (sfrz "1", one or two images) shows the first nrtp
            // image with the level badge. Type 3 (any other sfrz) shows xct with the other badge,
            // the lyglbt-dependent footer and the end-time countdown.
            if (holder instanceof FZJY_SH_TZ) {
                FZJY_SH_TZ fzjy_sh_tz = (FZJY_SH_TZ) holder;
                if (position == 0) {
                    fzjy_sh_tz.head.setVisibility(View.GONE);
                    fzjy_sh_tz.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_sh_tz.head.setVisibility(View.GONE);
                    fzjy_sh_tz.itemView.setTag(NONE_STICKY_VIEW);
                }
                Picasso.with(context).load("http://images.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).
                        placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.CircleImageView);
                if(((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                    fzjy_sh_tz.tianjiacheliang.setVisibility(View.GONE);
                }else {
                    fzjy_sh_tz.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                fzjy_sh_tz.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(String.valueOf(inmaps1.get("userId")) + "");
                    }
                });
                fzjy_sh_tz.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_sh_tz.time.setText("");

                fzjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                // The image set on renzheng_sh here is loaded again by Picasso at the end of this
                // block.
                fzjy_sh_tz.renzheng_sh.setImageDrawable(getResources().getDrawable(R.drawable.renzheng_sh));

                fzjy_sh_tz.title.setText(outmaps.get("ztbt") + "");
                // src is cast to String and split right away, so postCount.nrtp must be present;
                // split always yields at least one entry, so strs[0] exists.
                String src = (String) ((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("nrtp");
                String[] strs = src.split(",");
                String xct = (String) ((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("xct");
                // For sfrz "1", the first comma-separated nrtp entry is the main image; for other
                // rows, xct is used.
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    Picasso.with(ScanActivity.this).load("http://images.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
                } else {
                    Picasso.with(ScanActivity.this).load("http://images.example:8888/" + xct).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.iv_tu);
                }
                // All five sections are hidden first, so the branches below start from a known
                // state on a recycled holder. Each branch then shows only its own set.
                fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                fzjy_sh_tz.renzheng_sh.setVisibility(View.GONE);
                fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                // With sfrz "1" (type 5), only one_rl2 and the level badge stay visible, and no
                // countdown or refresh is set up.
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                    fzjy_sh_tz.one_rl2.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng_sh.setVisibility(View.GONE);
                    fzjy_sh_tz.renzheng.setVisibility(View.VISIBLE);
                } else {
                    fzjy_sh_tz.renzheng_sh.setVisibility(View.VISIBLE);
                    fzjy_sh_tz.renzheng.setVisibility(View.GONE);
                    // Same lyglbt rule as the type 1 row: an empty value shows more_rl1, any other
                    // value shows rl_gong.
                    if ("".equals(adapterlist.get(position).get("lyglbt"))) {
                        fzjy_sh_tz.more_rl1.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.rl_gong.setVisibility(View.GONE);
                        fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                    } else {
                        fzjy_sh_tz.more_rl1.setVisibility(View.GONE);
                        fzjy_sh_tz.rl_gong.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.one_rl2.setVisibility(View.GONE);
                    }
                    //---------------活动结束倒计时
                    long present = System.currentTimeMillis();
                    long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString());
                    // Same end-time test as the type 1 row: x <= 0 while jssj is still ahead, e.g.
                    // -4000 when now is 1000 and the end is 5000.
                    final long x = (present - jssj);
                    String adminId = (((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim();
                    if (x <= 0) {
                        fzjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                        fzjy_sh_tz.tv_time.start();
                    }
                    if (x <= 0) {
                        Alog.e(LOG, "定时消息启动了");
                        if (fzjy_sh_tz.task != null) fzjy_sh_tz.task.cancel();
                        // Cancels this holder's earlier task before storing the new one, so a
                        // recycled holder has at most one pending refresh.
                        TimerTask task = fzjy_sh_tz.task = new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        // When the task runs at the jssj-derived time, the redraw rebinds this row
                        // with x > 0, which hides the countdown.
                        refreshTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                    }
                    if (x <= 0) {
                        Alog.e(LOG, "活动进行中");
                        fzjy_sh_tz.times.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView_hongdong);
                    } else if (x > 0) {
                        Alog.e(LOG, "活动已结束");
                        fzjy_sh_tz.times.setVisibility(View.GONE);
                        fzjy_sh_tz.tv_time.setVisibility(View.GONE);
                        fzjy_sh_tz.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.imageView_hongdong);
                    }
                }
                // These texts are set for both types 3 and 5, whichever sections are currently
                // visible.
                fzjy_sh_tz.xs_tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_renshu.setText(outmaps.get("cyrs") + "");
                fzjy_sh_tz.tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_gong.setText(outmaps.get("lyglbt") + "");
                fzjy_sh_tz.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanActivity.this, XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        startActivity(intent);
                    }
                });


                fzjy_sh_tz.tv_biao2.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tz.tv_kan.setText(inmaps.get("llsl") + "");
                fzjy_sh_tz.tv_zan.setText(inmaps.get("dzsl") + "");
                fzjy_sh_tz.tv_ping.setText(inmaps.get("plsl") + "");
                // Same nine-code lookup for the level badge as the other row types; an unlisted dj
                // code leaves renzheng unchanged.
                switch (inmaps1.get("dj") + "") {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(fzjy_sh_tz.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(fzjy_sh_tz.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(fzjy_sh_tz.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(fzjy_sh_tz.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(fzjy_sh_tz.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(fzjy_sh_tz.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(fzjy_sh_tz.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(fzjy_sh_tz.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(fzjy_sh_tz.renzheng);
                        break;
                }
                // renzheng_sh gets its image on every bind, but whether it is visible was already
                // decided by the sfrz branch above.
                Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tz.renzheng_sh);
            }


            // Types 4 and 6 arrive here and fill three image slots. Type 6 (sfrz "1", three or
            // more images) uses the first three nrtp entries. Type 4 (any other sfrz, two or more
            // entries) puts xct first and then the first two nrtp entries. The rest follows the
            // same pattern as FZJY_SH_TZ, with more_rl2 in place of one_rl2.
            if (holder instanceof FZJY_SH_TZS) {
                FZJY_SH_TZS fzjy_sh_tzs = (FZJY_SH_TZS) holder;
                if (position == 0) {
                    fzjy_sh_tzs.head.setVisibility(View.GONE);
                    fzjy_sh_tzs.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_sh_tzs.head.setVisibility(View.GONE);
                    fzjy_sh_tzs.itemView.setTag(NONE_STICKY_VIEW);
                }
                Picasso.with(context).load("http://images.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).
                        placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.CircleImageView);
                if(((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                    fzjy_sh_tzs.tianjiacheliang.setVisibility(View.GONE);
                }else {
                    fzjy_sh_tzs.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                fzjy_sh_tzs.CircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(String.valueOf(inmaps1.get("userId")) + "");
                    }
                });
                fzjy_sh_tzs.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_sh_tzs.time.setText("");

                fzjy_sh_tzs.title.setText(outmaps.get("ztbt") + "");
                String src = (String) ((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("nrtp");
                String[] strs = src.split(",");
                String xct = (String) ((HashMap<String, Object>) (adapterlist.get(position).get("postCount"))).get("xct");
                Alog.e(LOG, "图片连接字符串:" + src);
                Alog.e(LOG, "第一张图片网络连接地址http://images.example:8888/" + strs[0]);
                // getItemViewType sends only rows with at least two nrtp entries here, so strs[1]
                // exists for both types.
                Alog.e(LOG, "第一张图片网络连接地址http://images.example:8888/" + strs[1]);
                // Type 6 needs at least three entries, so strs[2] in this branch exists. Glide
                // loads into the three slots with the shared placeholder and error images.
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    Alog.e(LOG, "进入了三张图片非商户显示");
                    Glide.with(context).load("http://images.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_1);
                    Glide.with(context).load("http://images.example:8888/" + strs[1]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_2);
                    Glide.with(context).load("http://images.example:8888/" + strs[2]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_3);
                } else {
                    Glide.with(context).load("http://images.example:8888/" + xct).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_1);
                    Glide.with(context).load("http://images.example:8888/" + strs[0]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_2);
                    Glide.with(context).load("http://images.example:8888/" + strs[1]).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.iv_3);
                }
                // Resets all five sections before the sfrz branch, because a recycled holder may
                // still show another row's set.
                fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                fzjy_sh_tzs.rl_gong.setVisibility(View.GONE);
                fzjy_sh_tzs.more_rl2.setVisibility(View.GONE);
                fzjy_sh_tzs.renzheng_sh.setVisibility(View.GONE);
                fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
                if (adapterlist.get(position).get("sfrz").equals("1")) {
                    fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                    fzjy_sh_tzs.rl_gong.setVisibility(View.GONE);
                    fzjy_sh_tzs.more_rl2.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng_sh.setVisibility(View.GONE);
                    fzjy_sh_tzs.renzheng.setVisibility(View.VISIBLE);
                } else {
                    fzjy_sh_tzs.renzheng_sh.setVisibility(View.VISIBLE);
                    fzjy_sh_tzs.renzheng.setVisibility(View.GONE);
                    if ("".equals(adapterlist.get(position).get("lyglbt"))) {
                        fzjy_sh_tzs.more_rl1.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.rl_gong.setVisibility(View.GONE);
                        fzjy_sh_tzs.more_rl2.setVisibility(View.GONE);
                    } else {
                        fzjy_sh_tzs.more_rl1.setVisibility(View.GONE);
                        fzjy_sh_tzs.rl_gong.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.more_rl2.setVisibility(View.GONE);
                    }
                    //---------------活动结束倒计时
                    long present = System.currentTimeMillis();
                    long jssj = DateFormatUtil.strhaomiao(outmaps.get("jssj").toString());
                    final long x = (present - jssj);
                    String adminId = (((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim();
                    // The countdown and refresh below only apply to rows whose sfrz is not "1"
                    // (type 4). x <= 0 means the end time is still ahead, as in the other row
                    // types.
                    if (x <= 0) {
                        fzjy_sh_tzs.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.tv_time.setTimeEnd(DateFormatUtil.strTohour2(UiUtils.getStringDate(), outmaps.get("jssj") + ""));
                        fzjy_sh_tzs.tv_time.start();
                    }
                    // Replaces this holder's pending refresh with one for the current row, so at
                    // most one refresh per holder waits on refreshTimer.
                    if (x <= 0) {
                        Alog.e(LOG, "定时消息启动了");
                        if (fzjy_sh_tzs.task != null) fzjy_sh_tzs.task.cancel();
                        TimerTask task = fzjy_sh_tzs.task = new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        refreshTimer.schedule(task, DateFormatUtil.strToDateLong(outmaps.get("jssj").toString()));
                    }
                    if (x <= 0) {
                        fzjy_sh_tzs.times.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.tv_time.setVisibility(View.VISIBLE);
                        fzjy_sh_tzs.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.jinxingzhong).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.imageView_hongdong);
                    } else if (x > 0) {
                        fzjy_sh_tzs.times.setVisibility(View.GONE);
                        fzjy_sh_tzs.tv_time.setVisibility(View.GONE);
                        fzjy_sh_tzs.imageView_hongdong.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.yijieshu).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.imageView_hongdong);
                    }
                }
                fzjy_sh_tzs.xs_tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tzs.tv_renshu.setText(outmaps.get("cyrs") + "");
                fzjy_sh_tzs.tv_biao1.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tzs.tv_gong.setText(outmaps.get("lyglbt") + "");
                fzjy_sh_tzs.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanActivity.this, XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        startActivity(intent);
                    }
                });


                fzjy_sh_tzs.tv_biao2.setText(inmaps.get("tzbqm") + "");
                fzjy_sh_tzs.tv_kan.setText(inmaps.get("llsl") + "");
                fzjy_sh_tzs.tv_zan.setText(inmaps.get("dzsl") + "");
                fzjy_sh_tzs.tv_ping.setText(inmaps.get("plsl") + "");
                switch (inmaps1.get("dj") + "") {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(fzjy_sh_tzs.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(fzjy_sh_tzs.renzheng);
                        break;
                }
                Picasso.with(context).load(R.drawable.renzheng_sh).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_sh_tzs.renzheng_sh);
            }


            // Type 7 rows, where sfrz is "1" and nrtp is empty. This binding shows no content
            // images, no countdown and no timer. Its avatar field is named circleImageView, unlike
            // the other holders, but it is bound from the same view id.
            if (holder instanceof FZJY_FSH_TZ_FTP) {
                FZJY_FSH_TZ_FTP fzjy_fsh_tz_ftp = (FZJY_FSH_TZ_FTP) holder;
                if (position == 0) {
                    fzjy_fsh_tz_ftp.head.setVisibility(View.GONE);
                    fzjy_fsh_tz_ftp.itemView.setTag(FIRST_STICKY_VIEW);
                } else {
                    fzjy_fsh_tz_ftp.head.setVisibility(View.GONE);
                    fzjy_fsh_tz_ftp.itemView.setTag(NONE_STICKY_VIEW);
                }
                // Fixed visibility for this row type: the level badge is shown and renzheng_sh
                // stays hidden.
                fzjy_fsh_tz_ftp.renzheng_sh.setVisibility(View.GONE);
                fzjy_fsh_tz_ftp.renzheng.setVisibility(View.VISIBLE);
                Picasso.with(context).load("http://images.example:8888/" + ((HashMap<String, Object>) outmaps.get("regUsers")).get("hdpurl")).
                        placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(fzjy_fsh_tz_ftp.circleImageView);
                if(((HashMap<String, Object>) outmaps.get("regUsers")).get("rzclsl").toString().equals("0")){
                    fzjy_fsh_tz_ftp.tianjiacheliang.setVisibility(View.GONE);
                }else {
                    fzjy_fsh_tz_ftp.tianjiacheliang.setVisibility(View.VISIBLE);
                }
                fzjy_fsh_tz_ftp.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail(String.valueOf(inmaps1.get("userId")) + "");
                    }
                });
                fzjy_fsh_tz_ftp.username.setText((((HashMap<String, Object>) outmaps.get("regUsers")).get("nickName") + "").trim());
                fzjy_fsh_tz_ftp.time.setText("");
                // Same dj-to-badge mapping as the other types; an unlisted code leaves renzheng
                // unchanged.
                switch (inmaps1.get("dj") + "") {
                    case "A_XSSL":
                        Glide.with(context).load(R.drawable.lv0).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "B_SXXF":
                        Glide.with(context).load(R.drawable.lv1).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "C_YXXF":
                        Glide.with(context).load(R.drawable.lv2).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "D_EXXF":
                        Glide.with(context).load(R.drawable.lv3).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "E_SXXF":
                        Glide.with(context).load(R.drawable.lv4).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "F_SXXF":
                        Glide.with(context).load(R.drawable.lv5).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "G_WXXF":
                        Glide.with(context).load(R.drawable.lv6).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "H_TXF":
                        Glide.with(context).load(R.drawable.lv7).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                    case "I_CJXF":
                        Glide.with(context).load(R.drawable.lv8).into(fzjy_fsh_tz_ftp.renzheng);
                        break;
                }
                fzjy_fsh_tz_ftp.title.setText(outmaps.get("ztbt") + "");
                fzjy_fsh_tz_ftp.tv_biao2.setText(inmaps.get("tzbqm") + "");

                fzjy_fsh_tz_ftp.tv_kan.setText(inmaps.get("llsl") + "");
                fzjy_fsh_tz_ftp.tv_zan.setText(inmaps.get("dzsl") + "");
                fzjy_fsh_tz_ftp.tv_ping.setText(inmaps.get("plsl") + "");
                // The detail extras here match those sent from every other row type.
                fzjy_fsh_tz_ftp.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanActivity.this, XXDetailActivity.class);
                        intent.putExtra("bk", "cyh");
                        intent.putExtra("ztid", outmaps.get("ztid") + "");
                        intent.putExtra("fwlj", inmaps.get("fwlj") + "");
                        intent.putExtra("fxtp", inmaps.get("fxtp") + "");
                        intent.putExtra("fxlj", inmaps.get("fxlj") + "");
                        intent.putExtra("fxbt", inmaps.get("fxbt") + "");
                        intent.putExtra("fxfbt", inmaps.get("fxfbt") + "");
                        startActivity(intent);
                    }
                });

            }
        }

        /**
         * Returns the size of the shared list; when the list is empty, the result is 0 and no view
         * types are asked for.
         */
        @Override
        public int getItemCount() {
            return !adapterlist.isEmpty() ? adapterlist.size() : 0;
        }

        /**
         * Holder for type 1 rows, built from the item_carfriend_shop_zjy_sh layout. All views are
         * looked up once here so binding does not repeat findViewById. task keeps the refresh this
         * holder last scheduled, so the next bind can cancel it.
         */
        class ZJY_SH_TZ extends RecyclerView.ViewHolder {
            /**
             * Last TimerTask scheduled for the row this holder showed; it is null until the first
             * ongoing row is bound.
             */
            TimerTask task;
            /**
             * TimeCount view that the binding gives an end value and starts for rows still before
             * their end time.
             */
            TimeCount tv_time;//活动结束倒计时
            ImageView tianjiacheliang;
            LinearLayout ll, head;//点击跳详情
            RelativeLayout more_rl1, rl;
            RelativeLayout rl_gong, rl_fa, rl_hui, rl_shai;//底部发表部分
            ImageView iv_tu, renzheng, renzheng_sh, imageView_hongdong;
            CircleImageView CircleImageView;
            TextView times, title, biaoqian, username;
            ImageView iv1, iv2, iv_gong, iv_huo;
            View view_left, view_right;
            TextView time, tv_day, tv_ren, ren, day, date, tv_gong, tv_biao1, tv1;
            TextView tv_date,tv_to,tv_to_daodadi;         //出发时间
            TextView xs_tv_biao1;
            TextView to,tv_renshu,tv_fatie,tv_huifu;
            public ZJY_SH_TZ(View itemView) {
                super(itemView);
                tv_time= (TimeCount) itemView.findViewById(R.id.tv_time);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                rl_hui= (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                rl_gong = (RelativeLayout) itemView.findViewById(R.id.rl_gong);
                more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
                rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                head= (LinearLayout) itemView.findViewById(R.id.head);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                view_right=itemView.findViewById(R.id.view_right);
                view_left=itemView.findViewById(R.id.view_left);
                tv_fatie=(TextView)itemView.findViewById(R.id.tv_fatie);
                tv_huifu=(TextView)itemView.findViewById(R.id.tv_huifu);
                tv_gong=(TextView)itemView.findViewById(R.id.tv_gong);
                tv_biao1=(TextView)itemView.findViewById(R.id.tv_biao1);
                tv_renshu=(TextView)itemView.findViewById(R.id.tv_renshu);
                time=(TextView)itemView.findViewById(R.id.time);
                tv1=(TextView)itemView.findViewById(R.id.tv1);
                xs_tv_biao1=(TextView)itemView.findViewById(R.id.xs_tv_biao1);
                tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
                ren = (TextView) itemView.findViewById(R.id.ren);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_to=(TextView)itemView.findViewById(R.id.tv_to);
                tv_to_daodadi=(TextView)itemView.findViewById(R.id.tv_to_daodadi);
                day = (TextView) itemView.findViewById(R.id.day);
                tv_day = (TextView) itemView.findViewById(R.id.tv_day);
                date = (TextView) itemView.findViewById(R.id.date);

                username = (TextView) itemView.findViewById(R.id.username);
                times=(TextView)itemView.findViewById(R.id.times);
                to=(TextView)itemView.findViewById(R.id.to);
                title = (TextView) itemView.findViewById(R.id.title);
                biaoqian=(TextView)itemView.findViewById(R.id.biaoqian);

                iv2 =(ImageView)itemView.findViewById(R.id.iv2);
                iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                iv_gong=(ImageView)itemView.findViewById(R.id.iv_gong);
                iv_huo=(ImageView)itemView.findViewById(R.id.iv_huo);
                iv_tu=(ImageView)itemView.findViewById(R.id.iv_tu);
                renzheng_sh=(ImageView)itemView.findViewById(R.id.renzheng_sh);
                renzheng=(ImageView)itemView.findViewById(R.id.renzheng);
                imageView_hongdong=(ImageView)itemView.findViewById(R.id.imageView_hongdong);
                CircleImageView=(CircleImageView)itemView.findViewById(R.id.CircleImageView);
                tianjiacheliang=(ImageView)itemView.findViewById(R.id.tianjiacheliang) ;
            }
        }

        /**
         * Holder for type 2 rows, built from the item_carfriend_shop_zjy_fsh layout. It has no
         * TimeCount or task field, because its binding sets up no countdown.
         */
        class ZJY_FSH_TZ extends RecyclerView.ViewHolder {
            ImageView tianjiacheliang;
            LinearLayout ll, head;//点击跳详情
            RelativeLayout rl_status,rl,rl2,rl_fa, rl_hui, rl_shai;
            ImageView iv_ping, iv_zan, iv_kan, iv_tu, renzheng, renzheng_sh, iv2, iv1, imageView_hongdong;
            CircleImageView CircleImageView;
            TextView biaoqian, username;
            TextView title;//标题内容
            TextView tv1, tv_ren, ren, tv_day, day, date, tv_date, tv_to, tv_to_daodadi, to;//部分常用信息
            TextView tv_kan, tv_zan, tv_ping, tv_biao2;//底部内容
            TextView tv_fatie, tv_huifu;//底部动态按钮
            View view_left, view_right;
            TextView time;

            public ZJY_FSH_TZ(View itemView) {
                super(itemView);
                view_right = itemView.findViewById(R.id.view_right);
                view_left = itemView.findViewById(R.id.view_left);
                CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                rl_status = (RelativeLayout) itemView.findViewById(R.id.rl_status);
                rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                rl2=(RelativeLayout)itemView.findViewById(R.id.rl2);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
                tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
                tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) itemView.findViewById(R.id.tv_biao2);
                tv_ren = (TextView) itemView.findViewById(R.id.tv_ren);
                ren = (TextView) itemView.findViewById(R.id.ren);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                date = (TextView) itemView.findViewById(R.id.date);
                tv_day = (TextView) itemView.findViewById(R.id.tv_day);
                day = (TextView) itemView.findViewById(R.id.day);
                tv_to = (TextView) itemView.findViewById(R.id.tv_to);
                tv_to_daodadi = (TextView) itemView.findViewById(R.id.tv_to_daodadi);
                to = (TextView) itemView.findViewById(R.id.to);
                title = (TextView) itemView.findViewById(R.id.title);
                time=(TextView)itemView.findViewById(R.id.time);
                biaoqian = (TextView) itemView.findViewById(R.id.biaoqian);

                username = (TextView) itemView.findViewById(R.id.username);
                tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                tv1=(TextView)itemView.findViewById(R.id.tv1);

                tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                iv_ping = (ImageView) itemView.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
                iv_tu = (ImageView) itemView.findViewById(R.id.iv_tu);
                tianjiacheliang=(ImageView)itemView.findViewById(R.id.tianjiacheliang);
                renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) itemView.findViewById(R.id.renzheng);
                iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                imageView_hongdong = (ImageView) itemView.findViewById(R.id.imageView_hongdong);
            }
        }

        /**
         * Holder shared by types 3 and 5, both built from the item_carfriend_shop_fzjy_sh01
         * layout. task lets the next bind cancel the refresh this holder scheduled for an earlier
         * type 3 row.
         */
        class FZJY_SH_TZ extends RecyclerView.ViewHolder {
            TimerTask task;
            ImageView tianjiacheliang;
            TimeCount tv_time;//倒计时
            CircleImageView CircleImageView;
            View view_right, view_left;
            LinearLayout ll, head;//点击跳详情
            RelativeLayout one_rl2, rl2,rl_gong, more_rl1, rl_tu, rl, rl_fa, rl_hui, rl_shai;

            TextView tv_ping, tv_zan, tv_kan, tv_biao2, tv_gong, tv_biao1,time,tv_renshu,tv1,xs_tv_biao1;
            ImageView iv_ping, iv_zan, iv_kan,iv_gong,iv_huo, renzheng, renzheng_sh, iv1, iv2, imageView_hongdong;

            TextView username, times, title, biaoqian, tv_fatie, tv_huifu;

            ImageView iv_tu;

            public FZJY_SH_TZ(View itemView) {
                super(itemView);
                tianjiacheliang=(ImageView)itemView.findViewById(R.id.tianjiacheliang) ;
                tv_time= (TimeCount) itemView.findViewById(R.id.tv_time);
                CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                view_right = itemView.findViewById(R.id.view_right);
                view_left = itemView.findViewById(R.id.view_left);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                one_rl2 = (RelativeLayout) itemView.findViewById(R.id.one_rl2);
                rl2=(RelativeLayout)itemView.findViewById(R.id.rl2);
                rl_gong = (RelativeLayout) itemView.findViewById(R.id.rl_gong);
                more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
                rl_tu = (RelativeLayout) itemView.findViewById(R.id.rl_tu);
                rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
                tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
                tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) itemView.findViewById(R.id.tv_biao2);
                tv_gong = (TextView) itemView.findViewById(R.id.tv_gong);
                tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
                time=(TextView)itemView.findViewById(R.id.time);
                tv_renshu=(TextView)itemView.findViewById(R.id.tv_renshu);
                tv1=(TextView)itemView.findViewById(R.id.tv1);
                xs_tv_biao1=(TextView)itemView.findViewById(R.id.xs_tv_biao1);

                title = (TextView) itemView.findViewById(R.id.title);
                biaoqian = (TextView) itemView.findViewById(R.id.biaoqian);
                username = (TextView) itemView.findViewById(R.id.username);
                tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                times = (TextView) itemView.findViewById(R.id.times);

                iv_ping = (ImageView) itemView.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
                iv_gong = (ImageView) itemView.findViewById(R.id.iv_gong);
                iv_huo = (ImageView) itemView.findViewById(R.id.iv_huo);
                iv_tu = (ImageView) itemView.findViewById(R.id.iv_tu);
                renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) itemView.findViewById(R.id.renzheng);

                iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                imageView_hongdong = (ImageView) itemView.findViewById(R.id.imageView_hongdong);
            }
        }

        /**
         * Holder shared by types 4 and 6, both built from the item_carfriend_shop_fzjy_sh02
         * layout. It adds the three image slots iv_1, iv_2 and iv_3, and a task field used the
         * same way as in FZJY_SH_TZ.
         */
        class FZJY_SH_TZS extends RecyclerView.ViewHolder {
            TimerTask task;
            ImageView tianjiacheliang;
            TimeCount tv_time;//活动结束倒计时
            CircleImageView CircleImageView;
            View view_right, view_left;
            LinearLayout ll, head;//点击跳详情
            RelativeLayout more_rl2,rl_fa,rl, rl_gong, more_rl1, rl_shai, rl_hui;
            TextView tv_ping, tv_zan, tv_kan, tv_biao2, tv_gong, tv_biao1,tv1,xs_tv_biao1 ,tv_renshu;
            TextView times, title, biaoqian, username, tv_huifu, tv_fatie;

            ImageView iv_1, iv_2, iv_3, iv_ping, iv_zan, iv_kan, iv_gong,iv_huo, renzheng_sh, renzheng, iv2, iv1, imageView_hongdong;
            TextView time;
            public FZJY_SH_TZS(View itemView) {
                super(itemView);
                tianjiacheliang=(ImageView)itemView.findViewById(R.id.tianjiacheliang) ;
                tv_time= (TimeCount) itemView.findViewById(R.id.tv_time);
                CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                view_right = itemView.findViewById(R.id.view_right);
                view_left = itemView.findViewById(R.id.view_left);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                more_rl2 = (RelativeLayout) itemView.findViewById(R.id.more_rl2);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                rl_gong = (RelativeLayout) itemView.findViewById(R.id.rl_gong);
                more_rl1 = (RelativeLayout) itemView.findViewById(R.id.more_rl1);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
                tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
                tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) itemView.findViewById(R.id.tv_biao2);
                tv_gong = (TextView) itemView.findViewById(R.id.tv_gong);
                tv_biao1 = (TextView) itemView.findViewById(R.id.tv_biao1);
                tv1=(TextView)itemView.findViewById(R.id.tv1);
                xs_tv_biao1=(TextView)itemView.findViewById(R.id.xs_tv_biao1);
                tv_renshu=(TextView)itemView.findViewById(R.id.tv_renshu);
                title = (TextView) itemView.findViewById(R.id.title);
                biaoqian = (TextView) itemView.findViewById(R.id.biaoqian);
                username = (TextView) itemView.findViewById(R.id.username);
                tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                times = (TextView) itemView.findViewById(R.id.times);
                iv_ping = (ImageView) itemView.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
                iv_gong = (ImageView) itemView.findViewById(R.id.iv_gong);
                iv_huo = (ImageView) itemView.findViewById(R.id.iv_huo);
                iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
                iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
                iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
                renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                renzheng = (ImageView) itemView.findViewById(R.id.renzheng);
                iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                imageView_hongdong = (ImageView) itemView.findViewById(R.id.imageView_hongdong);
                time=(TextView)itemView.findViewById(R.id.time);
            }
        }

        /**
         * Holder for type 7 rows, built from the item_carfriend_shop_fzjy_fsh_ftp layout. It has
         * no content image, countdown or task field.
         */
        class FZJY_FSH_TZ_FTP extends RecyclerView.ViewHolder {
            ImageView tianjiacheliang;
            LinearLayout ll, head;//点击跳详情
            CircleImageView circleImageView;
            RelativeLayout more_rl2, rl, rl_fa, rl_hui, rl_shai;
            TextView tv_ping, tv_zan, tv_kan, tv_biao2;//底部内容
            TextView title, time, biaoqian, username, tv_fatie, tv_huifu, tv1;
            ImageView iv_ping, iv_zan, iv_kan, renzheng, renzheng_sh, iv2, iv1, imageView_hongdong;

            public FZJY_FSH_TZ_FTP(View itemView) {
                super(itemView);
                tianjiacheliang = (ImageView) itemView.findViewById(R.id.tianjiacheliang);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                circleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
                more_rl2 = (RelativeLayout) itemView.findViewById(R.id.more_rl2);
                rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                rl_fa = (RelativeLayout) itemView.findViewById(R.id.rl_fa);
                rl_hui = (RelativeLayout) itemView.findViewById(R.id.rl_hui);
                rl_shai = (RelativeLayout) itemView.findViewById(R.id.rl_shai);
                tv_ping = (TextView) itemView.findViewById(R.id.tv_ping);
                tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
                tv_kan = (TextView) itemView.findViewById(R.id.tv_kan);
                tv_biao2 = (TextView) itemView.findViewById(R.id.tv_biao2);
                title = (TextView) itemView.findViewById(R.id.title);
                time = (TextView) itemView.findViewById(R.id.time);
                biaoqian = (TextView) itemView.findViewById(R.id.biaoqian);
                username = (TextView) itemView.findViewById(R.id.username);
                tv_fatie = (TextView) itemView.findViewById(R.id.tv_fatie);
                tv_huifu = (TextView) itemView.findViewById(R.id.tv_huifu);
                tv1 = (TextView) itemView.findViewById(R.id.tv1);
                iv_ping = (ImageView) itemView.findViewById(R.id.iv_ping);
                iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
                iv_kan = (ImageView) itemView.findViewById(R.id.iv_kan);
                renzheng = (ImageView) itemView.findViewById(R.id.renzheng);
                renzheng_sh = (ImageView) itemView.findViewById(R.id.renzheng_sh);
                iv2 = (ImageView) itemView.findViewById(R.id.iv2);
                iv1 = (ImageView) itemView.findViewById(R.id.iv1);
                imageView_hongdong = (ImageView) itemView.findViewById(R.id.imageView_hongdong);
            }
        }


    }


    /**
     * 打开用户详情
     */
    private void UserDetail(String userid) {
        // Opens UserDataInXXActivity with the given id in the "djuserid" extra; every avatar click
        // in the adapter comes here.
        Intent intent = new Intent(ScanActivity.this, UserDataInXXActivity.class);
        intent.putExtra("djuserid", userid);
        startActivity(intent);
    }
}
