/*
 * Shows the user's coupons in a paged, pull-to-refresh list, lets them pick one, and returns the
 * pick to the screen that opened it. onCreate reads the order amount, the type and a preselected
 * ticket id from the Intent, then PostList requests a page; Response merges each page into
 * ticketList, which the inner adapter renders in place. The adapter and the confirm button share
 * mUseCouponsList, whose first entry is the chosen coupon. A second flow redeems a typed code and
 * reloads page one on success, and a quick rightward swipe anywhere on the screen closes the
 * activity.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.UseRuleActivity;
import com.eltalia.Ui.Main.UserCommon;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.ui.common.XListView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：优惠券列表
 */
public class UseCouponsActivity extends JsonActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView mIvback;
    /**
     * Raw screen coordinates of the current gesture's down point and latest move point, which
     * dispatchTouchEvent compares to detect a swipe-back.
     */
    float xDown, xMove;
    float yDown, yMove;
    /**
     * Created lazily on the first touch event, then recycled and nulled on ACTION_UP so each
     * gesture starts with a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    private XListView listview;
    /**
     * Amount from the "je" extra. It is sent as the money filter, and the row click handler parses
     * it with Double.valueOf, so it must be a numeric string whenever a coupon with an amount is
     * tapped.
     */
    private String WZmoney;
    private View footview;
    private Button btNoUse;
    private Button btGet;
    private EditText et_privilegeCode;
    private LinearLayout ll_get_youhuima;
    private UseCouponsAdapter adapter;
    /**
     * Backing list for the adapter, passed by reference, so Response's addAll and clear calls show
     * up once notifyDataSetChanged runs.
     */
    private ArrayList<HashMap<String, Object>> ticketList;
    /**
     * Current selection. The confirm button and the row ticks read only element 0; row clicks
     * clear it or replace its contents.
     */
    private ArrayList<HashMap<String, Object>> mUseCouponsList;
    private HashMap<String, Object> mMap;
    private TextView mTVguizhe;
    private String code;
    /**
     * type comes from the "type" extra and is sent with each list request; a value of "2" also
     * triggers the EventBus size notice. ticketId names a coupon to preselect.
     */
    private String type, ticketId;
    private int pageNo = 1;
    private boolean flag = true;
    /**
     * One-based page index sent with each list request. It goes up on load-more and is rolled back
     * when a later page comes back empty.
     */
    private int pageNum = 1;
    /**
     * Status filter sent with the list request. It also selects which branch Response uses, and it
     * is reset to "0" after a successful redemption.
     */
    private String zt = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_uoupons);
        // Registers this activity with the ExitUtil instance.
        ExitUtil.getInstance().addActivity(this);
        WZmoney = getIntent().getStringExtra("je");
        type = getIntent().getStringExtra("type");
        ticketId = getIntent().getStringExtra("ticket_id");
        // initView must run first because it creates ticketList, mUseCouponsList and the adapter,
        // which Response writes to when the first page arrives.
        initView();
        PostList();
    }

    //优惠券有效列表
    private void PostList() {
        // Builds the list request from the stored user id, pageNum as a string, zt, type and the
        // amount. The reply comes back through Response, keyed by this same URL string, so the two
        // strings must stay identical.
        Car mCar = new Car();
        mCar.userId = ShareUtil.getString(this, "userid");
        mCar.pageNum = "" + pageNum;
        mCar.zt = zt;
        mCar.type = type;
        mCar.money = WZmoney;
        getJsonUtil().PostJson(this, "/userInfo/app/listUserYhqInfo.shtml", mCar);
    }

    private void initView() {
        setTitleText("我的优惠券");
        setRightText("确定");
        listview = (XListView) findViewById(R.id.coupon_list);
        btNoUse = (Button) findViewById(R.id.btNoUse);
        btNoUse.setOnClickListener(this);
        et_privilegeCode = (EditText) findViewById(R.id.et_privilegeCode);
        findViewById(R.id.icon_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseCouponsActivity.this, UseRuleActivity.class);
                startActivity(intent);
            }
        });
        // Confirm handler that returns the first selected coupon's yhqm, yhqje, yhlx and zhkz.
        // Each of the four keys must be present in that map because toString is called on every
        // value. With no selection, only yhqm and yhqje are sent, as empty strings.
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UseCouponsActivity.this, "yhq_select");
                Intent lIntent = new Intent();
                //判断是否选中了优惠券
                if (mUseCouponsList != null && !mUseCouponsList.isEmpty()) {
                    lIntent.putExtra("yhqm", mUseCouponsList.get(0).get("yhqm").toString());
                    lIntent.putExtra("yhqje", mUseCouponsList.get(0).get("yhqje").toString());
                    lIntent.putExtra("yhlx", mUseCouponsList.get(0).get("yhlx").toString());
                    lIntent.putExtra("zhkz", mUseCouponsList.get(0).get("zhkz").toString());
                } else {
                    lIntent.putExtra("yhqm", "");
                    lIntent.putExtra("yhqje", "");
                }
                setResult(RESULT_OK, lIntent);
                finish();
            }
        });
        //用于显示列表
        ticketList = new ArrayList<>();
        mUseCouponsList = new ArrayList<>();
        adapter = new UseCouponsAdapter(getApplicationContext(), ticketList, ticketId);
        listview.setAdapter(adapter);

        ll_get_youhuima = (LinearLayout) findViewById(R.id.ll_Get);
        // The redemption panel stays hidden until btNoUse is tapped.
        ll_get_youhuima.setVisibility(View.GONE);
        btGet = (Button) findViewById(R.id.btGet);
        btGet.setOnClickListener(this);
        et_privilegeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables btGet only when the trimmed text is non-empty, so a field holding only
                // spaces keeps the button disabled and grey.
                if (et_privilegeCode.getText().toString().trim().length() != 0) {
                    btGet.setEnabled(true);
                    btGet.setBackgroundResource(R.drawable.border_login_select);
                } else {
                    btGet.setEnabled(false);
                    btGet.setBackgroundResource(R.drawable.border_register);
                }
            }

        });
        // Pull-down calls onRefresh and pull-up calls onLoadMore, and both end in PostList.
        listview.setXListViewListener(this);
        listview.setDivider(null);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
    }

    @Override
    protected void Response(String msg, Object response, String code, String url) {
        // Dispatches on the request URL, because both requests report to this one callback.
        switch (url) {
            case "/userInfo/app/listUserYhqInfo.shtml"://有效列表
                // Only code "1" changes the list. stopLoadMore and stopRefresh below run whatever
                // the code is, so the list's loading indicators end even when the request fails.
                if (code.equals("1")) {
                    mMap = (HashMap<String, Object>) response;
                    ArrayList<HashMap<String, Object>> yhqList = (ArrayList<HashMap<String, Object>>) mMap.get("userYhqLists");
                    // For type "2", posts a map holding the page's coupon count, for example
                    // "size" set to "5" for five coupons. This happens for every non-empty page,
                    // load-more pages included.
                    if (yhqList != null && !yhqList.isEmpty() && "2".equals(type)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("UseCouponsActivity", "ChatConsultFragment");
                        params.put("size", "" + yhqList.size());
                        EventBus.getDefault().post(params);
                    }
                    // The zt "0" and other branches differ only when page one comes back empty:
                    // "0" clears ticketList, while the other branch keeps the items already shown.
                    if ("0".equals(zt)) {
                        // A load-more page. When it is empty, pageNum is rolled back, so from
                        // pageNum 3 it returns to 2 and the next onLoadMore asks for page 3 again.
                        // A non-empty page is appended.
                        if (pageNum > 1) {
                            if (yhqList == null || yhqList.isEmpty()) {
                                pageNum--;
                                adapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(this, "没有更多的券了");
                            } else {
                                ticketList.addAll(yhqList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A first-page or refresh reply. Both inner branches leave ticketList
                            // equal to yhqList, and the clear is what drops stale rows on refresh.
                            if (yhqList == null || yhqList.isEmpty()) {
                                ticketList.clear();
                                adapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(this, "数据已全部加载完");
                            } else {
                                if (ticketList == null || ticketList.isEmpty()) {
                                    ticketList.addAll(yhqList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ticketList.clear();
                                    ticketList.addAll(yhqList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (pageNum > 1) {
                            if (yhqList == null || yhqList.isEmpty()) {
                                pageNum--;
                                adapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(this, "没有更多的券了");
                            } else {
                                ticketList.addAll(yhqList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page here only shows the toast and keeps the rows
                            // already loaded.
                            if (yhqList == null || yhqList.isEmpty()) {
                                UiUtils.getSingleToast(this, "数据已全部加载完");
                            } else {
                                if (ticketList == null || ticketList.isEmpty()) {
                                    ticketList.addAll(yhqList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ticketList.clear();
                                    ticketList.addAll(yhqList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                listview.stopLoadMore();
                listview.stopRefresh();
                break;
            case "/ticket/app/conversionTicket.shtml"://兑换
                // btGet was disabled when the code was sent, so it is re-enabled here whatever the
                // result. Its background stays as set by the text watcher.
                btGet.setEnabled(true);
                if (code.equals("1")) {
                    // On success, returns to page one of the unused filter and reloads, then posts
                    // a string event for another screen to refresh. On failure, shows the server's
                    // message.
                    pageNum = 1;
                    zt = "0";
                    PostList();
                    EventBus.getDefault().post("刷新ViolationNewListCurrentActivity");
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the redemption panel with btGet disabled until text is typed, then slides
            // ll_anima down by the height of fm minus the height of btNoUse. For example, 1200 and
            // 120 give a 1080-pixel move over 500 ms.
            case R.id.btNoUse: {//兑换优惠码
                ll_get_youhuima.setVisibility(View.VISIBLE);
                btGet.setEnabled(false);
                btGet.setBackgroundResource(R.drawable.border_register);
                Animation mAni = new TranslateAnimation(0, 0, 0,
                        this.findViewById(R.id.fm).getHeight() - btNoUse.getHeight());
                mAni.setDuration(500);
                LayoutAnimationController controller = new LayoutAnimationController(
                        mAni);
                LinearLayout ll_anima = (LinearLayout) findViewById(R.id.ll_anima);
                ll_anima.setLayoutAnimation(controller);
                ll_anima.startLayoutAnimation();
                mAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // btNoUse is hidden as soon as the slide starts.
                        btNoUse.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Gives btNoUse a top padding of twice its own height, for example 240 for
                        // a button 120 pixels high.
                        btNoUse.setPadding(0, 2 * btNoUse.getHeight(), 0, 0);
                    }
                });
                break;
            }
            // Disables the button so a second tap cannot send again while the request is pending,
            // hides the keyboard, and sends the trimmed code. Clearing the field afterwards fires
            // afterTextChanged, which keeps btGet disabled and grey until Response re-enables it.
            case R.id.btGet: {//点击获取
                btGet.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_privilegeCode.getWindowToken(), 0);
                code = et_privilegeCode.getText().toString().trim();
                PostListbtGet(code);
                et_privilegeCode.setText("");
                break;
            }
        }
    }

    /**
     * The redemption request carries the stored user id in the userid field and the typed code,
     * and its reply is handled by the conversion case in Response.
     */
    private void PostListbtGet(String code) {
        Car mCar = new Car();
        mCar.userid = ShareUtil.getString(this, "userid");
        mCar.code = code;
        getJsonUtil().PostJson(this, "/ticket/app/conversionTicket.shtml", mCar);
    }

    private void getCoupon(String couponCode) {
        UserCommon userCommon = new UserCommon();
        userCommon.username = ShareUtil.getString(this, "username");
        userCommon.couponCode = couponCode;
        userCommon.usePlace = "0";
    }

    private void queryOutDateCoupons(String nowPage) {
        UserCommon userCommon = new UserCommon();
        userCommon.username = ShareUtil.getString(this, "username");
        userCommon.rangeCode = "";
        userCommon.pageNo = nowPage;
        userCommon.pageFlag = "1";
        userCommon.money = "";
    }

    private void queryCoupons(String nowPage) {
        UserCommon userCommon = new UserCommon();
        userCommon.username = ShareUtil.getString(this, "username");
        userCommon.rangeCode = "";
        userCommon.pageNo = nowPage;
        userCommon.pageFlag = "1";
        userCommon.money = "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                // Closes the screen when the finger has moved more than 300 px to the right at
                // over 200 px/s with less than 150 px of vertical drift. For example, down at
                // x=100 and moved to x=450 (350 px) at 800 px/s with 40 px of drift finishes.
                // Leftward moves never qualify because distanceX keeps its sign.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // The event is always passed on, so child views still receive it whether or not a swipe
        // was detected.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRefresh() {
        // Resets to page one, and Response then replaces the list contents instead of appending.
        pageNum = 1;
        PostList();
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting, and Response undoes it if the page comes back empty.
        pageNum++;
        PostList();
    }

    /**
     * Renders coupon maps from the shared list and reads and writes the outer activity's
     * mUseCouponsList and WZmoney.
     */
    public class UseCouponsAdapter extends BaseAdapter {

        /**
         * Status codes are compared with equals against the "zt" value, so these constants match
         * only when the server stores zt as a String.
         */
        private static final String CAN_USE = "0"; //未使用
        private static final String AMOST_ERPIR = "4"; //即将过期
        private static final String ERPIR = "6"; //已过期
        private static final String USED = "1"; //已使用

        private Context context;
        private List<HashMap<String, Object>> list;
        private LayoutInflater inflater;
        /**
         * Id to preselect. The first row click sets it to null so getView stops adding the
         * preselected row.
         */
        private String ticketId = "";

        private HashMap<String, Boolean> isSelected = new HashMap<>();


        public UseCouponsAdapter(Context context, List<HashMap<String, Object>> list, String ticketId) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            this.ticketId = ticketId;
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero rows.
            return (list != null && !list.isEmpty()) ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (list != null && !list.isEmpty()) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (list != null && !list.isEmpty()) ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when there is no recycled view, and the holder is cached in the view's
            // tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_use_coupons, null);

                holder.quan_back = convertView.findViewById(R.id.quan_back);//背景
                holder.tvCount = (TextView) convertView.findViewById(R.id.count);//优惠券金额
                holder.tvDate = (TextView) convertView.findViewById(R.id.validity);//优惠券有效期
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);//选择框
                holder.symbol = (TextView) convertView.findViewById(R.id.symbol);
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
                holder.tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
                holder.quan_from = (TextView) convertView.findViewById(R.id.quan_from);
                holder.iv_shifouzheku = (ImageView) convertView.findViewById(R.id.iv_shifouzheku);//判断是否是折扣券
                //优惠券状态
                if (list.get(position).get("zt") != null){
                    holder.flag = list.get(position).get("zt").toString();
                }
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            final HashMap<String, Object> ticketMap = list.get(position);

            // Chooses the background from the status. Any other zt value leaves the background the
            // recycled view already had.
            if (CAN_USE.equals(ticketMap.get("zt"))) {//未使用
                holder.quan_back.setBackgroundResource(R.drawable.quan_bg_normal);
            } else if (ERPIR.equals(ticketMap.get("zt"))) {//已过期
                holder.quan_back.setBackgroundResource(R.drawable.quan_bg_expir);
            } else if (AMOST_ERPIR.equals(ticketMap.get("zt"))) {//即将过期
                holder.quan_back.setBackgroundResource(R.drawable.quan_bg_amost_expir);
            } else if (USED.equals(ticketMap.get("zt"))) {//已使用
                holder.quan_back.setBackgroundResource(R.drawable.quan_bg_used);
            }

            // yhlx "3" gets the discount badge and every other value gets the deduction badge.
            // yhlx must be present because equals is called on it directly.
            if (ticketMap.get("yhlx").equals("1")) {//抵扣券
                holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.dikouquan));
            } else if (ticketMap.get("yhlx").equals("2")) {//抵扣券
                holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.dikouquan));
            } else if (ticketMap.get("yhlx").equals("3")) {//折扣券
                holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.zhekouquan));
            } else {//抵扣券
                holder.iv_shifouzheku.setImageDrawable(context.getResources().getDrawable(R.drawable.dikouquan));
            }
            holder.ivIcon.setVisibility(View.VISIBLE);//显示选择框
            // While ticketId is set and matches this row's yhqm, the row's map is added to the
            // selection each time the row is bound.
            if (StringUtils.isValid(ticketId) && ticketId.equals(ticketMap.get("yhqm").toString())) {
                mUseCouponsList.add(ticketMap);
            }
            // Shows the selected tick only when this row's yhqm equals the first selected coupon's
            // yhqm.
            if (mUseCouponsList != null && !mUseCouponsList.isEmpty()) {
                if (ticketMap.get("yhqm").toString().equals(mUseCouponsList.get(0).get("yhqm").toString())) {
                    Picasso.with(context)
                            .load(R.drawable.icon_select)
                            .into(holder.ivIcon);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.icon_unselect)
                            .into(holder.ivIcon);
                }
            } else {
                Picasso.with(context)
                        .load(R.drawable.icon_unselect)
                        .into(holder.ivIcon);
            }
            // Statuses "0" and "4" use active colours and all others are greyed. String.valueOf
            // lets a non-String zt still compare.
            if ("0".equals(String.valueOf(ticketMap.get("zt"))) || "4".equals(String.valueOf(ticketMap.get("zt")))) {
                holder.tvCount.setTextColor(context.getResources().getColor(R.color.main_green_text));
                holder.symbol.setTextColor(context.getResources().getColor(R.color.main_green_text));
                holder.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                holder.quan_from.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_79));
                holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_79));
            } else {
                holder.tvCount.setTextColor(context.getResources().getColor(R.color.gray_b));
                holder.symbol.setTextColor(context.getResources().getColor(R.color.gray_b));
                holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray_b));
                holder.quan_from.setTextColor(context.getResources().getColor(R.color.gray_b));
                holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_9));
                holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_9));
            }
            //金额为空时显示折扣券的折扣
            if (ticketMap.get("yhqje") != null && !ticketMap.get("yhqje").toString().isEmpty()) {
                holder.tvCount.setText(ticketMap.get("yhqje") + "");//金额
            } else {
                holder.tvCount.setText(ticketMap.get("zhkz") + "折");//折扣券的折
            }
            holder.tvRemark.setText("抵扣券不兑现,不找零,过期作废");
            if (ticketMap.get("rangeCode") != null) {
                holder.tvDesc.setText(ticketMap.get("rangeCode") + "");
            } else {
                holder.tvDesc.setText("");
            }
            // A missing lqsj or gqsj is concatenated as "null".
            holder.tvDate.setText("有效期：" + ticketMap.get("lqsj")+"-"+ticketMap.get("gqsj"));//显示有效期
            holder.quan_from.setText(ticketMap.get("rangeCode") + "");
            convertView.setOnClickListener(new View.OnClickListener() {
                private String money;
                private String ticket_id;

                @Override
                public void onClick(View v) {
                    // Statuses "1" and "6" ignore taps. A coupon with an amount above WZmoney is
                    // refused, so yhqje 50 against WZmoney 30 only shows the toast, and a discount
                    // coupon with no amount skips this check.
                    if ("1".equals(ticketMap.get("zt") + "")) {//已使用 不可点击
                    } else if ("6".equals(ticketMap.get("zt") + "")) {//已过期 不可点击
                    } else {
                        if (ticketMap.get("yhqje") != null && !ticketMap.get("yhqje").toString().isEmpty() && Double.valueOf(ticketMap.get("yhqje").toString()) > Double.valueOf(WZmoney)) {// 使用金额超出上限
                            UiUtils.getSingleToast(context, "使用金额超出上限");
                        } else {
                            // Toggles the selection: tapping the selected coupon clears it, and
                            // tapping another replaces it. Both paths clear ticketId. When nothing
                            // is selected yet, the tapped coupon is simply added.
                            if (mUseCouponsList != null && !mUseCouponsList.isEmpty()) {
                                if (!mUseCouponsList.get(0).get("yhqm").toString().equals(list.get(position).get("yhqm"))) {
                                    mUseCouponsList.clear();
                                    mUseCouponsList.add(list.get(position));
                                } else {
                                    mUseCouponsList.clear();
                                }
                                ticketId = null;
                                notifyDataSetChanged();
                                return;
                            } else {
                                mUseCouponsList.add(list.get(position));
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            ImageView ivIcon, iv_shifouzheku;
            TextView tvCount;
            TextView symbol;
            TextView tvDate;
            TextView tvDesc;
            TextView tvRemark;
            TextView quan_from;
            String flag;
            View quan_back;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a string event on every stop so another screen can refresh.
        EventBus.getDefault().post("刷新MeFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("UseCouponsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UseCouponsActivity");
        MobclickAgent.onPause(this);
    }
}
