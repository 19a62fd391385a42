/*
 * Shows the user's 芯贝 balance and a paged history of 芯贝 entries grouped by date. The header takes
 * the avatar, nickname and balance saved in ShareUtil. Each history page is posted to
 * "/personal/app/listXbByPage.shtml" with the user id and page number. Replies come back in
 * Response, which replaces the list on page 1 and appends on later pages, joining one day's
 * entries when that day is split across two pages. pageNum is shared state: onResume and
 * pull-to-refresh reset it to 1, load-more raises it, and an empty or failed later page lowers it
 * again.
 */
package com.eltalia.Ui.Main.coreCurrency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.NewJifenRuleActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.lichenqi_activity.XinBiChongZhiActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCoreCurrencyActivity extends JsonActivity implements View.OnClickListener {

    private RelativeLayout rl_how_get;
    TextView tv_attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_core_currency_activity);
        setTitleText("我的芯贝");
        // The header values are read only once, here; after that only onActivityResult changes the
        // shown balance, and it changes just the local head_xb.
        head_img = ShareUtil.getString(getApplicationContext(), "head_img");
        head_nick_name = ShareUtil.getString(getApplicationContext(), "head_nick_name");
        head_xb = ShareUtil.getString(getApplicationContext(), "head_xb");

        Alog.i("打印基本信息", head_nick_name + "    " + head_img);

        // The list must exist before initDate, because the adapter is built around this same list
        // object and Response changes it in place before calling notifyDataSetChanged.
        dataList = new ArrayList<>();
        pageNum = 1;
        rcvLevelDetail = (XRecyclerView) findViewById(R.id.rcv_level_detail);

        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page.
        pageNum = 1;
        PostList();
    }

    private void PostList() {
        // A new request object is built for every call; num carries the page number as text, so
        // pageNum 3 is sent as "3".
        mCar = new Car();
        mCar.userid = ShareUtil.getString(this, "userid");
        mCar.num = "" + pageNum;
        // The reply is handled in Response, which uses this same path as its switch key.
        getJsonUtil().PostJson(this, "/personal/app/listXbByPage.shtml", mCar);
    }

    private void initDate() {
        rcvLevelDetail.setHasFixedSize(true);
        rcvLevelDetail.setPullRefreshEnabled(true);
        rcvLevelDetail.setLoadingMoreEnabled(true);
        rcvLevelDetail.setRefreshProgressStyle(22);
        rcvLevelDetail.setLoadingMoreProgressStyle(7);
        rcvLevelDetail.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcvLevelDetail.setLayoutManager(manager);

        // The adapter and this activity share dataList, so rows change only when Response edits
        // the list and then notifies the adapter.
        levelAdapter = new MyCoreCurrencyAdapter(this, dataList);
        rcvLevelDetail.setAdapter(levelAdapter);
        info_head = View.inflate(this, R.layout.mycorecurrency_header, null);

        headerView2 = View.inflate(this, R.layout.header_placeholder_my_core_currency, null);
        rcvLevelDetail.addHeaderView(info_head);
        rcvLevelDetail.addHeaderView(headerView2);

        // This call must come before initDateHeaderView2, which sets a click listener on
        // rl_how_get; rl_how_get is still null until this line runs.
        initViewHeaderView2(headerView2);
        initDateHeaderView2(info_head);

        rcvLevelDetail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent; Response lowers it again on
                // an empty or failed page, so the next load-more asks for the same page.
                pageNum ++;
                PostList();
            }
        });
    }

    private void initViewHeaderView2(View headerView2) {
        rl_how_get = (RelativeLayout) headerView2.findViewById(R.id.rl_how_get);
    }

    private ArrayList<HashMap<String, Object>> dataList;

    private void initDateHeaderView2(View view) {
        CircleImageView calendarView = (CircleImageView) view.findViewById(R.id.calendarView);
        TextView tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
        tv_xin_bi = (TextView) view.findViewById(R.id.tv_xin_bi);
        tv_attention = (TextView) view.findViewById(R.id.tv_attention);
        tv_attention.setOnClickListener(this);
        Glide.with(getApplicationContext()).load(head_img).into(calendarView);
        tv_nick_name.setText("昵称:" + head_nick_name);
        tv_xin_bi.setText("芯贝:" + head_xb);

        rl_how_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(MyCoreCurrencyActivity.this, NewJifenRuleActivity.class);
                // The rule screen is opened with "tiaozhuan" set to "2".
                mIntent.putExtra("tiaozhuan", "2");
                startActivity(mIntent);

            }
        });
    }

    private int pageNum;

    private MyCoreCurrencyAdapter levelAdapter;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {

            case "/personal/app/listXbByPage.shtml":

                // Only code "1" counts as success here; any other code shows the server message.
                if (code.equals("1")) {

                    mMap = (HashMap<String, Object>) obj;
                    // The first page also carries sfkdj. If sfkdj is null or "0", the exchange
                    // button gets the gray background, and onClick uses the same test to block the
                    // exchange.
                    if (pageNum == 1) {

                        sfkdj = (String) mMap.get("sfkdj");
                        if (sfkdj == null || sfkdj.equals("0")) {

                            tv_attention.setBackgroundResource(R.drawable.xinbei_gray);
                        } else {

                            tv_attention.setBackgroundResource(R.drawable.bg_coner_ff80000);
                        }

                        ArrayList<HashMap<String, Object>> creditsDateList = (ArrayList<HashMap<String, Object>>) mMap.get("xbDateList");

                        // An empty or missing first page leaves dataList as it was and does not
                        // clear it.
                        if (creditsDateList != null && creditsDateList.size() != 0) {

                            dataList.clear();
                            dataList.addAll(creditsDateList);
                            levelAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ArrayList<HashMap<String, Object>> creditsDateList = (ArrayList<HashMap<String, Object>>) mMap.get("xbDateList");
                        //分页处理的时候也要处理好第一条和最后一条是在同一天
                        //xbDateList每条数据是不一样的(日期不同)
                        if (creditsDateList != null && creditsDateList.size() != 0) {

                            // The first day of the new page is compared with the last day already
                            // in the list. Example: the list ends with day D holding 3 details,
                            // and the new page holds D with 2 details and then day E. D's detail
                            // list grows to 5, the new D is removed, and only E is appended.
                            HashMap<String, Object> newDataHashMap = creditsDateList.get(0);
                            // When the list is empty, a blank map is used, so creditsdate is null
                            // and the merge branch is skipped.
                            HashMap<String, Object> dataHashMap = dataList.isEmpty() ? new HashMap<String, Object>() : dataList.get(dataList.size() - 1);
                            String newCreditsdate = (String) newDataHashMap.get("creditsdate");
                            String creditsdate = (String) dataHashMap.get("creditsdate");
                            Log.i("creditsDateList", "   newCreditsdate    " + newCreditsdate + "   creditsdate    " + creditsdate);
                            if (newCreditsdate != null && newCreditsdate.length() > 0 &&
                                    creditsdate != null && creditsdate.length() > 0 && newCreditsdate.equals(creditsdate)) {

                                ArrayList<HashMap<String, Object>> newCreditsDetailList = (ArrayList<HashMap<String, Object>>) newDataHashMap.get("creditsDetailList");
                                ArrayList<HashMap<String, Object>> creditsDetailList = (ArrayList<HashMap<String, Object>>) dataHashMap.get("creditsDetailList");
                                Log.i("creditsDateList", "      " + creditsDetailList);
                                // The existing day's detail list object is extended in place; the
                                // adapter reads it through the same map.
                                creditsDetailList.addAll(newCreditsDetailList);
                                dataHashMap.put("creditsDetailList", creditsDetailList);
                                dataList.set(dataList.size() - 1, dataHashMap);
                                creditsDateList.remove(0);
                                Log.i("creditsDateList", "      " + creditsDetailList);
                                dataList.addAll(creditsDateList);
                            } else {

                                dataList.addAll(creditsDateList);
                            }

                            levelAdapter.notifyDataSetChanged();
                            rcvLevelDetail.loadMoreComplete();
                            UiUtils.getSingleToast(this, "加载成功");
                        } else {

                            // An empty later page means no more data, so the page number is rolled
                            // back.
                            pageNum--;
                            UiUtils.getSingleToast(this, "没有更多的数据了");
                            rcvLevelDetail.loadMoreComplete();
                        }
                    }
                } else {

                    UiUtils.getSingleToast(this, msg);
                    // Only a failed later page rolls back the counter; a failed first page keeps
                    // pageNum at 1.
                    if (pageNum > 1) {
                        pageNum--;
                        rcvLevelDetail.loadMoreComplete();
                    }
                }
                // The refresh indicator is ended after every reply to this path, whether it
                // succeeded or failed.
                if (rcvLevelDetail != null) {
                    rcvLevelDetail.refreshComplete();
                }
                break;
        }
    }

    View headerView2;
    private Car mCar;
    private HashMap<String, Object> mMap;
    String sfkdj;
    String head_img;
    String head_nick_name;
    String head_xb;
    View info_head;
    private XRecyclerView rcvLevelDetail;
    TextView tv_xin_bi;

    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment is used on this screen.
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_attention:
                // sfkdj stays null until the first page-1 reply succeeds, so the exchange is
                // refused before then.
                if (sfkdj == null || sfkdj.equals("0")) {

                    UiUtils.getSingleToast(getApplicationContext(), "服务升级中,暂时不能兑换");
                } else {

                    Intent intent = new Intent(getApplicationContext(), XinBiChongZhiActivity.class);
                    // Request code 1 is the one matched in onActivityResult.
                    startActivityForResult(intent, 1);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 100 means an exchange was made. The "duihuanNum" extra is added to the shown
        // balance as integers, for example "120" plus "30" gives "150", so both strings must parse
        // as whole numbers.
        if (requestCode == 1 && resultCode == 100) {

            String duihuanNum = data.getStringExtra("duihuanNum");
            head_xb = String.valueOf(Integer.valueOf(head_xb) + Integer.valueOf(duihuanNum));
            tv_xin_bi.setText("芯贝:" + head_xb);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
