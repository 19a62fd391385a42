/*
 * Shows the user's coupons in a paged list, lets them switch between available and expired
 * coupons, load further pages, and redeem a typed code for a new coupon. Requests go out through
 * getJsonUtil().PostJson, and replies come back to Response keyed by the request path. The list
 * request reads the shared pageNum and zt fields, so those must be set before PostList is called.
 * The two footer labels double as state: the left label's text tells onClick which mode is
 * showing. A fast rightward swipe anywhere closes the screen, and stopping it posts a refresh
 * event on EventBus.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.adapter.MyCouponFuAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyCouponActivity extends JsonActivity implements View.OnClickListener {

    private Button btNoUse;
    private Button btGet;
    private LinearLayout ll_get_youhuima;
    private EditText et_privilegeCode;
    private ImageView mIvback;
    private ListView listview;
    private View footview;
    private TextView tvLeft, tvRight;
    private int pageNo = 1;
    private HashMap<String, Object> mMap;
    private boolean flag = true;
    /**
     * Page number of the list request. It starts at 1 and is raised by the load-more label.
     * Response steps it back when a later page comes back empty or fails, so the next tap asks for
     * the same page again.
     */
    private int pageNum = 1;
    /**
     * List filter sent with every list request: "0" while available coupons are shown and "6"
     * while expired ones are shown, matching the footer labels set in onClick.
     */
    private String zt = "0";

    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, never replaced, because the adapter was built around this instance.
     */
    private ArrayList<HashMap<String, Object>> ticketList;
    private MyCouponFuAdapter adapter;
    private String code;
    private TextView mTVguizhe;
    /**
     * Raw screen coordinates of the gesture start and of the latest move, used by
     * dispatchTouchEvent to measure a swipe.
     */
    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;
    /**
     * Created on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so each gesture
     * gets a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ExitUtil.getInstance().addActivity(this);

        Boolean istosy = this.getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;

        // Views and the adapter must exist before the first request, because Response touches
        // tvLeft, tvRight and adapter.
        initView();
        PostList();

    }

    /**
     * Requests one page of coupons for the stored user id using the current pageNum and zt; the
     * reply arrives in Response under the same path.
     */
    private void PostList() {
        Car mCar = new Car();
        mCar.userId = ShareUtil.getString(MyCouponActivity.this, "userid");
        mCar.pageNum = "" + pageNum;
        mCar.zt = zt;
        getJsonUtil().PostJson(this, "/userInfo/app/listUserYhqInfo.shtml", mCar);
    }

    @Override
    protected void Response(String msg, Object obj, String codes, String classUrl) {
        switch (classUrl) {
            case "/userInfo/app/listUserYhqInfo.shtml":
                // Both footer labels are re-enabled on any list reply, success or not, undoing the
                // lock set in onClick.
                tvLeft.setEnabled(true);
                tvRight.setEnabled(true);
                if (codes.equals("1")) {// 成功
                    mMap = (HashMap<String, Object>) obj;
                    // The page's coupons sit under the userYhqLists key; a missing key yields
                    // null, which the branches below treat like an empty page.
                    ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) mMap.get("userYhqLists");
                    // Both filter branches handle the reply the same way: a later page is
                    // appended, while page 1 replaces whatever the list held.
                    if ("0".equals(zt)) {//可用
                        // Example: with page 2 showing and page 3 requested, an empty reply moves
                        // pageNum back to 2 and shows a no-more-coupons toast, leaving the list
                        // untouched.
                        if (pageNum > 1) {
                            if (arrayList == null || arrayList.isEmpty()) {
                                pageNum--;
                                adapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(this, "没有更多的券了");
                            } else {
                                ticketList.addAll(arrayList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On page 1 an empty reply only shows a toast and the list keeps its
                            // current rows, which are already empty after a mode switch because
                            // onClick clears them first.
                            if (arrayList == null || arrayList.isEmpty()) {
                                UiUtils.getSingleToast(this, "数据已全部加载完");
                            } else {
                                if (ticketList == null || ticketList.isEmpty()) {
                                    ticketList.addAll(arrayList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ticketList.clear();
                                    ticketList.addAll(arrayList);
                                    adapter.notifyDataSetChanged();
                                }

                            }

                        }
                    } else {//zt=6 过期
                        if (pageNum > 1) {
                            if (arrayList == null || arrayList.isEmpty()) {
                                pageNum--;
                                adapter.notifyDataSetChanged();
                                UiUtils.getSingleToast(this, "没有更多的券了");
                            } else {
                                ticketList.addAll(arrayList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (arrayList == null || arrayList.isEmpty()) {
                                UiUtils.getSingleToast(this, "数据已全部加载完");
                            } else {
                                if (ticketList == null || ticketList.isEmpty()) {
                                    ticketList.addAll(arrayList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ticketList.clear();
                                    ticketList.addAll(arrayList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else if (pageNum > 1) {
                    // A failed list reply steps the counter back so the requested page can be
                    // fetched again; page 1 is left as is.
                    pageNum--;
                }
                break;
            case "/ticket/app/conversionTicket.shtml":
                // Re-enables the redeem button whatever the result, since it was disabled when the
                // request was sent.
                btGet.setEnabled(true);
                if (codes.equals("1")) {// 成功
                    // A successful redemption returns the screen to page 1 of available coupons
                    // and resets both footer labels to match that mode.
                    pageNum = 1;
                    zt = "0";
                    PostList();//转券成功之后默认查询一下新券列表
                    tvLeft.setText("查看过期券>>");
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText("加载更多可用券>>");
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    private void initView() {
        setTitleText("我的优惠券");
        setRightText("使用规则");
        listview = (ListView) findViewById(R.id.coupon_list);
        // The footer holds the mode and load-more labels; it is added as a list footer so it
        // scrolls with the coupons.
        footview = View.inflate(MyCouponActivity.this, R.layout.layout_quan_foot, null);
        tvLeft = (TextView) footview.findViewById(R.id.LeftText);
        tvRight = (TextView) footview.findViewById(R.id.RightText);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        listview.addFooterView(footview);
        btNoUse = (Button) findViewById(R.id.btNoUse);
        btNoUse.setOnClickListener(this);

        et_privilegeCode = (EditText) findViewById(R.id.et_privilegeCode);

        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCouponActivity.this, UseRuleActivity.class);
                startActivity(intent);
            }
        });

        // The adapter is built on the application context and this list, so later changes to
        // ticketList show once notifyDataSetChanged is called.
        ticketList = new ArrayList<>();
        adapter = new MyCouponFuAdapter(getApplicationContext(), ticketList);
        listview.setAdapter(adapter);

        ll_get_youhuima = (LinearLayout) findViewById(R.id.ll_Get);
        ll_get_youhuima.setVisibility(View.GONE);

        btGet = (Button) findViewById(R.id.btGet);
        btGet.setOnClickListener(this);
        et_privilegeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //s:变化前的字符串 start：起始的位置 count:被改变的旧字符串的长度 after：改变后新字符串的改变长度(替换的新字符串的长度)
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s:变化后的字符串 start:起始的位置 before:被改变的旧字符串的长度 count:改变后新字符串的长度(替换的新字符串的长度)
            }

            // Whitespace-only input counts as empty: the redeem button is enabled and given the
            // selected background only when the trimmed code has at least one character.
            @Override
            public void afterTextChanged(Editable s) {
                //修改完成后的字符串
                if (et_privilegeCode.getText().toString().trim().length() != 0) {
                    btGet.setEnabled(true);
                    btGet.setBackgroundResource(R.drawable.border_login_select);
                } else {
                    btGet.setEnabled(false);
                    btGet.setBackgroundResource(R.drawable.border_register);
                }
            }
        });
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNoUse:
                // Reveals the redeem panel with the redeem button disabled until a code is typed,
                // then slides the children of ll_anima down over 500 ms by the height of fm minus
                // the height of btNoUse.
                ll_get_youhuima.setVisibility(View.VISIBLE);
                btGet.setEnabled(false);
                btGet.setBackgroundResource(R.drawable.border_register);
                //定义动画效果，动画时间500ms,沿Y轴下移
                Animation animation = new TranslateAnimation(0, 0, 0, (findViewById(R.id.fm).getHeight() - btNoUse.getHeight()));
                animation.setDuration(500);
                LayoutAnimationController controller = new LayoutAnimationController(animation);
                LinearLayout ll_text_info = (LinearLayout) findViewById(R.id.ll_anima);

                //对组件ll_text_info使用动画
                ll_text_info.setLayoutAnimation(controller);
                //开始动画
                ll_text_info.startLayoutAnimation();

                // During the slide btNoUse is hidden but keeps its space; when the slide ends it
                // gets a top padding of twice its height.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        btNoUse.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btNoUse.setPadding(0, btNoUse.getHeight() * 2, 0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.btGet:
                // The button stays disabled until Response handles the conversion reply. The
                // keyboard is hidden and the trimmed code is read before the field is cleared, and
                // clearing the field also runs the text watcher.
                btGet.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_privilegeCode.getWindowToken(), 0);
                code = et_privilegeCode.getText().toString().trim();
                PostListbtGet(code);
                et_privilegeCode.setText("");
                break;
            case R.id.LeftText:
                // Both labels are locked until the list reply arrives. While the left label offers
                // expired coupons the list switches to expired (zt "6"); otherwise it switches
                // back to available (zt "0"). Either way the list is cleared and restarted at page
                // 1.
                tvLeft.setEnabled(false);
                tvRight.setEnabled(false);
                if (tvLeft.getText().toString().contains("过期")) {
                    ticketList.clear();
                    adapter.notifyDataSetChanged();
                    pageNum = 1;
                    zt = "6";
                    tvLeft.setText("查看可用券>>");
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText("加载更多过期券>>");
                    PostList();
                } else if (tvLeft.getText().toString().contains("可用")) {
                    ticketList.clear();
                    adapter.notifyDataSetChanged();
                    pageNum = 1;
                    zt = "0";
                    tvLeft.setText("查看过期券>>");
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText("加载更多可用券>>");
                    PostList();
                }
                break;
            case R.id.RightText:
                // Loads the next page of the mode currently shown, read from the left label. For
                // example, with available coupons on page 1, a tap sets pageNum to 2 and keeps zt
                // at "0".
                tvRight.setEnabled(false);
                tvLeft.setEnabled(false);
                if (tvLeft.getText().toString().contains("过期")) {
                    pageNum++;
                    zt = "0";
                    PostList();
                } else if (tvLeft.getText().toString().contains("可用")) {
                    pageNum++;
                    zt = "6";
                    PostList();
                }
                break;
        }
    }

    /**
     * Sends the typed code with the stored user id to the conversion path; the reply is handled in
     * Response.
     */
    private void PostListbtGet(String code) {
        Car mCar = new Car();
        mCar.userid = ShareUtil.getString(MyCouponActivity.this, "userid");
        mCar.code = code;
        getJsonUtil().PostJson(this, "/ticket/app/conversionTicket.shtml", mCar);

    }

    private void getCoupon(String code) {
        UserCommon common = new UserCommon();
        common.username = ShareUtil.getString(MyCouponActivity.this, "username");
        common.couponCode = code;
        common.usePlace = "0";

    }

    private void queryOutDateCoupons(String pageNo) {
        UserCommon common = new UserCommon();
        common.username = ShareUtil.getString(MyCouponActivity.this, "username");
        common.rangeCode = "";
        common.pageNo = pageNo;
        common.pageFlag = "1";
        common.money = "";

    }

    private void queryCoupons(String pageNo) {
        UserCommon common = new UserCommon();
        common.username = ShareUtil.getString(MyCouponActivity.this, "username");
        common.rangeCode = "";
        common.pageNo = pageNo;
        common.pageFlag = "1";
        common.money = "";

    }

    /**
     * Sees every touch on the screen before normal dispatch, to detect a right swipe that closes
     * the activity. The event is always passed on to super, so the list and buttons still receive
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                //获取瞬时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                // Velocity is computed in pixels per second (units of 1000 ms), and only its
                // horizontal magnitude is checked.
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                //右滑距离大于300、瞬时速度大于200且竖直偏移小于150时关闭页面
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    // Example: a move ending 320 px right of and 100 px below the down point, at
                    // 450 px/s, passes all three thresholds and finishes the activity.
                    finish();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recycling returns the tracker to its pool; the field is nulled so the next touch
                // event obtains a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a plain string event on the default EventBus each time the screen stops, so
        // subscribers matching that string can refresh.
        EventBus.getDefault().post("刷新MeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
