/*
 * Shows the user's level summary and a paged list of dated point records fetched from LEVEL_URL.
 * onCreate starts a loading animation, builds the list with two header views and requests page 1,
 * and each load-more step raises pageNum and requests again. Response is the single entry point
 * for replies: on page 1 it fills the header (level label, highlighted level markers, progress
 * bar) and replaces dataList, while on later pages it appends, merging the first new date group
 * into the last existing group when their dates match. pageNum, isLoadMore and dataList are shared
 * between the loading listener and Response, and an empty or failed later page steps pageNum back.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelStrategyActivity extends JsonActivity {

    /**
     * Relative request path that also serves as the switch key in Response, so a reply is matched
     * to its request by this exact string.
     */
    private final String LEVEL_URL = "/userInfo/app/listUserJfInfo.shtml";
    private RelativeLayout rlHowGet;
    private View head;
    private XRecyclerView rcvLevelDetail;
    /**
     * Set by onLoadMore and cleared in Response, which uses it to end the load-more footer and to
     * roll back the page on failure.
     */
    private boolean isLoadMore;
    /**
     * One-based page index sent as "pageNum"; page 1 fills the header and replaces the list, while
     * higher pages append to it.
     */
    private int pageNum = 1;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private LevelAdapter levelAdapter;
    /**
     * Backing list shared with levelAdapter; it is changed in place and then notified, so the
     * adapter must keep this same instance.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private TextView tvLevel;
    private ImageView ivLevel;
    private TextView tvExperienceCount;
    private TextView tvProgressBar;
    private ProgressBar mProgressBar;
    private TextView tvLv0;
    private TextView tvLv1;
    private TextView tvLv2;
    private TextView tvLv3;
    private TextView tvLv4;
    private TextView tvLv5;
    private ImageView ivHowGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_strategy);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("等级攻略");
        setRightVisibity(false);
        // Read from the launching Intent and stored on the inherited istosy field.
        Boolean istosy = getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        // The animation stays visible until a reply arrives; Response stops it and hides its frame
        // on every reply to LEVEL_URL, success or not.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // getDrawable returns the resource set just above, cast to AnimationDrawable so that it
        // can be started.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        intiView();
        PostList();
    }


    /**
     * Sends the current pageNum, the fixed "types" value "jy" and the stored user id as string
     * fields; the reply arrives in Response with url equal to LEVEL_URL.
     */
    private void PostList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("types", "jy");
        map.put("userId", ShareUtil.getString(this, "userid"));
        getJsonUtil().PostJson(this, LEVEL_URL, map);
    }

    private void intiView() {
        // head must exist before initHeadView runs, because every header widget is looked up
        // inside it.
        head = View.inflate(this, R.layout.head_level_strategy, null);
        View headerView1 = View.inflate(this, R.layout.header_placeholder, null);
        initHeadView();
        rcvLevelDetail = (XRecyclerView) findViewById(R.id.rcv_level_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcvLevelDetail.setLayoutManager(manager);
        levelAdapter = new LevelAdapter(this, dataList);
        rcvLevelDetail.setAdapter(levelAdapter);
        // Only paging downward is used, which is why onRefresh below is left empty.
        rcvLevelDetail.setPullRefreshEnabled(false);
        rcvLevelDetail.setLoadingMoreEnabled(true);
        // The placeholder header is added first, so it sits above the level summary header.
        rcvLevelDetail.addHeaderView(headerView1);
        rcvLevelDetail.addHeaderView(head);
        rcvLevelDetail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request so that PostList sends the next page;
                // Response steps it back if that page is empty or fails.
                pageNum++;
                isLoadMore = true;
                PostList();
            }
        });
    }

    private void initHeadView() {
        ivLevel = (ImageView) head.findViewById(R.id.iv_level);
        tvLevel = (TextView) head.findViewById(R.id.tv_level);
        tvExperienceCount = (TextView) head.findViewById(R.id.tv_experience_count);
        tvProgressBar = (TextView) head.findViewById(R.id.tv_progressbar);
        mProgressBar = (ProgressBar) head.findViewById(R.id.mProgress);
        tvLv0 = (TextView) head.findViewById(R.id.tv_lv0);
        tvLv1 = (TextView) head.findViewById(R.id.tv_lv1);
        tvLv2 = (TextView) head.findViewById(R.id.tv_lv2);
        tvLv3 = (TextView) head.findViewById(R.id.tv_lv3);
        tvLv4 = (TextView) head.findViewById(R.id.tv_lv4);
        tvLv5 = (TextView) head.findViewById(R.id.tv_lv5);
        ivHowGet = (ImageView) head.findViewById(R.id.iv_how_get);
        rlHowGet = (RelativeLayout) head.findViewById(R.id.rl_how_get);
        rlHowGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the how-to-get row opens HowGetExperienceActivity with no extras.
                Intent intent = new Intent(LevelStrategyActivity.this, HowGetExperienceActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only replies to LEVEL_URL are handled; replies for any other url match no case and are
        // ignored.
        switch (url) {
            case LEVEL_URL:
                // Code "1" marks success; any other code shows msg as a toast and, if a load-more
                // was pending, undoes the page step.
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    if (map != null && map.size() > 0) {
                        String dqdj = (String) map.get("dqdj");
                        // Header fields are updated only from page 1; later pages are used only
                        // for their list data.
                        if (pageNum == 1) {
                            if (dqdj != null && dqdj.length() > 0) {
                                // Only the first character of "dqdj" counts: "A" to "I" map to LV0
                                // to LV8, and each step colours one more of the markers tvLv0 to
                                // tvLv5 orange, so "C" shows LV2 and colours tvLv0 to tvLv2. "F"
                                // and later letters colour all six markers, and any other first
                                // letter leaves the label and the markers unchanged.
                                switch (dqdj.substring(0, 1)) {
                                    case "A":
                                        tvLevel.setText("当前:LV" + 0);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "B":
                                        tvLevel.setText("当前:LV" + 1);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "C":
                                        tvLevel.setText("当前:LV" + 2);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "D":
                                        tvLevel.setText("当前:LV" + 3);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv3.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "E":
                                        tvLevel.setText("当前:LV" + 4);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv3.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv4.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "F":
                                        tvLevel.setText("当前:LV" + 5);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv3.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv4.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv5.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "G":
                                        tvLevel.setText("当前:LV" + 6);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv3.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv4.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv5.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "H":
                                        tvLevel.setText("当前:LV" + 7);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv3.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv4.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv5.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                    case "I":
                                        tvLevel.setText("当前:LV" + 8);
                                        tvLv0.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv1.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv2.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv3.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv4.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        tvLv5.setTextColor(getResources().getColor(R.color.mall_textColor_orange));
                                        break;
                                }
                            }
                            // "xjjy", "jyzz" and "ycjy" are cast to Integer, while "dqjy" and
                            // "jyzz" are only concatenated, so 120 and 300 show "120/300". The
                            // bar's maximum comes from "jyzz" and its position from "ycjy".
                            tvExperienceCount.setText("" + ((Integer) map.get("xjjy")).intValue());
                            tvProgressBar.setText(map.get("dqjy") + "/" + map.get("jyzz"));
                            mProgressBar.setMax(((Integer) map.get("jyzz")).intValue());
                            mProgressBar.setProgress(((Integer) map.get("ycjy")).intValue());
                            ArrayList<HashMap<String, Object>> creditsDateList = (ArrayList<HashMap<String, Object>>) map.get("creditsDateList");
                            // An empty first page leaves any rows already shown in place instead
                            // of clearing them.
                            if (creditsDateList != null && creditsDateList.size() != 0) {
                                // Replacing rather than appending keeps page 1 from duplicating
                                // rows when it is loaded again.
                                dataList.clear();
                                dataList.addAll(creditsDateList);
                                levelAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ArrayList<HashMap<String, Object>> creditsDateList = (ArrayList<HashMap<String, Object>>) map.get("creditsDateList");
                            if (creditsDateList != null && creditsDateList.size() != 0) {
                                // 取出新一页集合里的第一个hashMap，日期相同时把它的creditsDetailList添加到原集合最后一个hashMap的creditsDetailList里面
                                HashMap<String, Object> newDataHashMap = creditsDateList.get(0);
                                // Each map is a date group holding "creditsdate" and
                                // "creditsDetailList", and one date can be split across two pages.
                                // When dataList is empty, a fresh map stands in; its null date
                                // fails the match below, so the new page is appended whole.
                                HashMap<String, Object> dataHashMap = dataList.isEmpty() ? new HashMap<String, Object>() : dataList.get(dataList.size() - 1);
                                String newCreditsdate = (String) newDataHashMap.get("creditsdate");
                                String creditsdate = (String) dataHashMap.get("creditsdate");
                                Log.i("creditsDateList", "   newCreditsdate    " + newCreditsdate + "   creditsdate    " + creditsdate);
                                // Example: if the last group is dated D with 3 details and the new
                                // page starts with D holding 2, those 2 are added to the existing
                                // group, giving 5. That first new group is then removed and the
                                // rest of the page is appended, so D appears only once.
                                if (newCreditsdate != null && newCreditsdate.length() > 0 && creditsdate != null && creditsdate.length() > 0 && newCreditsdate.equals(creditsdate)) {
                                    ArrayList<HashMap<String, Object>> newCreditsDetailList = (ArrayList<HashMap<String, Object>>) newDataHashMap.get("creditsDetailList");
                                    ArrayList<HashMap<String, Object>> creditsDetailList = (ArrayList<HashMap<String, Object>>) dataHashMap.get("creditsDetailList");
                                    Log.i("creditsDateList", "      " + creditsDetailList);
                                    // The existing group's detail list is changed in place; the
                                    // put and set calls write the same objects back.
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
                                // An empty later page means the end was reached, so the onLoadMore
                                // step is undone and the next scroll asks for the same page number
                                // again.
                                pageNum--;
                                UiUtils.getSingleToast(this, "没有更多的数据了");
                                rcvLevelDetail.loadMoreComplete();
                            }
                            // loadMoreComplete may already have been called above; this also
                            // clears isLoadMore before the next scroll.
                            if (isLoadMore) {
                                isLoadMore = false;
                                rcvLevelDetail.loadMoreComplete();
                            }
                        }
                    } else if (pageNum != 1) {
                        pageNum--;
                        isLoadMore = false;
                        UiUtils.getSingleToast(this, "没有更多的数据了");
                        rcvLevelDetail.loadMoreComplete();
                    }
                    // Reached on every successful reply, so the loading animation ends even when
                    // no data came back.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // On failure only a pending load-more rolls pageNum back, so the failed page
                    // is requested again on the next scroll.
                    if (isLoadMore) {
                        isLoadMore = false;
                        pageNum--;
                        rcvLevelDetail.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(this, msg);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Both lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
