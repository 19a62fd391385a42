/*
 * Shows the user's list of bound vehicles and lets them add, edit, certify or delete entries.
 * onCreate registers the activity with the exit helpers and EventBus, then initdata posts the
 * userid to url; the reply reaches Response, which passes the list to commCode to rebuild the
 * screen and caches it as JSON under ckLists in the config preferences. Deleting stores the row
 * index in ption and the raw hphm, posts to url1, and on success removes that row, filters the
 * cache, and posts a refresh string that makes onEventMainThread reload the list. onResume
 * schedules message 666, which plays an expand animation at most once per activity instance.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.community.swz.SwzExitUtil;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ExpandAnimation;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.BaseLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both server replies arrive through Response, keyed by request path; hashMapList is the shared
 * list that the adapter clicks, the delete code and the cache code all index into.
 */
public class NewMyCarKu extends JsonActivity implements View.OnClickListener {


    private RelativeLayout carku_rl;
    private RelativeLayout carku_rl1;
    /**
     * Cleared the first time the expand animation starts, so later onResume messages never replay
     * it while this instance lives.
     */
    private boolean animFlag = true;
    /**
     * Holds the raw hphm of the row being deleted, without the prefix, so the success branch can
     * drop matching entries from the cache.
     */
    private String hphm;
    BaseLogic logic = new BaseLogic();
    private RecyclerView carRecyclerView;
    DialogGeneral.Builder mdialogBuilder;
    private MycarKuAdapter mAdapter;
    private List<HashMap<String, Object>> datalist;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    if (carku_rl.isShown() && animFlag) {
                        animFlag = false;
                        ExpandAnimation animation = new ExpandAnimation(carku_rl1, carku_rl, 500);
                        carku_rl.startAnimation(animation);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    private List<HashMap> hashMapList;
    private RelativeLayout carku_nocar;


    private LinearLayout ll_basetitle_back;
    private TextView tv_basetitle_title;
    private RelativeLayout rl_basetitle_ok;
    /**
     * Index of the row whose delete request is pending; deletelist removes this index when the
     * server confirms.
     */
    private int ption;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carku_new_layout);
        ExitUtil.getInstance().addActivity(this);
        new SwzExitUtil().addActivity(this);
         /*如果为true def为false*/
        Boolean istosy = getIntent().getBooleanExtra("istosy",false);
        this.istosy=istosy;
        initView();
        // Registration lasts until onDestroy; while it holds, the refresh string posted after a
        // delete triggers a reload.
        EventBus.getDefault().register(this);
        initdata();
        // The limit dialog is built after the list request is sent; the add-button handler in
        // commCode checks mdialogBuilder for null before showing it.
        createdialog();
    }

    private void initView() {
        this.carRecyclerView = ((RecyclerView) findViewById(R.id.mycar_recyclervew));
        this.carRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.carku_rl = ((RelativeLayout) findViewById(R.id.carku_rl));
        this.carku_rl1 = ((RelativeLayout) findViewById(R.id.carku_rl1));
        this.carku_nocar = ((RelativeLayout) findViewById(R.id.carku_nocar));
        // Empty-state view starts hidden until the first list response decides which view to show.
        this.carku_nocar.setVisibility(View.GONE);
        this.ll_basetitle_back = ((LinearLayout) findViewById(R.id.ll_basetitle_backs));
        this.ll_basetitle_back.setOnClickListener(this);
        this.tv_basetitle_title = ((TextView) findViewById(R.id.tv_basetitle_titles));
        this.rl_basetitle_ok = ((RelativeLayout) findViewById(R.id.rl_basetitle_oks));

    }

    /**
     * Rebuilds the screen from the list. With 0 entries it hides the list area and shows a
     * tappable empty view that opens AddCarActivity; otherwise it does the reverse. The title
     * shows the count, e.g. 3 cars gives 我的车库(3). Callers must pass a non-null list, and a new
     * adapter is made on each call so removals from deletelist are shown.
     */
    public void commCode(List<HashMap> hashMapList) {
        if (hashMapList.size() == 0) {
            this.carku_rl.setVisibility(View.GONE);
            this.carku_nocar.setVisibility(View.VISIBLE);
            this.carku_nocar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(NewMyCarKu.this, AddCarActivity.class));
                }
            });
        } else {
            this.carku_rl.setVisibility(View.VISIBLE);
            this.carku_nocar.setVisibility(View.GONE);
        }
        this.tv_basetitle_title.setText("我的车库("+hashMapList.size()+")");
        // Five is the limit: sizes 0 to 4 let the add button open AddCarActivity, and 5 or more
        // show the limit dialog instead. The listener is replaced on every call, so the button
        // follows the latest count.
        if (hashMapList.size()<5) {
            this.rl_basetitle_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(NewMyCarKu.this, AddCarActivity.class));
                }
            });
        } else if (hashMapList.size()>=5){
            this.rl_basetitle_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mdialogBuilder!=null) {
                        mdialogBuilder.create().show();
                    }
                }
            });
        }

        this.mAdapter = new MycarKuAdapter(this, hashMapList);
        this.carRecyclerView.setAdapter(this.mAdapter);
        // Listeners are attached again because the previous adapter, and its listener, was just
        // replaced.
        AdpterListener();

    }

    /**
     * Handles row clicks; positions index into the hashMapList field, the same list handed to the
     * adapter.
     */
    private void AdpterListener() {
        this.mAdapter.setOnItemClickListener(new MycarKuAdapter.MycarViewItemClickListener() {
            @Override
            public void onrenzhengClick(int posion, String flag) {
                Intent intent = new Intent();
                // The certification screen is opened for a result with request code 90, the same
                // code the car_certified_rl branch uses.
                intent.putExtra("hphm", (String) hashMapList.get(posion).get("hphm"));
                intent.putExtra("authflag", flag);
                intent.setClass(getApplicationContext(), CarCertificationAvitvity.class);
                startActivityForResult(intent, 90);

            }

            @Override
            public void onmuneClick(int position, View view) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.bf_iv1:
                        // A missing key is passed as null, which the edit screen shows as empty.
                        intent.putExtra("ppicon", Objects.toString(hashMapList.get(position).get("ppicon"), null));
                        intent.putExtra("clpp", Objects.toString(hashMapList.get(position).get("clpp"), null));
                        // hphm is sent with the fixed 鄂A prefix prepended, the same form the
                        // delete request uses.
                        intent.putExtra("hphm", "鄂A" + hashMapList.get(position).get("hphm"));
                        intent.putExtra("hpzlcn", Objects.toString(hashMapList.get(position).get("hpzlcn"), null));
                        intent.putExtra("clsbdh", Objects.toString(hashMapList.get(position).get("clsbdh"), null));
                        intent.putExtra("bxzzrq", Objects.toString(hashMapList.get(position).get("bxzzrq"), null));
                        intent.putExtra("hpzl", Objects.toString(hashMapList.get(position).get("hpzl"), null));
                        intent.putExtra("cxid", Objects.toString(hashMapList.get(position).get("cxid"), null));
                        intent.putExtra("ppid", Objects.toString(hashMapList.get(position).get("ppid"), null));
                        intent.putExtra("ppxl", Objects.toString(hashMapList.get(position).get("ppxl"), null));
                        intent.putExtra("isDefault", Objects.toString(hashMapList.get(position).get("isDefault"), null));
                        intent.setClass(NewMyCarKu.this, EditVehicleInformationActivity.class);//基本信息
                        startActivity(intent);
                        break;
                    // The middle and bottom areas open the same current-violations screen and pass
                    // the whole row map as a Serializable extra.
                    case R.id.mycar_middle:
                        intent.putExtra("map", (Serializable) hashMapList.get(position));
                        intent.setClass(NewMyCarKu.this, ViolationNewListCurrentActivity.class);//当前违章列表
                        startActivity(intent);
                        break;
                    case R.id.mycar_bottom:
                        intent.putExtra("map", (Serializable) hashMapList.get(position));
                        intent.setClass(NewMyCarKu.this, ViolationNewListCurrentActivity.class);//当前违章列表
                        startActivity(intent);
                        break;
                    case R.id.car_history_rl:
                        intent.putExtra("hpzl", (String) hashMapList.get(position).get("hpzl"));
                        // carNumber gets the raw hphm, without the prefix.
                        intent.putExtra("carNumber", (String) hashMapList.get(position).get("hphm"));
                        intent.setClass(NewMyCarKu.this, violationv35hisActivity.class);//历史违章列表
                        startActivity(intent);
                        break;
                    case R.id.car_certified_rl:
                        // authflag is 1 only when the row holds exactly the string 1; any other
                        // value, including a missing key, sends 0.
                        if ("1".equals(hashMapList.get(position).get("authflag"))) {
                            intent.putExtra("hphm", (String) hashMapList.get(position).get("hphm"));
                            intent.putExtra("authflag", "1");
                        } else {
                            intent.putExtra("hphm", (String) hashMapList.get(position).get("hphm"));
                            intent.putExtra("authflag", "0");
                        }
                        intent.setClass(NewMyCarKu.this, CarCertificationAvitvity.class);//车辆认证
                        startActivityForResult(intent, 90);
                        break;
                    case R.id.car_delete_rl:
                        DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(NewMyCarKu.this);
                        dialogBuilder.setMessage("亲，删除爱车后将无法查看车辆的违章信息了，您确定要删除自己的爱车吗？");
                        dialogBuilder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //删除车辆
                                hphm = hashMapList.get(position).get("hphm").toString();
                                dialog.dismiss();
                                Map params = new HashMap<>();
                                params.put("userid", ShareUtil.getString(NewMyCarKu.this, "userid"));
                                params.put("hphm", "鄂A" + hashMapList.get(position).get("hphm"));
                                getJsonUtil().PostJson(NewMyCarKu.this, url1, params);
                                // Remembered so that deletelist removes this row on success.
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
                }
            }
        });
    }

    /**
     * Only this exact refresh string reloads the list; any other string is ignored. The delete
     * success branch posts it, so a successful delete both removes the row locally and fetches the
     * list again.
     */
    @Subscribe
    public void onEventMainThread(String string) {
        if ("刷新MyCarKu".equals(string)) {
            initdata();
        }
    }

    ;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * Both paths double as msgid values in Response; as static final literals they are
     * compile-time constants, which the string switch requires for its case labels.
     */
    private static final String url1 = "/wzcx/app/delVehicle.shtml";
    private static final String url = "/ckgl/app/cxwdck.shtml";

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case url:
                if (code.equals("1")) {
                    // The result is cast to a raw ArrayList; null is replaced by an empty list so
                    // commCode shows the empty state instead of failing.
                    hashMapList = (ArrayList) obj;
                    if (hashMapList == null) {
                        hashMapList = new ArrayList<>();
                    }
                    //缓存车库列表
                    commCode(hashMapList);
                    // The cache is written synchronously with commit, as JSON under ckLists in the
                    // config preferences; the delete branch rereads this same key.
                    SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(hashMapList);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("ckLists", jsonStr);
                    editor.commit();
                } else {
                    // On failure the title falls back to a count of 0, and the list already shown
                    // is left unchanged.
                    this.tv_basetitle_title.setText("我的车库(0)");
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case url1:
                if (code.equals("1")) {
                    // Removes the row locally first, using ption, before rewriting the cache.
                    deletelist();
                    //删除成功
                    //如果缓存的车为被删除的车，则删除缓存
                    SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                    String string = sp.getString("ckLists", "");
                    Alog.e("车辆信息", "存储数据" + string);
                    Gson gson = new Gson();
                    // An empty or missing cache string makes Gson return null, which the check
                    // below handles, so an empty list is written back.
                    datalist = gson.fromJson(string, new TypeToken<List<HashMap<String, Object>>>() {
                    }.getType());
                    List<HashMap<String, Object>> datalistxx = new ArrayList<>();
                    if (datalist != null && datalist.size() > 0) {
                        for (int i = 0; i < datalist.size(); i++) {
                            String celaing = datalist.get(i).get("hphm").toString();
                            Alog.e("删除车辆", "celaing-----" + celaing + "--------hphm-----" + hphm);
                            // Entries whose hphm text equals the stored raw value are dropped. For
                            // example, cached [A1, B2] with hphm B2 writes back [A1].
                            if (!celaing.equals(hphm)) {
                                datalistxx.add(datalist.get(i));
                            }
                        }
                    }
                    SharedPreferences sp1 = getSharedPreferences("config", MODE_PRIVATE);
                    String jsonStr = gson.toJson(datalistxx);
                    SharedPreferences.Editor editor = sp1.edit();
                    editor.putString("ckLists", jsonStr);
                    editor.commit();

                    // Posting the refresh string makes onEventMainThread refetch the list;
                    // isHomeRefresh is then stored as true through ShareUtil.
                    EventBus.getDefault().post("刷新MyCarKu");
                    ShareUtil.putBoolean(getApplicationContext(), "isHomeRefresh", true);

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
    protected void onResume() {
        super.onResume();
        // Every resume schedules message 666 after 5000 ms; the handler ignores it once animFlag
        // is false.
        handler.sendEmptyMessageDelayed(666, 5000);

    }

    /**
     * Removes by the saved index, so it relies on hashMapList keeping the order it had when delete
     * was tapped.
     */
    private void deletelist() {
        hashMapList.remove(ption);
        commCode(hashMapList);
    }

    /**
     * Shows (-) in the title while loading, then posts the userid to url; the reply is handled in
     * Response under msgid url.
     */
    private void initdata() {
        this.tv_basetitle_title.setText("我的车库(-)");
        Map params = new HashMap<>();
        params.put("userid", ShareUtil.getString(this, "userid"));
        getJsonUtil().PostJson(this, url, params);

    }

    /**
     * Built once and reused on each add-button tap when 5 or more cars are bound; its only button
     * dismisses it.
     */
    private void createdialog() {
        mdialogBuilder = new DialogGeneral.Builder(this);
        mdialogBuilder.setMessage("1个用户最多绑定5辆车，可左滑车辆删除后再绑定");
        mdialogBuilder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_basetitle_backs:
                finish();
                break;
        }
    }
}
