/*
 * Lists the user's membership cards and shows their coupon count, fetching both from the server
 * each time the screen resumes. onCreate binds the views and wires a RecyclerView to a list that
 * it shares with the adapter, so Response refreshes the screen by changing that same list in place
 * and notifying the adapter. Tapping the coupon row opens the coupon screen, and tapping any card
 * opens the second screen with a fixed type extra.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的会员卡 优惠卷 界面
 */
public class MyCardVoucherActivity extends JsonActivity implements View.OnClickListener {

    private RelativeLayout layout_medal_kaquan;
    private TextView jsz_scoretip_more_kaquan;

    private View firstHeaderView;
    private View secondHeaderView;

    /**
     * Created here and handed to the adapter in initDate, which then reads this same list.
     * Response therefore clears and refills it rather than assigning a new list, which the adapter
     * would never see.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TheMembershipCardViewAdapter recyclerAdapter;
    private int type;
    private RelativeLayout layout_medal_xinbi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_card_voucher_activity);
        setTitleText("我的优惠券");
        // initView must run first because initDate sets the layout manager, adapter and click
        // listener on the views it finds.
        initView();
        initDate();
    }

    private void initView() {
        layout_medal_kaquan = (RelativeLayout) findViewById(R.id.layout_medal_kaquan);
        jsz_scoretip_more_kaquan = (TextView) findViewById(R.id.jsz_scoretip_more_kaquan);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    private void initDate() {
        firstHeaderView = View.inflate(this, R.layout.recommend_fragment_header_view, null);
        secondHeaderView = LayoutInflater.from(this).inflate(R.layout.recommend_fragment_header_view02, null);

        mRecylerViewNewestReplyList = new ArrayList<>();
        recyclerAdapter = new TheMembershipCardViewAdapter(this, mRecylerViewNewestReplyList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(recyclerAdapter);

        layout_medal_kaquan.setOnClickListener(this);


        recyclerAdapter.setOnItemClickListener(new RecommendViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every card opens the same screen whatever its position, and the type goes into
                // the intent as the string "9", not as an int.
                type = 9;
                Intent mIntent02 = new Intent(MyCardVoucherActivity.this, SecondKillActivity.class);
                mIntent02.putExtra("type", "" + type);
                startActivity(mIntent02);
            }
        });

    }

    /**
     * Sends the stored user id. The reply arrives later in Response under this same path, and that
     * path is the key Response switches on to route it.
     */
    private void PostList() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("userId", ShareUtil.getString(this, "userid"));
        getJsonUtil().PostJson(this, "/hyfw/app/getMyCardAndYhj.shtml", mMap);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate reloads the cards and count each time the user
        // comes back, for example from the coupon screen. It runs after onCreate, so the adapter
        // and list already exist.
        PostList();
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {

            case "/hyfw/app/getMyCardAndYhj.shtml":
                // Code "1" means success. On any other code the server message is shown as a
                // toast, and the list and count keep their old values.
                if (code.equals("1")) {

                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    ArrayList<Map<String, Object>> swzList = (ArrayList<Map<String, Object>>) map.get("hykList");
                    // A null or empty "hykList" empties the list, while a non-empty one replaces
                    // its contents. For example, 3 cards followed by a reply with 2 leaves exactly
                    // 2.
                    if (swzList == null || swzList.isEmpty()) {
                        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                            mRecylerViewNewestReplyList.clear();
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                            mRecylerViewNewestReplyList.clear();
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            mRecylerViewNewestReplyList.addAll(swzList);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    // A missing or empty "yhqNum" shows "0", and any other value is shown as its
                    // string form, so 5 becomes "5".
                    if (map.get("yhqNum") == null || map.get("yhqNum").toString().isEmpty()) {
                        jsz_scoretip_more_kaquan.setText("0");
                    } else {
                        jsz_scoretip_more_kaquan.setText((map.get("yhqNum") + ""));
                    }


                } else {
                    UiUtils.getSingleToast(this, msg);
                }

                break;
        }


    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null, so this screen names no first fragment.
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_medal_kaquan:
                startActivity(new Intent(MyCardVoucherActivity.this, MyCouponActivity.class));
                break;
        }
    }
}
