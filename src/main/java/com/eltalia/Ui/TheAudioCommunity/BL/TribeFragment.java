/*
 * Shows the tribe home screen: the user's own tribe, or a create-tribe entry when they have none,
 * then a power-ranking grid, a recommended list and a newest list. One POST to DATA_URL with the
 * stored user id fills all four sections. Response copies the reply into the map and lists held in
 * fields. The adapters hold those same objects, so Response only has to notify them and then hide
 * the loading animation. The request is sent on view setup, on each resume and when an EventBus
 * string asks for a refresh. Taps on rows or section headers start detail or full-list activities,
 * passing string extras.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TribeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Path that PostList posts to. Response also switches on it to recognise this screen's reply.
     */
    private static final String DATA_URL = "/tribe/app/tribeIndex.shtml";
    private XRecyclerView xRecyclerView_my_tribe;
    private RelativeLayout rl_power_list;
    private RelativeLayout rl_recommend_list;
    private XRecyclerView xRecyclerView_recommend_list;
    private RelativeLayout rl_new_tribe_list;
    private XRecyclerView xRecyclerView_new_tribe;
    private MyTribeInMainAdapter myTribeInMainAdapter;
    private RecommendListMianAdapter recommendListMianAdapter;
    private NewTribeMainAdapter newTribeMainAdapter;
    /**
     * Holds the one tribe the user has. The adapter is built on this same map, so Response refills
     * it in place and never replaces it.
     */
    private HashMap<String, Object> myTribeMap = new HashMap<>();
    /**
     * Always reports false.
     */
    public boolean CanNotBackPressed() {
        return false;
    }

    /**
     * 势力榜的gridview
     */
    private MyGridView gridview;
    private PowerListMianAdapter powerListAdapter;
    /**
     * These three lists are handed to their adapters by reference. Response must clear and addAll
     * on these same instances, or the adapters would keep showing the old objects.
     */
    private List<HashMap<String, Object>> shiliTribeList = new ArrayList<>();
    private List<HashMap<String, Object>> newTribeList = new ArrayList<>();
    private List<HashMap<String, Object>> tuijianTribeList = new ArrayList<>();
    private LinearLayout ll_create_tribe;
    private ImageView ivGif;
    private FrameLayout flGif;
    private AnimationDrawable animationDrawable;
    @Override
    public void onResume() {
        super.onResume();
        // Requests the index again on every resume, so coming back from a detail, list or create
        // screen reloads every section.
        PostList();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMainThread can only fire
        // between those two calls.
        EventBus.getDefault().register(this);
        flGif = view.findViewById(R.id.fl_gif);
        ivGif = view.findViewById(R.id.iv_gif);
        // The loading overlay stays visible until Response gets a reply, whether code "1" or a
        // failure.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast needs xxanima_car to be an animation-list drawable. This is the instance
        // Response stops on both the success and failure paths.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        // Response uses every view and adapter assigned below. It relies on them being set by the
        // time the reply is handled.
        PostList();
        xRecyclerView_my_tribe = view.findViewById(R.id.xRecyclerView_my_tribe);
        gridview = view.findViewById(R.id.gridview);
        xRecyclerView_recommend_list = view.findViewById(R.id.xRecyclerView_recommend_list);
        xRecyclerView_new_tribe = view.findViewById(R.id.xRecyclerView_new_tribe);
        ll_create_tribe = view.findViewById(R.id.ll_create_tribe);
        // This row is shown in place of the my-tribe list when the reply has no blbq. It opens the
        // create screen.
        ll_create_tribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getHoldingActivity(), CreateTribeActivity.class);
                startActivity(intent);
            }
        });
        //我的部落
        LinearLayoutManager manager1 = new LinearLayoutManager(getHoldingActivity());
        myTribeInMainAdapter = new MyTribeInMainAdapter(getHoldingActivity(), myTribeMap);
        //创建不滚动的recycleView
        xRecyclerView_my_tribe.setNestedScrollingEnabled(false);
        xRecyclerView_my_tribe.setLayoutManager(manager1);
        xRecyclerView_my_tribe.setAdapter(myTribeInMainAdapter);
        // Pull-to-refresh and load-more are off, because each list shows only what one DATA_URL
        // reply carries.
        xRecyclerView_my_tribe.setPullRefreshEnabled(false);
        xRecyclerView_my_tribe.setLoadingMoreEnabled(false);

        // The position is ignored because this list shows only myTribeMap. The tribe id is read
        // from key "id" here, while the other lists read "blid". Joining with "" turns a missing
        // key into the text "null".
        myTribeInMainAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getHoldingActivity(), TribeDetailActivity.class);
                //flag==0代表我的部落和其他几个部落是不一样的
                intent.putExtra("flag","0");
                intent.putExtra("blid",""+myTribeMap.get("id"));
                intent.putExtra("blmc",""+myTribeMap.get("blmc"));
                intent.putExtra("userid",""+myTribeMap.get("userid"));
                startActivity(intent);
            }
        });


        //势力榜
        powerListAdapter = new PowerListMianAdapter(getHoldingActivity(), shiliTribeList);
        gridview.setAdapter(powerListAdapter);
        // Indexes shiliTribeList by position and sends blqid, not blid, with type "1" to
        // ListParticularsActivity.
        powerListAdapter.setRecyclerClick(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getHoldingActivity(), ListParticularsActivity.class);
                HashMap<String, Object> map= shiliTribeList.get(position);
                intent.putExtra("blqid",""+map.get("blqid"));
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        rl_power_list = view.findViewById(R.id.rl_power_list);
        // The three section headers share onClick below, which tells them apart by view id.
        rl_power_list.setOnClickListener(this);
        //推荐列表
        LinearLayoutManager manager2 = new LinearLayoutManager(getHoldingActivity());
        recommendListMianAdapter = new RecommendListMianAdapter(getHoldingActivity(), tuijianTribeList);
        //创建不滚动的recycleView
        xRecyclerView_recommend_list.setNestedScrollingEnabled(false);
        xRecyclerView_recommend_list.setLayoutManager(manager2);
        xRecyclerView_recommend_list.setAdapter(recommendListMianAdapter);
        xRecyclerView_recommend_list.setPullRefreshEnabled(false);
        xRecyclerView_recommend_list.setLoadingMoreEnabled(false);

        recommendListMianAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getHoldingActivity(), TribeDetailActivity.class);
                //flag==0代表我的部落和其他几个部落是不一样的
                intent.putExtra("flag","1");
                // Reads the tapped row from tuijianTribeList, which Response keeps in the same
                // order the adapter shows.
                intent.putExtra("blid",""+tuijianTribeList.get(position).get("blid"));
                intent.putExtra("blmc",""+tuijianTribeList.get(position).get("blmc"));
                intent.putExtra("userid",""+tuijianTribeList.get(position).get("userid"));
                startActivity(intent);
            }
        });
        rl_recommend_list = view.findViewById(R.id.rl_recommend_list);
        rl_recommend_list.setOnClickListener(this);
        //最新部落
        LinearLayoutManager manager3 = new LinearLayoutManager(getHoldingActivity());
        newTribeMainAdapter = new NewTribeMainAdapter(getHoldingActivity(), newTribeList);
        //创建不滚动的recycleView
        xRecyclerView_new_tribe.setNestedScrollingEnabled(false);
        xRecyclerView_new_tribe.setLayoutManager(manager3);
        xRecyclerView_new_tribe.setAdapter(newTribeMainAdapter);
        xRecyclerView_new_tribe.setPullRefreshEnabled(false);
        xRecyclerView_new_tribe.setLoadingMoreEnabled(false);

        newTribeMainAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getHoldingActivity(), TribeDetailActivity.class);
                //flag==0代表我的部落和其他几个部落是不一样的
                intent.putExtra("flag","1");
                // Reads the tapped row from newTribeList; it sends the same extras as the
                // recommended list.
                intent.putExtra("blid",""+newTribeList.get(position).get("blid"));
                intent.putExtra("blmc",""+newTribeList.get(position).get("blmc"));
                intent.putExtra("userid",""+newTribeList.get(position).get("userid"));
                startActivity(intent);
            }
        });
        rl_new_tribe_list = view.findViewById(R.id.rl_new_tribe_list);
        rl_new_tribe_list.setOnClickListener(this);


    }

    private void PostList() {
        // The only parameter is userid from ShareUtil. The reply arrives later through Response
        // with url equal to DATA_URL.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        getJsonUtil().PostJson(getHoldingActivity(),DATA_URL,map);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only replies for DATA_URL are handled. Any other url falls through and leaves the
        // overlay as it is.
        switch (url) {
            case DATA_URL:
                // Code "1" means success. Any other code shows msg in a toast and just hides the
                // overlay, so every section keeps its previous data.
                if ("1".equals(code)) {
                    HashMap<String, Object> objectHashMap = (HashMap<String, Object>) obj;
                    // A non-empty blbq is what makes the my-tribe list show. blbq has to be a
                    // String for this cast. If blbq is missing or "", the create-tribe entry shows
                    // and myTribeMap is left untouched.
                    if (objectHashMap.get("blbq") != null && ((String) objectHashMap.get("blbq")).length() > 0) {
                        // Clearing first stops keys from an earlier reply, such as kssj, from
                        // surviving when this reply lacks them.
                        myTribeMap.clear();
                        xRecyclerView_my_tribe.setVisibility(View.VISIBLE);
                        ll_create_tribe.setVisibility(View.GONE);
                        myTribeMap.put("blbq", objectHashMap.get("blbq"));
                        myTribeMap.put("blmc", objectHashMap.get("blmc"));
                        myTribeMap.put("bltp", objectHashMap.get("bltp"));
                        myTribeMap.put("id", objectHashMap.get("id"));
                        myTribeMap.put("sfhy", objectHashMap.get("sfhy"));
                        myTribeMap.put("userid", objectHashMap.get("userid"));
                        // Missing counts default to "0", so the adapter always finds a value for
                        // bfsl and dysl.
                        if(objectHashMap.get("bfsl")!=null){
                            myTribeMap.put("bfsl", objectHashMap.get("bfsl"));
                        }else{
                            myTribeMap.put("bfsl", "0");
                        }
                        if(objectHashMap.get("dysl")!=null){
                            myTribeMap.put("dysl", objectHashMap.get("dysl"));
                        }else{
                            myTribeMap.put("dysl", "0");
                        }

                        // If sfyj is "0", only the flag is stored. If it is "1", kssj and jssj are
                        // stored too. Any other or missing value stores none of the three. The ""+
                        // comparison matches both the number 1 and the string "1".
                        if(objectHashMap.get("sfyj")!=null&&(""+objectHashMap.get("sfyj")).equals("0")){
                            myTribeMap.put("sfyj",objectHashMap.get("sfyj"));
                        }else if(objectHashMap.get("sfyj")!=null&&(""+objectHashMap.get("sfyj")).equals("1")){
                            myTribeMap.put("sfyj",objectHashMap.get("sfyj"));
                            myTribeMap.put("kssj", objectHashMap.get("kssj"));
                            myTribeMap.put("jssj", objectHashMap.get("jssj"));
                        }


                        myTribeInMainAdapter.notifyDataSetChanged();
                    } else {
                        xRecyclerView_my_tribe.setVisibility(View.GONE);
                        ll_create_tribe.setVisibility(View.VISIBLE);
                    }
                    // Each list follows the same rule. A non-empty reply list replaces the
                    // contents and notifies the adapter. A null or empty one only hides the view
                    // and leaves the old items in the backing list. The cast needs the value to be
                    // an ArrayList.
                    ArrayList<HashMap<String, Object>> shiliList = (ArrayList<HashMap<String, Object>>) objectHashMap.get("shiliList");
                    if (shiliList != null && shiliList.size() > 0) {
                        shiliTribeList.clear();
                        gridview.setVisibility(View.VISIBLE);
                        shiliTribeList.addAll(shiliList);
                        powerListAdapter.notifyDataSetChanged();
                    } else {
                        gridview.setVisibility(View.GONE);
                    }

                    ArrayList<HashMap<String, Object>> recommendList = (ArrayList<HashMap<String, Object>>) objectHashMap.get("recommendList");
                    if (recommendList != null && recommendList.size() > 0) {
                        tuijianTribeList.clear();
                        xRecyclerView_recommend_list.setVisibility(View.VISIBLE);
                        tuijianTribeList.addAll(recommendList);
                        recommendListMianAdapter.notifyDataSetChanged();
                    } else {
                        xRecyclerView_recommend_list.setVisibility(View.GONE);
                    }

                    ArrayList<HashMap<String, Object>> newList = (ArrayList<HashMap<String, Object>>) objectHashMap.get("newList");
                    if (newList != null && newList.size() > 0) {
                        newTribeList.clear();
                        xRecyclerView_new_tribe.setVisibility(View.VISIBLE);
                        newTribeList.addAll(newList);
                        newTribeMainAdapter.notifyDataSetChanged();
                    } else {
                        xRecyclerView_new_tribe.setVisibility(View.GONE);
                    }








                    // On success the overlay is hidden only after all four sections are updated.
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);


                }else {
                    UiUtils.getSingleToast(getHoldingActivity(),msg);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
        }
    }


    protected int getLayoutId() {
        return R.layout.tribe_fragment;
    }


    @Override
    public void onClick(View view) {
        // One intent serves all three headers. For any other id it is built but never started.
        Intent intent = new Intent(getHoldingActivity(), TribeListParticularsActivity.class);
        switch (view.getId()) {
            case R.id.rl_power_list:
                //势力榜
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.rl_recommend_list:
                //精彩推荐
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.rl_new_tribe_list:
                //最新部落
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            default:
                break;


        }
    }

    /**
     * No threadMode is given, so greenrobot EventBus calls this on the posting thread. Either of
     * the two message strings sends the request again, and null or other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String mess) {
        if (mess != null && mess.equals("创建部落刷新数据")) {
            PostList();
        }
        if (mess != null && mess.equals("设置活动刷新数据")) {
            PostList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it the bus would keep a reference to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

}
