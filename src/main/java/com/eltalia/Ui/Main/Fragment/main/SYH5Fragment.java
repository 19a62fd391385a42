/*
 * Builds a home-screen panel of up to three grids from lists passed to the constructor: flash-sale
 * and crowdfunding grids of three columns each, and a module grid of two columns. initView hides
 * any section whose list is null or empty, binds each remaining grid to its adapter and attaches
 * click listeners that open detail pages. Every click first reads the stored "LoginType"; the
 * value "4" (a guest, per the code's own comments) is sent to LoginActivity with "tourists" = "4"
 * instead. Module clicks go through ToWeb, which picks the target screen from the module's "mkjc"
 * key. Nothing is fetched here, and Response is empty.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.main.adapter.DbMkAdapter;
import com.eltalia.Ui.Main.Fragment.main.adapter.MsAdapter;
import com.eltalia.Ui.Main.Fragment.main.adapter.ZcAdapter;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.ColorItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SYH5Fragment extends BaseFragment implements View.OnClickListener{
    private XRecyclerView ms_recyclerview,zc_recyclerview, dbmk_recyclerview;
    private RelativeLayout dbmk_rl, ms_tohtml_rl, zc_tohtml_rl;
    private LinearLayout zc_ll, ms_ll;
    /**
     * The lists are kept by reference, not copied. initView removes entries from dbmklist in
     * place, so the caller's list also loses its "qddjf" modules.
     */
    private java.util.List<HashMap> mslist, zclist, dbmklist;
    /**
     * Shared by all three sections. Each section assigns a fresh GridLayoutManager before using
     * it, because a RecyclerView layout manager cannot be attached to two views.
     */
    private GridLayoutManager layoutManager;
    private MsAdapter msAdapter;
    private ZcAdapter zcAdapter;
    private DbMkAdapter dbMkAdapter;
    /**
     * Copy of dbmklist made after filtering, and the list handed to DbMkAdapter.
     */
    private List<HashMap> getDbmklist;

    public SYH5Fragment(List<HashMap> mslist, List<HashMap> zclist, List<HashMap> dbmklist) {
        this.mslist = mslist;
        this.zclist = zclist;
        this.dbmklist = dbmklist;
    }
    /**
     * With this constructor all three lists stay null, so initView hides every section.
     */
    public SYH5Fragment() {
    }
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ms_ll = (LinearLayout) view.findViewById(R.id.ms_ll);
        zc_ll = (LinearLayout) view.findViewById(R.id.zc_ll);
        dbmk_rl = (RelativeLayout) view.findViewById(R.id.dbmk_rl);
        ms_tohtml_rl = (RelativeLayout) view.findViewById(R.id.ms_tohtml_rl);
        zc_tohtml_rl = (RelativeLayout) view.findViewById(R.id.zc_tohtml_rl);
        ms_tohtml_rl.setOnClickListener(this);
        zc_tohtml_rl.setOnClickListener(this);
        ms_recyclerview = (XRecyclerView) view.findViewById(R.id.ms_recyclerview);
        zc_recyclerview = (XRecyclerView) view.findViewById(R.id.zc_recyclerview);
        dbmk_recyclerview = (XRecyclerView) view.findViewById(R.id.dbmk_recyclerview);
        // Fixed size, no nested scrolling, no pull-to-refresh and no load-more: the grids only
        // show the fixed lists passed in, with no paging or refresh gestures.
        ms_recyclerview.setHasFixedSize(true);
        zc_recyclerview.setHasFixedSize(true);
        dbmk_recyclerview.setHasFixedSize(true);
        ms_recyclerview.setNestedScrollingEnabled(false);
        zc_recyclerview.setNestedScrollingEnabled(false);
        dbmk_recyclerview.setNestedScrollingEnabled(false);
        ms_recyclerview.setPullRefreshEnabled(false);
        ms_recyclerview.setLoadingMoreEnabled(false);
        zc_recyclerview.setPullRefreshEnabled(false);
        zc_recyclerview.setLoadingMoreEnabled(false);
        dbmk_recyclerview.setPullRefreshEnabled(false);
        dbmk_recyclerview.setLoadingMoreEnabled(false);
        // Puts 5dp of white spacing, converted to pixels, between cells; only the module grid gets
        // it.
        int space = getResources().getDimensionPixelSize(R.dimen._5dp);
        int color = Color.WHITE;
        dbmk_recyclerview.addItemDecoration(new ColorItemDecoration(space,color));
        if(mslist!=null && mslist.size()>0){
            //秒杀专区
            ms_ll.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(getHoldingActivity(),3);
            ms_recyclerview.setLayoutManager(layoutManager);
            msAdapter = new MsAdapter(getHoldingActivity(),mslist);
            ms_recyclerview.setAdapter(msAdapter);
            msAdapter.setOnItem(new RecommendViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //4代表游客
                    if(ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                        Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                        mIntent.putExtra("tourists", "4");
                        startActivity(mIntent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("type", "18");
                        // Appends the item's "id" to the flash-sale detail address and sends type
                        // "18" to SecondKillActivity. position indexes mslist directly, matching
                        // the order given to MsAdapter.
                        intent.putExtra("UrlLJ", "http://t.app.example/cztC/ms/msDetail.shtml?id=" + mslist.get(position).get("id"));
                        intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }else{
            //秒杀专区
            ms_ll.setVisibility(View.GONE);
        }
        if(zclist!=null && zclist.size()>0){
            //众筹专区
            zc_ll.setVisibility(View.VISIBLE);
            layoutManager = new GridLayoutManager(getHoldingActivity(),3);
            zc_recyclerview.setLayoutManager(layoutManager);
            zcAdapter = new ZcAdapter(getHoldingActivity(),zclist);
            zc_recyclerview.setAdapter(zcAdapter);
            zcAdapter.setOnItem(new RecommendViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //4代表游客
                    if(ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                        Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                        mIntent.putExtra("tourists", "4");
                        startActivity(mIntent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("type", "18");
                        // Same as the flash-sale click, but it uses the crowdfunding detail
                        // address and indexes zclist.
                        intent.putExtra("UrlLJ", "http://t.app.example/cztC/zc/zcDetail.shtml?id=" + zclist.get(position).get("id"));
                        intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }else{
            //众筹专区
            zc_ll.setVisibility(View.GONE);
        }
        if(dbmklist!=null && dbmklist.size()>0){
            //短板模块
            //过滤掉QDDJF模块
            getDbmklist = new ArrayList<HashMap>();
            // Removes every entry whose "mkjc" is "qddjf". After a removal, i steps back so the
            // element that slid into slot i is checked too. For [a, qddjf, qddjf, b], i=1 removes
            // the first qddjf, i returns to 1 and removes the second, leaving [a, b].
            for(int i=0;i<dbmklist.size();i++){
                if(dbmklist.get(i).get("mkjc").equals("qddjf")){
                    dbmklist.remove(i);
                    i--;
                }
            }
            // Filtering has already shrunk dbmklist, so this copy and dbmklist hold the same items
            // in the same order. That lets the click listener index dbmklist by the adapter
            // position.
            getDbmklist.addAll(dbmklist);
            // Checks again after filtering: a list made only of "qddjf" modules ends up empty, and
            // the section is hidden.
            if(getDbmklist!=null && getDbmklist.size()>0){
                dbmk_rl.setVisibility(View.VISIBLE);
                layoutManager = new GridLayoutManager(getHoldingActivity(),2);
                dbmk_recyclerview.setLayoutManager(layoutManager);
                dbMkAdapter = new DbMkAdapter(getHoldingActivity(),getDbmklist);
                dbmk_recyclerview.setAdapter(dbMkAdapter);
                dbMkAdapter.setOnItem(new RecommendViewItemClickListener() {
                    // One Intent is created with the listener and reused by every click. Each
                    // click sets its target class again, through ToWeb or Tologin, before the
                    // intent is started.
                    Intent intent = new Intent();
                    @Override
                    public void onItemClick(View view, int position) {
                        String mkjc = dbmklist.get(position).get("mkjc").toString();
                        String tolj = dbmklist.get(position).get("address").toString();
                        //4为游客
                        if(ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                            if(dbmklist.get(position).containsKey("yksfkdj")){
                                //0位可以，1位禁止点击
                                if(dbmklist.get(position).get("yksfkdj").equals("0")){
                                    ToWeb(intent, mkjc, tolj);
                                }else{
                                    Tologin(intent);
                                }
                            }else{
                                ToWeb(intent, mkjc, tolj);
                            }
                        }else{
                            if(dbmklist.get(position).containsKey("sfkdj")){
                                //0位禁止点击，1位可以
                                if(dbmklist.get(position).get("sfkdj").equals("1")){
                                    ToWeb(intent, mkjc, tolj);
                                }else{
                                    // Returns before startActivity, so tapping a blocked module
                                    // gives no feedback at all.
                                    return;
                                }
                            }else{
                                ToWeb(intent, mkjc, tolj);
                            }
                        }
                        // Starts whichever target ToWeb or Tologin has set on the shared intent.
                        startActivity(intent);
                    }
                });
            }else{
                //没有掉模块
                dbmk_rl.setVisibility(View.GONE);
            }
        }else{
            //没有短板模块
            dbmk_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Only prepares the intent; the caller starts it.
     */
    private void Tologin(Intent intent) {
        intent.setClass(getHoldingActivity(), LoginActivity.class);
        intent.putExtra("tourists", "4");
    }

    /**
     * "xcfw" modules open in SecondKillActivity with the user id and token appended. Every other
     * module opens its address unchanged in WebViewActivity.
     */
    private void ToWeb(Intent intent, String mkjc, String tolj) {
        // Parameters are appended with '&'. An address "p?a=1" therefore becomes
        // "p?a=1&msg={'userId':'<stored userid>'}&token=<Constants.token>", and it is sent with
        // type "6".
        if (mkjc.equals("xcfw")) {
            intent.setClass(getHoldingActivity(), SecondKillActivity.class);
            intent.putExtra("type", "6");
            intent.putExtra("UrlLJ", tolj + "&msg={'userId':'" + ShareUtil.getString(APP.getContext(), "userid") + "'}&token=" + Constants.token);
        } else {
            intent.setClass(getHoldingActivity(), WebViewActivity.class);
            intent.putExtra("url", tolj);
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activi_html;
    }
    @Override
    public void onClick(View view) {
        // One intent serves both header links, while guests get a separate login intent instead.
        // The headers pass only a type code to SecondKillActivity, "8" for flash sale and "17" for
        // crowdfunding, with no URL.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ms_tohtml_rl://秒杀
                if(ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    intent.putExtra("type", "8");
                    intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.zc_tohtml_rl:    //众筹
                if(ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                }else {
                    intent.putExtra("type", "17");
                    intent.setClass(getHoldingActivity(), SecondKillActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
