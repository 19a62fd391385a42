/*
 * Shows the user's level screen. onCreate posts the user id to the rank-and-privilege endpoint.
 * When Response gets code "1" with a non-empty map, it runs four setters in turn, and they fill
 * the points still needed, the progress bar, the highlighted level labels and a paged grid of
 * privileges from that one map. The setters keep the map's values in fields. initView must have
 * bound the views before Response runs, since every setter writes to them.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelGridViewAdapter;
import com.eltalia.Ui.community.userdata.MyLevelViewPagerAdapter;
import com.eltalia.Ui.community.userdata.MyPrivilegeActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuUserCenter_Sencode_Fragment extends BaseFragment{
    private TextView tvNextLevelNeedExperience;
    private ProgressBar mProgressBar;
    private TextView tvProgressBar;
    private TextView tvLv0, tvLv1, tvLv2, tvLv3, tvLv4, tvLv5;
    private ViewPager viewPager;
    private GridView gridView;
    private MyLevelGridViewAdapter gridViewAdapter;
    /**
     * The six level labels in order, so index i is the label for level i; setShowLevel walks it up
     * to the user's rank.
     */
    private List<TextView> listview = new ArrayList<TextView>();
    private Integer xjjy;// 下级经验值
    private Integer jyzz;// 经验值总值
    private Integer jyz;// 经验值
    private Integer xxz;// 达到下级所需值
    private Integer rank;// 等级
    private LinearLayout djgl_ll;//等级攻略
    private String result;
    private ArrayList<HashMap<String, Object>> djtqList;  //等级特权列表
    private ArrayList<HashMap<String, Object>> rankGiftList;//等级礼包
    /**
     * Copy of the gift list handed to every page adapter; setMyPrivilege clears and refills it on
     * each call, so all pages share this one list.
     */
    private ArrayList<HashMap<String, Object>> rankGiftListAdd = new ArrayList<>();
    private MyLevelViewPagerAdapter myLevelViewPagerAdapter;
    /**
     * Privileges per grid page; setMyPrivilege divides the list size by this to count pages.
     */
    private int pageSize = 8;
    /**
     * Grid views handed to the ViewPager adapter, one per page, added in page order.
     */
    private List<View> mPagerList = new ArrayList<View>();
    private int pages;
    private HashMap<String, Object> resultMap;
    private String xjjyString;//下一级需要的芯享值String
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> hashMap = new HashMap<>();
        // The only parameter sent is the user id stored by ShareUtil under "userid".
        hashMap.put("userId", ShareUtil.getString(getHoldingActivity(),"userid"));
        getJsonUtil().PostJson(getHoldingActivity(), "/userInfo/app/rankAndPrivilege.shtml" , hashMap);

    }
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        tvNextLevelNeedExperience = (TextView) mRootView.findViewById(R.id.tv_next_level_need_experience);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.mProgress);
        tvProgressBar = (TextView) mRootView.findViewById(R.id.tv_progressbar);
        tvLv0 = (TextView) mRootView.findViewById(R.id.tv_lv0);
        tvLv1 = (TextView) mRootView.findViewById(R.id.tv_lv1);
        tvLv2 = (TextView) mRootView.findViewById(R.id.tv_lv2);
        tvLv3 = (TextView) mRootView.findViewById(R.id.tv_lv3);
        tvLv4 = (TextView) mRootView.findViewById(R.id.tv_lv4);
        tvLv5 = (TextView) mRootView.findViewById(R.id.tv_lv5);
        viewPager = (ViewPager) mRootView.findViewById(R.id.my_privilege_viewpager);
        listview.add(tvLv0);
        listview.add(tvLv1);
        listview.add(tvLv2);
        listview.add(tvLv3);
        listview.add(tvLv4);
        listview.add(tvLv5);
        djgl_ll = (LinearLayout) mRootView.findViewById(R.id.djgl_ll);
        // Tapping the level guide row opens LevelStrategyActivity.
        djgl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHoldingActivity().startActivity(new Intent(getHoldingActivity(), LevelStrategyActivity.class));
            }
        });

    }
    @Override
    protected void Response(String tag, Object obj, String RspCod, String RspMsg) {
        // Only success code "1" with a non-null, non-empty map fills the screen; any other reply
        // leaves the views as laid out.
        if ("1".equals(RspCod)) {
            resultMap = (HashMap<String, Object>) obj;
            if (resultMap != null && resultMap.size()>0) {
                // setProgressBar, setShowLevel and setMyPrivilege need their keys present, because
                // a missing number fails when unboxed and a missing djtqList fails on size().
                setNextLevel(resultMap);
                setProgressBar(resultMap);
                setShowLevel(resultMap);
                setMyPrivilege(resultMap);
                }
            }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.my_audiousercenter;
    }

    /*计算下一级需要多少芯享值*/
    private void setNextLevel(HashMap<String, Object> resultMap){
        xjjy = (Integer) resultMap.get("xjjy");
        xjjyString = xjjy +"";
        // The fixed text before the number is seven characters long, which is why the span below
        // starts at index 7.
        result = "距离下一级还需" + xjjy + "芯芯值";
        SpannableStringBuilder style = new SpannableStringBuilder(result);
        ForegroundColorSpan fcSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        // Colors only the digits of xjjy: for xjjy = 120 the span runs from 7 to 10, covering the
        // three digits.
        style.setSpan(fcSpan, 7, 7 + xjjyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNextLevelNeedExperience.setText(style);
    }
    /*等级进度条比*/
    private void setProgressBar(HashMap<String, Object> resultMap){
        jyzz = (Integer) resultMap.get("jyzz");
        jyz = (Integer) resultMap.get("jyz");
        xxz = (Integer) resultMap.get("xxz");
        // The label shows xxz over jyzz, while the bar itself is drawn from jyz against the same
        // maximum jyzz.
        tvProgressBar.setText(xxz + "/" + jyzz);
        mProgressBar.setMax(jyzz);
        mProgressBar.setProgress(jyz);
    }
    /*设置达到了那个等级*/
    private void setShowLevel(HashMap<String, Object> resultMap){
        rank = (Integer) resultMap.get("rank");
        // Recolors labels 0 through rank: rank 2 tints tvLv0, tvLv1 and tvLv2, while rank 6 or
        // above tints none, since listview holds only six labels.
        for (int i = 0; i < rank + 1; i++) {
            if (rank < 6) {
                listview.get(i).setTextColor(ContextCompat.getColor(getHoldingActivity(), R.color.userless));
            }
        }
    }
    /*等级特权展示GridView*/
    private void setMyPrivilege(HashMap<String, Object> resultMap){
        djtqList = (ArrayList<HashMap<String, Object>>) resultMap.get("djtqList");
        int totalItemCount = djtqList.size();
        // Ceiling division into pages: 17 privileges give quotient 2 and remainder 1, so 3 pages;
        // 16 give exactly 2; an empty list gives 0 pages and no grids.
        int quotient = totalItemCount / pageSize;
        int remainder = totalItemCount % pageSize;
        if (remainder != 0) {
            pages = quotient + 1;
        } else {
            pages = quotient;
        }
        rankGiftList = (ArrayList<HashMap<String,Object>>) resultMap.get("rankGiftList");//等级礼包
        rankGiftListAdd.clear();
        // A null gift list leaves rankGiftListAdd empty rather than giving the adapters null.
        if (rankGiftList != null) rankGiftListAdd.addAll(rankGiftList);
        for (int i = 0; i < pages; i++) {
            View view = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.gridview_privilege, null,false);
            gridView = (GridView) view;
            // Each page adapter gets the whole privilege list plus its page index i and pageSize.
            gridViewAdapter = new MyLevelGridViewAdapter(getHoldingActivity(), djtqList, i,pageSize,rankGiftListAdd);
            gridView.setAdapter(gridViewAdapter);
            gridViewAdapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String,Object> hashMap = djtqList.get(position);
                    Intent intent = new Intent(getHoldingActivity(), MyPrivilegeActivity.class);
                    // The privilege is looked up by the item id the grid reports, and its fields
                    // become extras for MyPrivilegeActivity, with flag passed as an Integer under
                    // "isGet".
                    HashMap<String, Object> privilege = djtqList.get((int) id);
                    intent.putExtra("tqdm", (String) privilege.get("tqdm"));
                    intent.putExtra("name", (String) privilege.get("tqmc"));
                    intent.putExtra("detail", (String) privilege.get("desc"));
                    intent.putExtra("image", (String) privilege.get("detailPic"));
                    intent.putExtra("dj", (String) privilege.get("rank"));
                    intent.putExtra("isGet",(Integer) privilege.get("flag"));
                    intent.putExtra("tqsm",(String)privilege.get("tqsm"));
                    // Only the privilege with code "djlp" also carries the full gift list from the
                    // response map, and only when that list is non-empty.
                    if ("djlp".equals((String)privilege.get("tqdm"))){
                        ArrayList<HashMap<String, Object>> getTheGiftList = (ArrayList<HashMap<String, Object>>) resultMap.get("rankGiftList");
                        if (getTheGiftList != null && getTheGiftList.size()>0){
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("rankGiftList", getTheGiftList);
                            intent.putExtras(mBundle);
                        }
                    }
                    startActivity(intent);
                }
            });
            mPagerList.add(gridView);
        }
        // The pager adapter is built over mPagerList once every page has been added, then set on
        // the ViewPager.
        myLevelViewPagerAdapter = new MyLevelViewPagerAdapter(getHoldingActivity(), mPagerList);
        viewPager.setAdapter(myLevelViewPagerAdapter);
        myLevelViewPagerAdapter.notifyDataSetChanged();
    }
}
