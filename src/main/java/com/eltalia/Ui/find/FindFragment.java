/*
 * Shows a discovery screen with a banner of ads, four fixed entry tiles that carry red-dot badges,
 * and a two-column grid of modules loaded from the server. onCreate posts the module request,
 * initView wires the views and click handlers, and Response fills findmodulelist, gglist and the
 * banner images when the reply arrives. Clicks on the banner, grid items and tiles open other
 * activities, though most first check the stored LoginType and send a user whose value is "4" to
 * LoginActivity instead. Tile clicks also clear their badge status in LOCREDMap, and onClick then
 * persists LOCOneMap under the current userid.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.MsActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.insured.InsuredWebViewActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ReadDotShar;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.ColorItemDecoration;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.FindKanJiaActivity;
import com.eltalia.lichenqi_activity.MyNearlyPeopleActivity;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout find_bjpq_rl,find_cxtg_rl,find_xcfw_rl,find_fjdr_rl;
    View find_bjpq_red,find_cxtg_red,find_xcfw_red,find_fjdr_red;
    Banner     find_banner;
    XRecyclerView find_recyclerview;
    FindAdapter findadapter;
    Intent intent;
    LinearLayout iv_personal_center;
    /**
     * Saved through ReadDotShar at the end of every onClick, keyed by the stored userid, but only
     * when it is non-null and non-empty.
     */
    HashMap<String,Object> LOCOneMap;
    /**
     * Badge state read by setRedVisibility and changed by onClick; when set, it must hold the keys
     * bjpq, cxtg, xcfw and fjdr, each mapped to a Map whose "status" is a String.
     */
    LinkedTreeMap<String,Object> LOCREDMap;
   private FindVo findvo;
    /**
     * Full image URLs for the banner, appended in the same order as gglist so banner slot i shows
     * ad i.
     */
    List<String> imglist=new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * Handed to FindAdapter in initView; Response clears and refills this list in place instead of
     * replacing it, so the adapter built over it can pick up the new items.
     */
    private List<FindVo.findModuleList> findmodulelist=new ArrayList<>();
    /**
     * Banner ads from the last successful response; the banner click handler reads ad details from
     * it by index.
     */
    private List<FindVo.ggList> gglist;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    /**
     * The request goes out before any view exists; the reply reaches Response, which needs the
     * adapter and banner that initView creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map params=new HashMap<>();
        // The request sends type as the string "0".
        params.put("type",String.valueOf(0));
        getJsonUtil().PostJson(getContext(),"/personal/app/listFindModule.shtml",params);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        find_bjpq_rl= (RelativeLayout) view.findViewById(R.id.find_bjpq_rl);
        find_cxtg_rl= (RelativeLayout) view.findViewById(R.id.find_cxtg_rl);
        find_xcfw_rl= (RelativeLayout) view.findViewById(R.id.find_xcfw_rl);
        find_fjdr_rl= (RelativeLayout) view.findViewById(R.id.find_fjdr_rl);
        find_bjpq_red=view.findViewById(R.id.find_bjpq_red);
        find_cxtg_red=view.findViewById(R.id.find_cxtg_red);
        find_xcfw_red=view.findViewById(R.id.find_xcfw_red);
        find_fjdr_red=view.findViewById(R.id.find_fjdr_red);
        find_banner=(Banner) view.findViewById(R.id.find_banner);
        // Each banner slide stays for 3000 ms before the next one.
        find_banner.setDelayTime(3000);
        find_banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // A stored LoginType of "4" leads to LoginActivity with the extra tourists=4
                // instead of any ad page; other login types open the ad.
                if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists","4");
                    startActivity(mIntent);
                }else{
                    // The listener's position is treated as 1-based, so the first slide (position
                    // 1) reads gglist index 0.
                    if (gglist.get(position-1).getGgType().equals("CC")){
                        // A CC ad opens its detail page only when both ztid and sjid are present;
                        // otherwise the click does nothing.
                        if (gglist.get(position-1).getZtid()!=null&&gglist.get(position-1).getSjid()!=null){
                            intent = new Intent(getHoldingActivity(), ShangYouFriendDetailActivity.class);
                            intent.putExtra("ztid",gglist.get(position-1).getZtid());
                            intent.putExtra("userid",gglist.get(position-1).getSjid());
                            intent.putExtra("usertype",gglist.get(position-1).getUserType());
                            startActivity(intent);
                        }
                    }else if (gglist.get(position-1).getGgType().equals("ZD")){
                        intent = new Intent(getContext(), DianPuHuoDongDetailActivity.class);
                        intent.putExtra("ztid", gglist.get(position-1).getZtid());
                        intent.putExtra("nickname",gglist.get(position-1).getSjmc());
                        intent.putExtra("hdurl",gglist.get(position-1).getSjtx());
                        startActivity(intent);
                    }
                }

            }
        });
        find_recyclerview=(XRecyclerView)view.findViewById(R.id.find_recyclerview);
        iv_personal_center=(LinearLayout) view.findViewById(R.id.iv_personal_center);
        find_bjpq_rl.setOnClickListener(this);
        find_cxtg_rl.setOnClickListener(this);
        find_xcfw_rl.setOnClickListener(this);
        find_fjdr_rl.setOnClickListener(this);
        iv_personal_center.setOnClickListener(this);
        // Nested scrolling is turned off so the list scrolls with its parent, and pull-to-refresh
        // and load-more are both off because the whole list comes from one request.
        find_recyclerview.setNestedScrollingEnabled(false);//流畅度
        find_recyclerview.setHasFixedSize(true);
        find_recyclerview.setPullRefreshEnabled(false);//刷新
        find_recyclerview.setLoadingMoreEnabled(false);//加载
        // 动态设置间距
        int space = getResources().getDimensionPixelSize(R.dimen._5dp); // 在dimens中定义一个dp
        int color = Color.WHITE;
        // Each grid cell is separated by a white gap of the _5dp dimension, converted to pixels.
        find_recyclerview.addItemDecoration(new ColorItemDecoration(space, color));
        layoutManager = new GridLayoutManager(getHoldingActivity(),2);
        find_recyclerview.setLayoutManager(layoutManager);
         findadapter=new FindAdapter(getHoldingActivity(),findmodulelist);
        find_recyclerview.setAdapter(findadapter);
        findadapter.setOnItem(new RecommendViewItemClickListener() {
            // One Intent is created with the listener and reused by every item click; each branch
            // only sets its target class and extras before starting it.
            Intent intent=new Intent();
            @Override
            public void onItemClick(View view, int position) {
                // Routes by the module's mkjc code. jfsc, ms, zc, 砍价 and the default branch all
                // check for LoginType "4" first, while wdhd always opens ActivCenterActivity.
                switch (findmodulelist.get(position).getMkjc()){
                    case "jfsc":
                         if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                             Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                             mIntent.putExtra("tourists","4");
                             startActivity(mIntent);
                         }else {
                             intent.setClass(getHoldingActivity(), IntegralShoppingMallActivity.class);
                             startActivity(intent);
                         }
                        break;
                    case "wdhd":
                        intent.setClass(getHoldingActivity(), ActivCenterActivity.class);
                        startActivity(intent);
                    break;
                    case "ms":
                        if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                            Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                            mIntent.putExtra("tourists","4");
                            startActivity(mIntent);
                        }else {
                            intent.setClass(getHoldingActivity(), MsActivity.class);
                            startActivity(intent);
                        }
                    break;
                    case "zc":
                            if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                                Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                                mIntent.putExtra("tourists","4");
                                startActivity(mIntent);
                            }else {
                                // The zc module opens SecondKillActivity with type "17" and no URL
                                // extra.
                                intent.putExtra("type","17");
                                intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                                startActivity(intent);
                            }
                    break;
                    case "砍价":
                        if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                            Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                            mIntent.putExtra("tourists","4");
                            startActivity(mIntent);
                        }else {
                            // The 砍价 module passes its moduleLj link as UrlLJ to
                            // FindKanJiaActivity.
                            intent.putExtra("UrlLJ",findmodulelist.get(position).getModuleLj());
                            intent.setClass(getHoldingActivity(), FindKanJiaActivity.class);
                            startActivity(intent);
                        }
                        break;
                        default:
                            if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                                Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                                mIntent.putExtra("tourists","4");
                                startActivity(mIntent);
                            }else {
                                // Any other module code opens SecondKillActivity with type "6" and
                                // its own moduleLj link as UrlLJ.
                                intent.putExtra("type","6");
                                intent.putExtra("UrlLJ",findmodulelist.get(position).getModuleLj());
                                intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                                startActivity(intent);
                            }
                            break;
                }
            }
        });
        // Runs once the badge views exist; if LOCREDMap is null or empty, every badge keeps its
        // layout default.
        setRedVisibility();
    }

    /**
     * Shows a tile's red dot only when its status is exactly "1"; any other string hides it with
     * GONE. A missing key or a non-Map value throws while casting or dereferencing.
     */
    private void setRedVisibility(){
        if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
            if (((String)((Map) LOCREDMap.get("bjpq")).get("status")).equals("1")){
                find_bjpq_red.setVisibility(View.VISIBLE);
            }else {
                find_bjpq_red.setVisibility(View.GONE);
            }
            if (((String)((Map) LOCREDMap.get("cxtg")).get("status")).equals("1")){
                find_cxtg_red.setVisibility(View.VISIBLE);
            }else {
                find_cxtg_red.setVisibility(View.GONE);
            }
            if (((String)((Map) LOCREDMap.get("xcfw")).get("status")).equals("1")){
                find_xcfw_red.setVisibility(View.VISIBLE);
            }else {
                find_xcfw_red.setVisibility(View.GONE);
            }
            if (((String)((Map) LOCREDMap.get("fjdr")).get("status")).equals("1")){
                find_fjdr_red.setVisibility(View.VISIBLE);
            }else {
                find_fjdr_red.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void Response(String msg, Object obj, String code,String url) {
        // Only the module-list URL is handled; replies for any other URL are ignored.
        switch (url){
            case "/personal/app/listFindModule.shtml":
                // A code other than "1" leaves the list, ads and banner as they were.
                if(code.equals("1")){
                    Alog.i("发现数据", obj.toString());
                    // Converts the parsed object back into a JSON string and then into a FindVo,
                    // so the untyped Gson result becomes typed module and ad lists.
                    findvo= GsonUtil.GsonToBean(GsonUtil.GsonString(obj),FindVo.class);
                    findmodulelist.clear();
                    findmodulelist.addAll(findvo.getFindModuleList());
                    // Assumes initView has already built findadapter; the notify call redraws the
                    // grid from the refilled list.
                    findadapter.notifyDataSetChanged();
                    gglist=findvo.getGgList();
                    for (int i=0;i<gglist.size();i++){
                        // Each ad's xct path is joined to a fixed server prefix to form the full
                        // banner image URL.
                        imglist.add("http://app.example:8888/"+gglist.get(i).getXct());
                    }
                    find_banner.setImages(imglist);

                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_find;
    }

    @Override
    public void onClick(View v) {
        // A local Intent is built on each click; it shadows the intent field used by the banner
        // handler.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.iv_personal_center:
                // The cast requires this fragment to be hosted by MainActivity; any other host
                // throws ClassCastException before the sliding menu is toggled.
                MainActivity mMainActivity = (MainActivity) getHoldingActivity();
                SlidingMenu slidingMenu = mMainActivity.getSlidingMenu();
                slidingMenu.toggle();
                break;
            case R.id.find_bjpq_rl:
                // Opening a tile marks its badge as seen by writing status "0" into LOCREDMap and
                // hiding the dot, which happens even when the user is then sent to log in.
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("bjpq")).put("status",String.valueOf(0));
                    find_bjpq_red.setVisibility(View.GONE);
                }
                // Only this tile checks LoginType; the other three tiles open their pages for
                // every login type.
                if ("4".equals(ShareUtil.getString(getContext(),"LoginType"))){
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists","4");
                    startActivity(mIntent);
                }else {
                    intent.setClass(getHoldingActivity(), SheetMetalAndSprayPaintActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.find_cxtg_rl:
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("cxtg")).put("status",String.valueOf(0));
                    find_cxtg_red.setVisibility(View.GONE);
                }
                // Uses getActivity here, while the other tiles use getHoldingActivity as the
                // context.
                intent.setClass(getActivity(), InsuredWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.find_xcfw_rl:
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("xcfw")).put("status",String.valueOf(0));
                    find_xcfw_red.setVisibility(View.GONE);
                }
                // Opens the same SecondKillActivity as the default grid module with type "6", but
                // builds its UrlLJ from the stored userid and Constants.token.
                intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                intent.putExtra("type","6");
                intent.putExtra("UrlLJ","http://app.example/cztC/yuyue/yy_master_list.shtml?fwid=G1634E3F4C79193FE0BB2AB5&msg={'userId':'"+ShareUtil.getString(APP.getContext(),"userid")+"'}&token="+Constants.token);
                startActivity(intent);
                break;
            case R.id.find_fjdr_rl:
                if (LOCREDMap!=null&&!LOCREDMap.isEmpty()){
                    ((Map) LOCREDMap.get("fjdr")).put("status",String.valueOf(0));
                    find_fjdr_red.setVisibility(View.GONE);
                }
                intent.setClass(getHoldingActivity(), MyNearlyPeopleActivity.class);
                startActivity(intent);
                break;
        }
        // Runs after every click, including the menu toggle, and saves LOCOneMap under the current
        // userid.
        if (LOCOneMap!=null&&!LOCOneMap.isEmpty()){
            ReadDotShar.putHashMapData(getHoldingActivity(),ShareUtil.getString(getHoldingActivity(),"userid"),LOCOneMap);
        }
    }
}
