/*
 * Shows a paged list of topics in a RecyclerView, with a header that holds an ad pager and a list
 * of recommended topics. loadList posts the current page number, starting from onCreate. The reply
 * comes back through Response, keyed by the request path. A page-1 reply replaces the list and
 * fills and attaches the header. Later replies append rows, or mark the end when a page comes back
 * empty. mOnScrollListener asks for the next page when the footer is not already Loading. page,
 * mapList and the footer state are shared by these paths, and together they decide which page is
 * requested next.
 */
package com.eltalia.Ui.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.adapter.TJAdapter;
import com.eltalia.Ui.community.adapter.XXADAdapter;
import com.eltalia.Ui.community.adapter.XXsHomeAdapter;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.View.FootRecyclerview.EndlessRecyclerOnScrollListener;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewUtils;
import com.eltalia.Utils.View.HeightListView;
import com.eltalia.Utils.View.InnerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * xx 首页
 */
public class XXHomeFragment extends BaseFragment {
    /**
     * Keys read from the arguments bundle in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private RecyclerView recyclerView;


    private XXsHomeAdapter xxsHomeAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Topic rows backing xxsHomeAdapter. The adapter is given this same list, so Response changes
     * it in place with clear and addAll and then calls notifyDataSetChanged; the item-click
     * listener indexes into it by position.
     */
    private ArrayList<HashMap<String, Object>> mapList = new ArrayList<>();

    private InnerViewPager headerViewPager;
    private HeightListView headerListView;
    private View headerView;

    private XXADAdapter xxadAdapter;
    /**
     * One XXADFragment per ad entry; its size is also the dot count drawn by the page indicator.
     */
    private ArrayList<Fragment> adFragments = new ArrayList<>();

    private List<HashMap<String,String>> ggMapList = new ArrayList<>();

    private TJAdapter tjAdapter;
    /**
     * Rows for the recommended list; Response replaces this field with a new list each time, and
     * the click listener reads whatever list the field holds at click time.
     */
    private ArrayList<HashMap<String, String>> tjMapList = new ArrayList<>();

    /**
     * Image that shows the dot indicator for the ad pager.
     */
    private ImageView point;

    /**
     * Next page number to request; it starts at 1 and rises only after a reply that supplied rows.
     * A value of 1 also selects the replace-and-build-header branch in Response.
     */
    private int page = 1;

    private String mParam1;
    private String mParam2;

    public XXHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with no arguments set, so onCreate finds getArguments() null and leaves
     * mParam1 and mParam2 null.
     */
    public static XXHomeFragment newInstance(String param1, String param2) {
        return new XXHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Sends the page-1 request as soon as the fragment is created.
        initData();
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Inflated once with no parent; it is added to the RecyclerView only when the first-page
        // reply carries ads or recommendations.
        headerView = View.inflate(getActivity(), R.layout.header_xxzj1, null);
        headerViewPager = (InnerViewPager) headerView.findViewById(R.id.vp_header);
        headerListView = (HeightListView) headerView.findViewById(R.id.lv_header);

        point = (ImageView) headerView.findViewById(R.id.point);

        xxsHomeAdapter = new XXsHomeAdapter(getHoldingActivity(), mapList);
        // The wrapper places the header and loading footer around xxsHomeAdapter's rows, and the
        // RecyclerView is given the wrapper rather than the inner adapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(xxsHomeAdapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);

        xxsHomeAdapter.setOnItemClickListener(new XXsHomeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                // Each row keeps a nested map under "postCount"; url, plsl and xct come from it,
                // while ztbt, ztfbt and ztid come from the row itself. Concatenating with "" turns
                // a missing value into the text "null".
                intent.putExtra("url", ""+ ((HashMap<String, String>) mapList.get(position).get("postCount")).get("fwlj"));
                intent.putExtra("plsl", "" + ((HashMap<String, Object>) mapList.get(position).get("postCount")).get("plsl"));
                intent.putExtra("ztbt", "" + mapList.get(position).get("ztbt"));
                intent.putExtra("ztfbt", "" + mapList.get(position).get("ztfbt"));
                intent.putExtra("xct", "" + ((HashMap<String, Object>) mapList.get(position).get("postCount")).get("xct"));
                // Rows from this list always pass the fixed "xxzj", whereas recommended rows pass
                // their own ssmk value.
                intent.putExtra("bk", "xxzj");
                intent.putExtra("ztid", "" + mapList.get(position).get("ztid"));


                startActivity(intent);
            }
        });
    }

    private void initData() {
        loadList();
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        // msgid is the request path given to PostJson, so this case label must match the path in
        // loadList. Only code "1" is handled; any other code leaves the list untouched and resets
        // a Loading footer.
        switch (msgid) {
            case "/topicxxzj/app/index.shtml":
                // Clearing a stuck Loading footer after a failed reply matters because
                // onLoadNextPage ignores scrolls while the footer is Loading; without this reset,
                // no further page could ever be requested.
                if (!code.equals("1") && RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 3, LoadingFooter.State.Normal, null);
                }
                if (code.equals("1")) {
                    // page is still 1 until a reply with topicList arrives, so a first reply
                    // without topics keeps later requests on page 1.
                    if (page == 1) {

                        HashMap<String ,Object> resultMap = (HashMap<String ,Object> )obj;

                        // Without topicList, mapList and page stay as they were, and the next
                        // request asks for page 1 again.
                        if(resultMap.get("topicList")!=null) {
                            mapList.clear();
                            mapList.addAll((ArrayList<HashMap<String, Object>>) resultMap.get("topicList"));

                            xxsHomeAdapter.notifyDataSetChanged();
                            page++;
                        }

                        // The header is attached only when at least one of its two lists is
                        // present; otherwise headerView never enters the RecyclerView.
                        if(resultMap.get("ggwList")!=null ||
                                resultMap.get("tjTopicList")!=null){

                            // Both the null check and the non-empty text check must pass; an empty
                            // list still passes them and reaches the size check, whose else branch
                            // hides the pager.
                            if(resultMap.get("ggwList")!=null && !TextUtils.isEmpty(""+resultMap.get("ggwList"))){
                                if(((List<HashMap<String,String>>)resultMap.get("ggwList")).size()>0){
                                    ggMapList.clear();
                                    ggMapList.addAll((List<HashMap<String,String>>)resultMap.get("ggwList"));

                                    // One pager page per ad entry, in response order. adFragments
                                    // is cleared first.
                                    adFragments.clear();
                                    // For example, three ad entries give three fragments and a
                                    // three-dot indicator, in response order.
                                    for (HashMap<String, String> map : ggMapList) {
                                        adFragments.add(new XXADFragment(
                                                ""+map.get("ggtpurl"),
                                                ""+map.get("ggdjurl"),
                                                ""+map.get("ggfxbt"),
                                                ""+map.get("ggfxnr"),
                                                ""+map.get("ggfxtp"),
                                                ""+map.get("ggsfkdj")
                                        ));

                                    }

                                    // Uses this fragment's child manager.
                                    xxadAdapter = new XXADAdapter(getChildFragmentManager(), adFragments);
                                    headerViewPager.setAdapter(xxadAdapter);
                                    // setOnPageChangeListener replaces any listener set by an
                                    // earlier page-1 reply instead of adding another.
                                    headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // The indicator is redrawn only on selection, so it
                                            // changes after the first swipe. Sizes go through
                                            // dip2px so they scale with screen density.
                                            Bitmap localBitmap = ImageUtil.drawPoints(position,
                                                    adFragments.size(), dip2px(4), dip2px(20));

                                            point.setImageBitmap(localBitmap);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                }else{
                                    headerViewPager.setVisibility(View.GONE);
                                }

                            }else{
                                headerViewPager.setVisibility(View.GONE);
                            }


                            if(resultMap.get("tjTopicList")!=null && !TextUtils.isEmpty(""+resultMap.get("tjTopicList"))) {
                                Alog.e("aaaa", resultMap.get("tjTopicList").toString());
                                // A fresh list is created each time, so an earlier TJAdapter keeps
                                // its own old list rather than having it changed underneath it.
                                tjMapList = new ArrayList<>();
                                tjMapList.addAll((ArrayList<HashMap<String, String>>) resultMap.get("tjTopicList"));

                                tjAdapter = new TJAdapter(getActivity(), tjMapList);
                                headerListView.setAdapter(tjAdapter);
                                headerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        // headerListView holds only TJAdapter's rows, so the click
                                        // position indexes tjMapList directly.
                                        HashMap<String ,String > map = tjMapList.get(position);
                                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                                        intent.putExtra("url", ""+map.get("fwlj"));
                                        Log.e("urlintent", "" + map.get("fwlj"));
                                        intent.putExtra("ztid", ""+map.get("tjid"));
                                        intent.putExtra("ztbt", "" + map.get("ztbt"));
                                        intent.putExtra("ztfbt", "" + map.get("ztfbt"));
                                        intent.putExtra("xct", "" + map.get("xct"));
                                        intent.putExtra("bk", "" + map.get("ssmk"));

                                        startActivity(intent);
                                    }
                                });
                            }else{
                                headerListView.setVisibility(View.GONE);
                            }

                            // Runs only on the first page, after the header's adapters are filled.
                            // setHeaderView does not add the same header twice.
                            RecyclerViewUtils.setHeaderView(recyclerView, headerView);
                        }

                      
                    } else {

                        HashMap<String, Object> resultMap = (HashMap<String, Object>) obj;
                        // The footer goes back to Normal before the content is checked, so the
                        // next scroll to the end can request again.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 3, LoadingFooter.State.Normal, null);


                        if (resultMap.get("topicList") != null) {

                            // A non-empty page is appended and page advances; break leaves the
                            // switch so the TheEnd step below is skipped.
                            if (((ArrayList<HashMap<String, Object>>) resultMap.get("topicList")).size() > 0) {
                                mapList.addAll((ArrayList<HashMap<String, Object>>) resultMap.get("topicList"));
                                xxsHomeAdapter.notifyDataSetChanged();
                                page++;
                                break;
                            }

                            // An empty topicList marks the end and does not advance page; if
                            // topicList is absent, the footer simply stays Normal.
                            RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 3, LoadingFooter.State.TheEnd, null);
                            Toast.makeText(getHoldingActivity(), "暂无更多帖子~", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                break;

        }

    }

    /**
     * Called when the list is scrolled near its end; together with Response it keeps at most one
     * page request pending at a time.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // Setting Loading before sending is what the check above relies on to drop repeat
            // scrolls; Response later resets it to Normal or TheEnd.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 3, LoadingFooter.State.Loading, null);
            loadList();

        }


    };

    /**
     * Sends the current page as the string value of "pageno". The reply comes back through
     * Response with msgid equal to the same path.
     */
    private void loadList() {
        HashMap<String, String> map = new HashMap<>();

        map.put("pageno", "" + page);

        getJsonUtil().PostJson(getHoldingActivity(), "/topicxxzj/app/index.shtml", map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xxhome;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Converts density-independent pixels to pixels, truncating toward zero; at a density of 2.0,
     * dip2px(4) gives 8 and dip2px(20) gives 40.
     */
    public int dip2px(int dip) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

}
