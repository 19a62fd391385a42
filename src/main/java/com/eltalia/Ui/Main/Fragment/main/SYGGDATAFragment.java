/*
 * Fills one recommendation card from a map with an avatar, a name, a label icon and a large
 * picture, and opens detail screens when the avatar or the picture is tapped. newInstance stores
 * the map, onCreate restores it after recreation, and initView binds the views, fills them through
 * initData and wires both tap handlers. Both handlers check the stored "LoginType" first. A value
 * of "4" goes to LoginActivity with "tourists" set to "4". Any other value opens
 * BusinessDetailActivity from the avatar, or from the picture a screen chosen by "ggType".
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.ShangYouQuanInfoBean;
import com.eltalia.lichenqi_activity.BusinessDetailActivity;
import com.eltalia.lichenqi_activity.DianPuHuoDongDetailActivity;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * 首页 轮播广告  关注类型接口
 */
public class SYGGDATAFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView rmtj_sjtx_iv;
    private TextView rmtj_sjname_tv;
    private RoundedImageView rmtj_sjtp_iv;
    private HashMap map;
    List<ShangYouQuanInfoBean.BcTopicList> infolist;
    /**
     * The map is held in a field and also in the arguments, so it is restored in onCreate after
     * recreation, before initView. Reading userType, ggType and the click extras depends on it.
     */
    public static SYGGDATAFragment newInstance(HashMap map){
        SYGGDATAFragment ggdata = new SYGGDATAFragment();
        ggdata.map=map;
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        ggdata.setArguments(args);
        return ggdata;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }



    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (map == null && getArguments() != null) {
            map = (HashMap) getArguments().getSerializable("map");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rmtj_sjtx_iv = (CircleImageView) view.findViewById(R.id.rmtj_sjtx_iv);
        rmtj_sjname_tv = (TextView) view.findViewById(R.id.rmtj_sjname_tv);
        // The label is a local variable because it is only set here, from userType.
        ImageView label = (ImageView) view.findViewById(R.id.label);
        rmtj_sjtp_iv = (RoundedImageView) view.findViewById(R.id.rmtj_sjtp_iv);
        rmtj_sjtx_iv.setOnClickListener(this);
        initData();
        // "userType" must be present in the map. "1", "3" and "5" each pick a label drawable, and
        // any other value leaves the label image unchanged.
        String userType = map.get("userType").toString();
        switch (userType) {
            case "1":
                label.setImageResource(R.drawable.sj_tab);
                break;
            case "3":
                label.setImageResource(R.drawable.bz_tab);
                break;
            case "5":
                label.setImageResource(R.drawable.gf_tab);
                break;
        }
        rmtj_sjtp_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {

                    // "CC" opens ShangYouFriendDetailActivity with ztid, with sjid as "userid" and
                    // with userType. "ZD" opens DianPuHuoDongDetailActivity only when both ztid
                    // and sjid are non-null. Any other ggType ignores the tap.
                    switch(map.get("ggType").toString()) {
                        case "CC":
                            Intent intent=new Intent(getHoldingActivity(), ShangYouFriendDetailActivity.class);
                            if(""+map.get("ztid")!=null&&""+map.get("sjid")!=null){
                                intent.putExtra("ztid",""+map.get("ztid"));
                                intent.putExtra("userid",""+map.get("sjid"));
                                intent.putExtra("usertype",""+map.get("userType"));
                                startActivity(intent);
                            }
                            break;
                        case "ZD":
                            if(map.get("ztid")!=null&&map.get("sjid")!=null) {
                                intent = new Intent(getContext(), DianPuHuoDongDetailActivity.class);
                                // As in the "CC" branch, a missing sjmc or sjtx is sent as the
                                // text "null" instead of throwing.
                                intent.putExtra("ztid", map.get("ztid").toString());
                                intent.putExtra("nickname", ""+map.get("sjmc"));
                                intent.putExtra("hdurl", ""+map.get("sjtx"));
                                startActivity(intent);
                            }
                            break;
                    }


                }
            }
        });
    }


    /**
     * Each field is optional: a null "sjtx" or "xct" skips loading that image, and a null "sjmc"
     * leaves the name text as it is. Both image values are relative paths that are joined to the
     * server base URL before Picasso loads them.
     */
    private void initData() {
        if(map.get("sjtx")!=null) {
            Picasso.with(getActivity()).load("http://t.app-server.example:8888/" + map.get("sjtx")).into(rmtj_sjtx_iv);
        }
        if(map.get("sjmc")!=null) {
            rmtj_sjname_tv.setText(""+map.get("sjmc"));
        }
        if(map.get("xct")!=null) {
            Picasso.with(getActivity()).load("http://t.app-server.example:8888/" + map.get("xct")).into(rmtj_sjtp_iv);
        }
    }




    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_syggdata;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rmtj_sjtx_iv:

                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);

                } else {
                    // The avatar tap passes sjmc, sjid and sjtx to BusinessDetailActivity as
                    // "nickname", "sjid" and "hdurl".
                    Intent intent=new Intent(getHoldingActivity(), BusinessDetailActivity.class);
                    if(""+map.get("sjmc")!=null&&""+map.get("sjid")!=null&&""+map.get("sjtx")!=null){
                        intent.putExtra("nickname",""+map.get("sjmc"));
                        intent.putExtra("sjid",""+map.get("sjid"));
                        intent.putExtra("hdurl",""+map.get("sjtx"));
                        startActivity(intent);
                    }

                }
                break;

            // Only the avatar is registered with this listener; the large picture has its own
            // anonymous listener in initView.
            default:
                break;
        }
    }


}
