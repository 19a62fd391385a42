/*
 * Shows the user's list of cars and keeps it in step with the server. onCreate binds the views and
 * posts a list query with the stored userid. Response hands a successful reply to commCode, which
 * fills the screen, resets the per-row swlist flags and builds a new adapter, and it also caches
 * the rows as JSON under "ckLists" in the "config" preferences. Swiping a row offers history,
 * delete and, for rows whose authflag is not "1", certification. A confirmed delete posts a
 * request, and on success the row is dropped locally, the cache is rewritten and an EventBus
 * string makes every registered instance query again.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.Main.common.swipemenulistview.BaseSwipListAdapter;
import com.eltalia.Ui.Main.common.swipemenulistview.SwipeMenu;
import com.eltalia.Ui.Main.common.swipemenulistview.SwipeMenuCreator;
import com.eltalia.Ui.Main.common.swipemenulistview.SwipeMenuItem;
import com.eltalia.Ui.Main.common.swipemenulistview.SwipeMenuListView;
import com.eltalia.Ui.community.swz.SwzExitUtil;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ExpandAnimation;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.CarInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Response is matched on msgid against the same path constants passed to PostJson, so each path
 * also identifies its own reply.
 */
public class MyCarKu extends JsonActivity {
    /**
     * These are relative paths, and they must stay compile-time constants because Response uses
     * them as switch case labels.
     */
    private static final String url = "/ckgl/app/cxwdck.shtml";// 查询我的车库列表
    private static final String url1 = "/wzcx/app/delVehicle.shtml";// 删除我的车辆

    private LinearLayout ll_basetitle_back;
    private TextView tv_basetitle_title;// 标题
    private RelativeLayout rl_basetitle_ok;// 添加按钮根布局
    private TextView carku_tv0; // 提醒语句
    private RelativeLayout carku_rl, carku_rl1; // 提醒语句下的完全布局和一半的布局
    private RelativeLayout carku_nocar; // 没有包含车的布局
    private RelativeLayout bg_rl;
    /**
     * Direction of the most recent toggle of any row's inline menu, shared by all rows; the
     * animation end listener reads it to pick the arrow image.
     */
    private boolean isOpen = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:

                    // The animation runs only when the banner is on screen and only while animFlag
                    // is still true.
                    if (carku_rl.isShown()) {
                        if (animFlag) {
                            animFlag = false;
                            // **********************动画效果
                            ExpandAnimation animation = new ExpandAnimation(carku_rl1, carku_rl, 500);
                            carku_rl.startAnimation(animation);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Cleared by the first 666 message that animates, and never set back to true in this class, so
     * the banner animation runs at most once per activity instance.
     */
    private boolean animFlag = true;

    BaseLogic logic = new BaseLogic();

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns no fragment; this activity sets its own layout in onCreate.
        return null;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    // 刷新
    @Subscribe
    public void onEventMainThread(String event) {
        // Any String posted on the default EventBus arrives here, but only the exact text
        // "刷新MyCarKu" starts a new list query. The delete reply posts that text.
        if ("刷新MyCarKu".equals(event)) {
            initdata();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 反注册EventBus 刷新,如果不这样做会多次运行
    }

    private List<HashMap<String, Object>> datalist;
    private String json;

    private CarInfo carInfo;// 实体类装载数据

    /**
     * Set in the confirm handler right after the delete request is posted, then read by deletelist
     * when the reply comes back.
     */
    private int ption;// 待删除车辆的位置

    private SwipeMenuListView swipeMenuListView;
    /**
     * Backs the adapter and every menu and click handler. Each successful query reply replaces it
     * and deletelist shrinks it. Rows are raw maps keyed by server field names such as hphm, hpzl,
     * authflag, wzsl, nsrq and ppicon.
     */
    private List<HashMap> hashMapList;// 保存车辆数据的集合
    private AppAdapter mAdapter;
    private SharedPreferences preferences;


    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {

            // 查询我的车库列表返回
            case url:
                if (code.equals("1")) {
                    // A null list in a successful reply counts as an empty garage. commCode then
                    // shows the no-car layout and a title count of 0.
                    hashMapList = (ArrayList) obj;
                    if (hashMapList == null) {
                        hashMapList = new ArrayList<HashMap>();
                    }
                    commCode(hashMapList);
                    // Caches the rows as a JSON array under "ckLists". commit writes
                    // synchronously, so the delete branch later reads the latest cached list.
                    SharedPreferences sp = this.getSharedPreferences("config", MODE_PRIVATE);
                    Gson gson = new Gson();//
                    String jsonStr = gson.toJson(hashMapList);// 车辆列表以json的形式存储
                    Editor editor = sp.edit();//
                    editor.putString("ckLists", jsonStr);
                    editor.commit();
                } else {
                    // On failure the title shows a count of 0, but the rows already on screen are
                    // left in place.
                    tv_basetitle_title.setText("我的车库(0)");
                    UiUtils.getSingleToast(MyCarKu.this, msg);
                }
                break;


            // 删除我的车辆
            case url1:
                if (code.equals("1")) {
                    // Updates hashMapList and the screen first, using ption. The cache rewrite
                    // below starts again from the stored JSON, not from hashMapList.
                    deletelist();// 调用更新界面的方法
                    // 从SharedPreferences读取缓存的车辆列表
                    SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                    String savedJson = sp.getString("ckLists", "");// 得到json数据
                    Alog.e("车辆信息", "存储数据" + savedJson);
                    Gson gson = new Gson();
                    // An empty or missing cache string makes Gson return null. The null and size
                    // check below then leaves datalistxx empty, and an empty array is cached.
                    datalist = gson.fromJson(savedJson, new TypeToken<List<HashMap<String, Object>>>() {
                    }.getType());
                    String celaing;
                    List<HashMap<String, Object>> datalistxx = new ArrayList<HashMap<String, Object>>();
                    // Keeps every cached row whose hphm differs from the deleted one; for example,
                    // cached rows with hphm A1 and B2 and a deleted hphm of B2 leave only the A1
                    // row.
                    if (datalist != null && datalist.size() > 0) {
                        for (int i = 0; i < datalist.size(); i++) {
                            celaing = datalist.get(i).get("hphm").toString();// 这是你要操作的内容
                            Alog.e("删除车辆", "celaing-----" + celaing + "--------hphm-----" + hphm);
                            // The cache holds hphm exactly as the server returned it. The hphm
                            // field was read from the same row map without the prefix added for
                            // the request, so the two values compare directly.
                            if (!celaing.equals(hphm)) {
                                datalistxx.add(datalist.get(i));
                            }
                        }
                    }

                    sp = getSharedPreferences("config", MODE_PRIVATE);
                    String jsonStr = gson.toJson(datalistxx);// 车辆列表以json的形式存储

                    Editor editor = sp.edit();//
                    editor.putString("ckLists", jsonStr);
                    editor.commit();

                    // Each registered instance's onEventMainThread receives this string and
                    // queries again, so the server's list then replaces the locally trimmed one.
                    EventBus.getDefault().post("刷新MyCarKu"); // 通知刷新
                } else {
                    UiUtils.getSingleToast(MyCarKu.this, msg);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Applies a list to the screen. It switches between the banner and the empty layout, sets the
     * title count, wires the add button by list size, resets swlist to one false flag per row and
     * builds a new adapter. Callers must pass the list that hashMapList holds, because the adapter
     * reads the field and not this parameter.
     */
    public void commCode(List<HashMap> hashMapList) {

        if (hashMapList.size() == 0) {
            carku_rl.setVisibility(View.GONE);// 顶部提醒布局
            carku_nocar.setVisibility(View.VISIBLE);
            // The empty layout opens AddCarActivity when tapped. The listener stays attached after
            // rows appear, but the layout is hidden by then.
            carku_nocar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCarKu.this, AddCarActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            carku_rl.setVisibility(View.VISIBLE);//
            carku_nocar.setVisibility(View.GONE);
        }
        // For example, three rows give the title 我的车库(3).
        tv_basetitle_title.setText("我的车库(" + hashMapList.size() + ")");
        // Below 5 rows the add button opens AddCarActivity; at 5 or more it shows the limit dialog
        // built in createdialog. For example, 4 rows open the add screen and 5 rows show the
        // dialog.
        if (hashMapList.size() < 5) {
            rl_basetitle_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCarKu.this, AddCarActivity.class);
                    startActivity(intent);

                }
            });

            HashMap<String, Boolean> map = new HashMap<String, Boolean>();
            map.put("switch", false);


            // swlist must hold one entry per row before the adapter calls swlist.get(position).
            // Every row starts collapsed.
            swlist.clear();
            for (int i = 0; i < hashMapList.size(); i++) {
                swlist.add(false);

            }

        } else if (hashMapList.size() >= 5) {
            swlist.clear();
            for (int i = 0; i < hashMapList.size(); i++) {
                swlist.add(false);
            }
            rl_basetitle_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // createdialog runs in onCreate before initdata posts the query, so the
                    // builder is set by the time a reply reaches this branch.
                    if (mdialogBuilder != null) {
                        mdialogBuilder.create().show();
                    }
                }
            });
        }
        // Always builds a fresh adapter instead of notifying the old one.
        setadapter();
    }

    // 创建菜单
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            switch (menu.getViewType()) {
                case 0:
                    createMenuComm(menu);
                    break;
                case 1:
                    createMenu2(menu);
                    break;
            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound and the limit dialog is built before initdata posts the query, because
        // Response and commCode use those fields when the reply comes back.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carku_layout);
        ExitUtil.getInstance().addActivity(this);// 添加activity，用来退出
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this); // 用来刷新
        SwzExitUtil gg = new SwzExitUtil();
        gg.addActivity(this);
        // 初始化
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.list);
        carku_tv0 = (TextView) findViewById(R.id.carku_tv0);// 提醒语句TextView
        carku_rl = (RelativeLayout) findViewById(R.id.carku_rl); // 提醒语句下的完全布局和一半的布局
        carku_rl1 = (RelativeLayout) findViewById(R.id.carku_rl1);
        carku_nocar = (RelativeLayout) findViewById(R.id.carku_nocar);
        // Stays hidden until the first reply decides whether the garage is empty.
        carku_nocar.setVisibility(View.GONE);
        ll_basetitle_back = (LinearLayout) findViewById(R.id.ll_basetitle_backs);// 后退
        tv_basetitle_title = (TextView) findViewById(R.id.tv_basetitle_titles);// 标题

        rl_basetitle_ok = (RelativeLayout) findViewById(R.id.rl_basetitle_oks);// 添加按钮根布局

        // 设置标题
        tv_basetitle_title.setText("我的车库(-)");

        // 退出
        ll_basetitle_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createdialog(); // 创建dialog
        preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        initdata();

    }

    // 创建list
    // ************************************ swipListView
    private void setadapter() {
        // Runs on every commCode call, so the creator and the click listener are attached again to
        // each new adapter.
        swipeMenuListView.setMenuCreator(creator); // 设置菜单创建者
        mAdapter = new AppAdapter();
        swipeMenuListView.setAdapter(mAdapter);

        // listener item click event
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                Intent intent = new Intent();
                // index is the item's position in the menu: 0 history, 1 delete, 2 certification.
                // Index 2 exists only on rows of view type 1.
                switch (index) {
                    case 0: // 查询违章
                        // Passes the row's hpzl and passes its hphm under the key "carNumber".
                        Intent i = new Intent(MyCarKu.this, violationv35hisActivity.class);
                        i.putExtra("hpzl", (String) hashMapList.get(position).get("hpzl"));
                        i.putExtra("carNumber", (String) hashMapList.get(position).get("hphm"));
                        startActivity(i);
                        break;
                    case 1: // 删除
                        DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(MyCarKu.this);
                        dialogBuilder.setMessage("亲，删除爱车后将无法查看车辆的违章信息了，您确定要删除自己的爱车吗？");
                        dialogBuilder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // hphm is captured when the user confirms, so the delete reply can
                                // drop the same value from the cache.
                                hphm = hashMapList.get(position).get("hphm").toString();
                                dialog.dismiss();
                                Map params = new HashMap<String, Object>();
                                params.put("userid", ShareUtil.getString(MyCarKu.this, "userid"));
                                // The server gets hphm with the fixed 鄂A prefix, the same text the
                                // row displays, while the hphm field keeps the bare value.
                                params.put("hphm", "鄂A" + hashMapList.get(position).get("hphm"));
                                getJsonUtil().PostJson(MyCarKu.this, url1, params);
                                ption = position;
                            }
                        });
                        dialogBuilder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.create().show();
                        break;

                    case 2: // 认证
                        // The certification screen gets the row's hphm and authflag "1" or "0",
                        // and it is started for a result with request code 90, as the badge click
                        // in getView also does.
                        if ("1".equals(hashMapList.get(position).get("authflag"))) {
                            intent.putExtra("hphm", (String) hashMapList.get(position).get("hphm"));
                            intent.putExtra("authflag", "1");
                        } else {
                            intent.putExtra("hphm", (String) hashMapList.get(position).get("hphm"));
                            intent.putExtra("authflag", "0");
                        }
                        intent.setClass(MyCarKu.this, CarCertificationAvitvity.class);
                        startActivityForResult(intent, 90);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume queues another 666 message. animFlag lets only the first one that finds the
        // banner shown run the animation.
        handler.sendEmptyMessageDelayed(666, 5000);

    }

    private String hphm;// 被点击的车牌号
    /**
     * Expanded flag for each row's inline menu, indexed like hashMapList and rebuilt by commCode.
     */
    private List<Boolean> swlist = new ArrayList<Boolean>();

    // *****************************************************************************
    class AppAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            // The count comes from hashMapList, so hashMapList must be set before the adapter is
            // attached, as commCode ensures.
            return hashMapList.size();
        }

        @Override
        public Object getItem(int position) {
            return hashMapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // menu type count
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // current menu type
            return "1".equals(hashMapList.get(position).get("authflag")) ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HashMap map = hashMapList.get(position);
            // New rows inflate the layout, and the ViewHolder constructor tags the view with
            // itself; recycled rows read that tag back below.
            if (convertView == null) {
                convertView = View.inflate(MyCarKu.this, R.layout.mycar_db_adapter, null);
                new ViewHolder(convertView);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            // Displays hphm with the fixed 鄂A prefix, the same text sent in the delete request.
            holder.bf_tv1.setText("鄂A" + hashMapList.get(position).get("hphm"));
            if (hashMapList.get(position).get("nsrq") == null) { // 年审日期信息
                holder.bf_tv2.setText("");
            } else {
                holder.bf_tv2.setText("年审时间 " + hashMapList.get(position).get("nsrq"));
            }

            // The violation count is capped at 99 for display: null shows 0, 150 shows 99 and 7
            // shows 7. The value is parsed from its string form, so it must be integer text.
            if (hashMapList.get(position).get("wzsl") == null) { // 违章数量
                holder.bf_tv3.setText("0");
            } else if (Integer.parseInt((hashMapList.get(position).get("wzsl") + "")) > 99) {
                holder.bf_tv3.setText("99");
            } else {
                holder.bf_tv3.setText((hashMapList.get(position).get("wzsl") + ""));
            }
            // Points deducted and fine amount fall back to "0" when the field is absent.
            holder.bf_tv5.setText(
                    "扣分 " + (hashMapList.get(position).get("wfjfs") == null ? "0" : hashMapList.get(position).get("wfjfs")));
            holder.bf_tv6.setText(
                    "罚款 " + (hashMapList.get(position).get("fkje") == null ? "0" : hashMapList.get(position).get("fkje")));

            // 按违章数量设置提示文字和颜色
            Object wzslValue = hashMapList.get(position).get("wzsl");
            String wzsl = wzslValue == null ? null : wzslValue + "";
            if (wzsl != null && !wzsl.isEmpty()) {
                int i = Integer.parseInt(wzsl);
                if (i > 0) {
                    holder.bf_tv4.setTextColor(getResources().getColor(R.color.orange));
                    holder.bf_tv4.setText("未处理违章");
                } else {
                    holder.bf_tv4.setTextColor(getResources().getColor(R.color.main_green_text));
                    holder.bf_tv4.setText("暂无违章");
                }
            } else {
                holder.bf_tv4.setTextColor(getResources().getColor(R.color.orange));
                holder.bf_tv4.setText("未处理违章");
            }

            // 判断车辆是否认证给认证按钮赋值
            if ("1".equals(hashMapList.get(position).get("authflag"))) {
                ViewGroup.LayoutParams layoutParams = holder.renzheng.getLayoutParams();
                int xxx = UiUtils.dip2Px(15);
                int yyy = UiUtils.dip2Px(13);
                layoutParams.width = xxx;
                layoutParams.height = yyy;
                holder.renzheng.setLayoutParams(layoutParams);
                holder.renzheng.setBackgroundResource(R.drawable.renzheng2);

                holder.renzheng.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("hphm", (String) hashMapList.get(position).get("hphm"));
                        intent.putExtra("authflag", "1");
                        intent.setClass(MyCarKu.this, CarCertificationAvitvity.class);
                        startActivityForResult(intent, 90);
                    }
                });

            } else {
                ViewGroup.LayoutParams layoutParams = holder.renzheng.getLayoutParams();
                int xxx = UiUtils.dip2Px(41);
                int yyy = UiUtils.dip2Px(15);
                layoutParams.width = xxx;
                layoutParams.height = yyy;
                holder.renzheng.setLayoutParams(layoutParams);
                holder.renzheng.setBackgroundResource(R.drawable.renzheng_0804);

                holder.renzheng.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("hphm", (String) hashMapList.get(position).get("hphm"));
                        intent.putExtra("authflag", "0");
                        intent.setClass(MyCarKu.this, CarCertificationAvitvity.class);
                        startActivityForResult(intent, 90);
                    }
                });
            }

            // 设置显示图标
            if (hashMapList.get(position).get("ppicon") != null
                    && !"".equals(hashMapList.get(position).get("ppicon"))) {
                // A non-empty ppicon is loaded by appending it to a fixed image host. Otherwise
                // any pending load for this recycled ImageView is cancelled and the image is
                // cleared, so a reused row does not show another car's icon.
                Picasso.with(MyCarKu.this).load("http://images.example:8888/" + hashMapList.get(position).get("ppicon"))
                        .into(holder.bf_iv1);
            } else {
                Picasso.with(MyCarKu.this).cancelRequest(holder.bf_iv1);
                holder.bf_iv1.setImageDrawable(null);
            }
            // 168 is used as raw pixels for the open height, both here and in the toggle
            // animation. Rebinding a row restores its height and arrow from swlist.
            holder.car_mune_ly.getLayoutParams().height = swlist.get(position) ? 168 : 0;
            holder.car_mune_ly.setLayoutParams(holder.car_mune_ly.getLayoutParams());
            holder.car_mune_arrow.setImageResource(swlist.get(position) ? R.drawable.car_up_arrow : R.drawable.car_down_arrow);
            holder.car_mune_arrow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips swlist for this row before animating, so a rebind during the 200 ms
                    // animation draws the final state. The height then animates between 0 and 168.
                    ValueAnimator animator;
                    if (swlist.get(position)) {
                        animator = ValueAnimator.ofInt(168, 0);
                        swlist.set(position, false);
                        isOpen = false;
                    } else {
                        animator = ValueAnimator.ofInt(0, 168);
                        swlist.set(position, true);
                        isOpen = true;
                    }

                    animator.setDuration(200);
                    animator.start();
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer height = (Integer) animation.getAnimatedValue();
                            holder.car_mune_ly.getLayoutParams().height = height;
                            holder.car_mune_ly.setLayoutParams(holder.car_mune_ly.getLayoutParams());
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The arrow follows isOpen, which every row shares. It is decided by
                            // the latest click on any row.
                            if (isOpen) {
                                holder.car_mune_arrow.setImageResource(R.drawable.car_up_arrow);
                            } else {
                                holder.car_mune_arrow.setImageResource(R.drawable.car_down_arrow);

                            }
                        }
                    });

                }
            });
            return convertView;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Every row can be swiped, whatever its view type.
            return true;
        }

        /**
         * Looks up a row's views once and stores itself as the view's tag, which getView reads
         * back with getTag.
         */
        class ViewHolder {
            private TextView bf_tv1, bf_tv2, bf_tv3, bf_tv4, bf_tv5, bf_tv6;
            private ImageView bf_iv1;
            private ImageView renzheng;
            private ImageView car_mune_arrow;
            private LinearLayout car_mune_ly;// 按钮布局
            private RelativeLayout car_delete_rl;
            private RelativeLayout car_certified_rl;
            private RelativeLayout car_history_rl;

            public ViewHolder(View view) {
                bf_tv1 = (TextView) view.findViewById(R.id.bf_tv1);
                bf_tv2 = (TextView) view.findViewById(R.id.bf_tv2);
                bf_tv3 = (TextView) view.findViewById(R.id.bf_tv3);
                bf_tv4 = (TextView) view.findViewById(R.id.bf_tv4);
                bf_tv5 = (TextView) view.findViewById(R.id.bf_tv5);
                bf_tv6 = (TextView) view.findViewById(R.id.bf_tv6);
                bf_iv1 = (ImageView) view.findViewById(R.id.bf_iv1);
                renzheng = (ImageView) view.findViewById(R.id.renzheng);
                car_mune_arrow = (ImageView) view.findViewById(R.id.car_mune_arrow);
                car_mune_ly = (LinearLayout) view.findViewById(R.id.car_mune_ly);
                car_history_rl = (RelativeLayout) view.findViewById(R.id.car_history_rl);
                car_certified_rl = (RelativeLayout) view.findViewById(R.id.car_certified_rl);
                car_delete_rl = (RelativeLayout) view.findViewById(R.id.car_delete_rl);

                view.setTag(this);
            }

        }

    }

    // 删除我的车辆
    private void deletelist() {
        // 删除请求返回后需要调用这个方法 更新UI
        hashMapList.remove(ption);//
        // Rebuilds the screen from the shortened list; commCode also resets swlist to the new size
        // and sets a fresh adapter.
        commCode(hashMapList);

    }

    // 获取所有的车的信息
    private void initdata() {
        // Sends only the stored userid. The reply comes back in Response under msgid url.
        Map params = new HashMap<String, Object>();
        params.put("userid", ShareUtil.getString(MyCarKu.this, "userid"));
        getJsonUtil().PostJson(MyCarKu.this, url, params);

    }

    // **************dialog*********************

    DialogGeneral.Builder mdialogBuilder;

    // 创建dialog
    private void createdialog() {
        // 车辆已达上限时的提示框
        mdialogBuilder = new DialogGeneral.Builder(this);
        // The message the add button shows once the list holds 5 or more rows; the dialog is only
        // built here and shown from commCode's listener.
        mdialogBuilder.setMessage("1个用户最多绑定5辆车，可左滑车辆删除后再绑定");
        mdialogBuilder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { // 点击确定的点击事件
                dialog.dismiss();

            }
        });
    }

    // 创建左侧拉出式菜单项
    private void createMenu2(SwipeMenu menu) {
        // Adds the shared items first, so history and delete keep indexes 0 and 1 and
        // certification becomes index 2.
        createMenuComm(menu);
        // create "認證" item
        SwipeMenuItem openItem3 = new SwipeMenuItem(getApplicationContext());
        // set item background
        openItem3.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x90, 0x00)));

        // set item width
        openItem3.setWidth(dp2px(70));
        // set item title
        openItem3.setTitle("认证");
        // set item title fontsize
        openItem3.setTitleSize(18);
        // set item title font color
        openItem3.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem3);
    }

    /**
     * Adds history and then delete, each 70 dp wide. This order fixes the indexes 0 and 1 that
     * onMenuItemClick reads.
     */
    private void createMenuComm(SwipeMenu menu) {
        // create "历史" item
        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
        // set item background
        openItem.setBackground(new ColorDrawable(Color.rgb(0xE0, 0xE0, 0xE0)));

        // set item width
        openItem.setWidth(dp2px(70));
        // set item title
        openItem.setTitle("历史");
        // set item title fontsize
        openItem.setTitleSize(18);
        // set item title font color
        openItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem);

        // 创建删除菜单
        SwipeMenuItem openItem2 = new SwipeMenuItem(getApplicationContext());
        openItem2.setBackground(new ColorDrawable(Color.rgb(0xFE, 0xCF, 0x3C)));
        // set item width
        openItem2.setWidth(dp2px(70));
        // set item title
        openItem2.setTitle("删除");
        // set item title fontsize
        openItem2.setTitleSize(18);
        // set item title font color
        openItem2.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem2);

    }

    private int dp2px(int dp) {//
        // Converts dp to pixels with the screen density and truncates the result; for example, 70
        // dp at density 2.0 gives 140 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onPause() {
        super.onPause();

    }
}
