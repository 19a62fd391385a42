/*
 * Lists the user's shipping addresses and lets them set a default, delete one, or open
 * AddAddressActivity. When started without a "me" extra, it also lets them pick an address to
 * submit for a gift. Each action posts to one of four endpoint constants, and Response dispatches
 * on the url, updating dataList, which it shares with SelectAddressAdapter, and then notifying the
 * adapter. A "cn.refreshAddress.action" broadcast re-requests the list; its receiver is registered
 * in onCreate and unregistered in onDestroy. A successful gift submission broadcasts
 * "cn.refresh.img.state" with the caller's "position" extra and closes the screen.
 */
package com.eltalia.Ui.community.userdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.LaywerDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectAddressActivity extends JsonActivity implements View.OnClickListener{
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rcv;
    private SelectAddressAdapter selectAddressAdapter;
    private  TextView bt;
    /**
     * These stay final and are set from literals because Response uses them as switch case labels,
     * which must be constant expressions.
     */
    private  final String ADDRESS_URL = "/shipping/app/appListUserShipping.shtml";
    private  final String DEFAULT_URL = "/shipping/app/appUpdateDefaultAddr.shtml";
    private  final String DELETE_URL = "/shipping/app/appDeleteShippingAddr.shtml";
    private  final String ADD_GIFT_ADDRESS_URL = "/topicuser/app/addRankGigtRecord.shtml";
    /**
     * Row whose set-default request is pending. Response receives only the url, so it reads this
     * field to know which row to mark.
     */
    private int defaultPosition;
    /**
     * Shared with the adapter and changed only in place. Each map is one address, read here
     * through the keys id, name, phone, city, address and useFlag.
     */
    ArrayList<HashMap<String,String>> dataList = new ArrayList<>();
    private ImageView iv;
    private TextView textView7;
    private ImageView noaddress;
    private LinearLayout llBack;
    private LaywerDialog laywerDialog;
    private HashMap<String, String> selectedAddressMap;
    private LaywerDialog laywerDialog1;
    /**
     * Value of the "me" extra; when it is null or empty, the gift-selection listener is installed.
     */
    private String identification_Bk;

    /**
     * Re-requests the address list whenever the refresh action is broadcast.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.refreshAddress.action")) {// 收到刷新的通知
                // 重新获取地址列表
                PostList();

            }
        }
    };
    /**
     * Index of the row whose useFlag is "1", or -1 when there is none.
     */
    private int clickPosition = -1;
    /**
     * Highlighted row index, -1 for none. When the deleted row matches it, that row's view colors
     * are reset and this goes back to -1.
     */
    private int selectPosition = -1;
    /**
     * Row confirmed for deletion. The DELETE_URL response removes this index.
     */
    private int deletePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ExitUtil.getInstance().addActivity(this);
        PostList();
        // 注册刷新地址的广播
        IntentFilter intentFilter = new IntentFilter("cn.refreshAddress.action");
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mReceiver, intentFilter);
        initView();
    }


    @Override
    public void onDestroy() {
        // 注销广播
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }


    @Override
    public boolean hasTitle() {
        return false;
    }


    private void initView() {
        identification_Bk = getIntent().getStringExtra("me");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        noaddress = (ImageView) findViewById(R.id.noaddress);
        ivBack.setOnClickListener(this);
        tvTitle.setText("收货地址");
        rcv = (RecyclerView) findViewById(R.id.rcv_select_address);
        bt = (TextView) findViewById(R.id.bt_select_address);
        bt.setOnClickListener(this);

        // The adapter gets dataList itself, so later clear, addAll, remove and put calls show
        // after notifyDataSetChanged.
        selectAddressAdapter = new SelectAddressAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(selectAddressAdapter);

        // 设置默认时调用
        selectAddressAdapter.setDefaultClickListener(new MyDefaultAddressListener() {
            @Override
            public void onDefaultClick(View v, int position) {
                // Stored before posting because DEFAULT_URL handling in Response uses it to set
                // the flags.
                defaultPosition = position;
                String id = dataList.get(position).get("id");
                HashMap<String,String>map = new HashMap<>();
                map.put("id",id);
                map.put("userid", ShareUtil.getString(SelectAddressActivity.this,"userid"));
                getJsonUtil().PostJson(SelectAddressActivity.this,DEFAULT_URL,map,v);
            }
        });

        // 删除地址时调用
        selectAddressAdapter.setDeleteClickListener(new MyDeleteAddressListener() {
            @Override
            public void onDeleteClick(final View v, final int position) {
                laywerDialog1 = new LaywerDialog(SelectAddressActivity.this,R.style.Dialog);
                View view = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.dialog_glyx_style, null);
                TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive);
                TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

                tvTitle.setText("确认删除收货地址？");
                tvPositive.setText("确定");
                tvNegative.setText("取消");
                tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored only on confirmation, so cancelling the dialog leaves the
                        // previous deletePosition unchanged.
                        deletePosition = position;

                        String id = dataList.get(position).get("id");
                        HashMap<String,String>map = new HashMap<>();
                        map.put("id",id);

                        getJsonUtil().PostJson(SelectAddressActivity.this,DELETE_URL,map,v);
                    }
                });
                tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        laywerDialog1.dismiss();
                    }
                });

                laywerDialog1.addContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                laywerDialog1.show();
            }
        });

        // Gift selection is wired only when there is no "me" extra; otherwise this activity
        // registers no select listener.
        if (identification_Bk == null || identification_Bk.length() == 0){
            // 选中地址后提交领取礼品
            selectAddressAdapter.setSelectAddressListener(new MySelectAddressListener() {
                @Override
                public void onSelectCilick(View v, final int position) {
                    laywerDialog = new LaywerDialog(SelectAddressActivity.this,R.style.Dialog);
                    View view = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.dialog_glyx_style, null);
                    TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive);
                    TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

                    tvTitle.setText("提交该地址后不可修改~");
                    tvPositive.setText("确定");
                    tvNegative.setText("取消");
                    tvNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            laywerDialog.dismiss();
                        }
                    });
                    tvPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String,String> map = new HashMap<>();
                            // lpid comes from the launching intent. The address is sent as city
                            // followed directly by address with no separator, so "CityA" and "Road
                            // 5" become "CityARoad 5".
                            String lpid = getIntent().getStringExtra("lpid");
                            selectedAddressMap = dataList.get(position);
                            map.put("lpid",lpid);
                            map.put("userid",ShareUtil.getString(SelectAddressActivity.this,"userid"));
                            map.put("shrxm",selectedAddressMap.get("name"));
                            map.put("shrsjh",selectedAddressMap.get("phone"));
                            map.put("shrdz",selectedAddressMap.get("city")+selectedAddressMap.get("address"));
                            getJsonUtil().PostJson(SelectAddressActivity.this,ADD_GIFT_ADDRESS_URL,map,bt);
                        }
                    });
                    // This dialog uses setContentView, while the delete dialog uses
                    // addContentView.
                    laywerDialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    laywerDialog.show();
                }
            });
        }
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setFocusable(true);
        llBack.requestDisallowInterceptTouchEvent(true);

        llBack.setOnClickListener(this);
    }

    private void PostList() {
        //请求地址列表
        HashMap<String,String > map = new HashMap<>();
        // The address list is fetched for the userid kept in shared preferences.
        map.put("userid",ShareUtil.getString(this,"userid"));
        getJsonUtil().PostJson(this,ADDRESS_URL,map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch(url){
            // A non-empty list replaces dataList. An empty or null list only shows the no-address
            // image and leaves dataList as it was.
            case ADDRESS_URL:
                if ("1".equals(code)){
                    ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) obj;
                    if (list == null || list.size() == 0){
                        noaddress.setVisibility(View.VISIBLE);
                    }else {
                        noaddress.setVisibility(View.GONE);
                        dataList.clear();
                        dataList.addAll(list);
                        selectAddressAdapter.notifyDataSetChanged();

                        // clickPosition ends at the last row flagged "1"; for example, flags 0,1,0
                        // give 1. It is left unchanged when no row has the flag.
                        for (int i = 0; i < dataList.size(); i++) {
                            String useFlag = dataList.get(i).get("useFlag");
                            if (useFlag != null){
                                if ("1".equals(useFlag)){
                                    clickPosition = i;

                                }
                            }
                        }
                    }
                }
                break;
            case DEFAULT_URL:
                if ("1".equals(code)){
                    UiUtils.getSingleToast(this, msg);
                    // Rewrites every row's useFlag so only defaultPosition holds "1". For example,
                    // three rows with defaultPosition 2 become 0,0,1.
                    for (int i = 0; i < dataList.size(); i++) {
                        HashMap<String, String> map = dataList.get(i);
                        if (defaultPosition == i) {
                            clickPosition = i;
                            map.put("useFlag", "1");
                        } else {
                            map.put("useFlag", "0");
                        }
                    }

                    for (int j = 0; j < dataList.size(); j++){
                        if (j == defaultPosition){
                            HashMap<String, String> addressMap = dataList.get(defaultPosition);
                            addressMap.put("useFlag","1");
                            dataList.set(defaultPosition, addressMap);
                        }else {
                            HashMap<String, String> addressMap = dataList.get(j);
                            addressMap.put("useFlag","0");
                            dataList.set(j, addressMap);
                        }
                    }
                    selectAddressAdapter.notifyDataSetChanged();

                }else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case DELETE_URL:
                if ("1".equals(code)){
                    // Repaints the highlighted row's cached holder back to white with a gray line
                    // before removing it. This relies on the adapter's holder map having an entry
                    // for selectPosition.
                    if (deletePosition == selectPosition){
                        HashMap<Integer, SelectAddressAdapter.AddressVH> viewHolderMap = selectAddressAdapter.getViewHolderMap();

                        SelectAddressAdapter.AddressVH addressVH = viewHolderMap.get(selectPosition);
                        View itemView = addressVH.itemView;
                        LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll_address);
                        View line = itemView.findViewById(R.id.line);
                        layout.setBackgroundColor(getResources().getColor(R.color.white));
                        line.setBackgroundColor(getResources().getColor(R.color.gray_d3));
                        selectPosition = -1;
                    }
                    if (deletePosition == clickPosition){
                        clickPosition = -1;
                    }
                    // deletePosition is an int, so this calls List.remove(int index), not
                    // remove(Object).
                    dataList.remove(deletePosition);
                    selectAddressAdapter.notifyDataSetChanged();
                    UiUtils.getSingleToast(this, msg);
                    // The confirm dialog closes only on success; on failure it stays open after
                    // the toast.
                    laywerDialog1.dismiss();

                    // 如果没有添加地址时，显示图片
                    if (dataList.size() == 0){
                        noaddress.setVisibility(View.VISIBLE);
                    }else {
                        noaddress.setVisibility(View.GONE);
                    }
                }else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case ADD_GIFT_ADDRESS_URL:
                if ("1".equals(code)){
                    // The "position" extra is passed through as a string exactly as the launching
                    // intent gave it.
                    Intent intent = new Intent("cn.refresh.img.state");
                    intent.putExtra("position",getIntent().getStringExtra("position"));
                    sendBroadcast(intent);

                    UiUtils.getSingleToast(this, "领取成功");
                    laywerDialog.dismiss();
                    finish();
                }else {
                    // On failure the dialog closes but the screen stays open, so another address
                    // can be picked.
                    laywerDialog.dismiss();
                    UiUtils.getSingleToast(this, "领取失败");
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment; this activity sets its own content view in onCreate.
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back icon and ll_back both close the screen.
            case R.id.iv_back:
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_select_address:
                Intent intent = new Intent(this,AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

}
