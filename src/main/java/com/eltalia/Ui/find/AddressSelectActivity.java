/*
 * Lists the areas for one violation type and opens the detail screen for the area the user taps.
 * onCreate runs initView, which reads the wzlxdm extra, starts the loading animation and binds the
 * adapter to the shared address list, and then PostList posts wzlxdm to the area lookup path. The
 * reply arrives in Response, which refills that list in place and hides the animation.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressSelectActivity extends JsonActivity{

    private String wzlxdm;
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private AddressSelectAdapter addressSelectAdapter;
    /**
     * The adapter holds this same list object, so Response clears and refills it rather than
     * replacing it; a new list object would leave the adapter showing the old rows.
     */
    private List<HashMap<String,Object>> address=new ArrayList<>();
    private ImageView iv_gif;
    private FrameLayout fl_gif;
    private AnimationDrawable animationDrawable;
    private static final String WZGFDURL = "/wzgfd/app/findQyOrSortRoad.shtml";

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Code "1" with the lookup path fills the list, but an empty or missing wzList keeps the
        // previous rows and only shows an all-loaded toast. Any other code stops the loading
        // overlay and shows a network toast unless the code is "-555".
        if ("1".equals(code)) {
            switch (url) {
                case WZGFDURL:
                    HashMap<String, Object> data = (HashMap<String, Object>) obj;
                    ArrayList<HashMap<String,Object>> wzList = (ArrayList<HashMap<String, Object>>) data.get("wzList");
                    if(wzList!=null&&wzList.size()>0){
                        address.clear();
                        address.addAll(wzList);
                        addressSelectAdapter.notifyDataSetChanged();
                    }else {
                        UiUtils.getSingleToast(this,"已经全部加载完毕");
                    }
                    animationDrawable.stop();
                    fl_gif.setVisibility(View.GONE);
                    break;
            }
        } else {
            animationDrawable.stop();
            fl_gif.setVisibility(View.GONE);
            if (!code.equals("-555")){
                UiUtils.getSingleToast(this,"网络异常");
            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        // initView must come first, because it reads wzlxdm and creates the adapter that the reply
        // to PostList updates.
        initView();
        PostList();
    }

    private void PostList() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("wzlxdm",wzlxdm);
        getJsonUtil().PostJson(this,WZGFDURL,map);
    }

    private void initView() {
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        fl_gif = (FrameLayout) findViewById(R.id.fl_gif);
        fl_gif.setVisibility(View.VISIBLE);
        iv_gif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) iv_gif.getDrawable();
        animationDrawable.start();
        Intent intent = getIntent();
        wzlxdm = intent.getStringExtra("wzlxdm");
        setTitleText("选择地区");
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(manager);
        addressSelectAdapter = new AddressSelectAdapter(this, address);
        xRecyclerView.setAdapter(addressSelectAdapter);
        // Refresh and load-more are both off, so the list is fetched once per screen.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        addressSelectAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AddressSelectActivity.this, IllegalEpicenterDetailActivity.class);
                // position is already a data index, because the adapter subtracts the header row
                // before calling back.
                String wzqydm = (String) address.get(position).get("wzqydm");
                intent.putExtra("wzqydm",wzqydm);
                intent.putExtra("wzlxdm",wzlxdm);
                startActivity(intent);
            }
        });
    }

}
