/*
 * Shows one advertisement cover image and, when it is tapped, asks the server through AdLogic
 * where the ad leads, then opens that address in WebViewActivity. newInstance stores the Ads bean,
 * and onCreateView loads its cover and attaches the click listener. A click fills the shared
 * adcommon request and calls PictureURL. AdLogic delivers the reply to the handler, which parses
 * it and chooses a target by advertising_type. onResume and onPause pair the analytics page events
 * for "adsy".
 */
package com.eltalia.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.ad.AdLogic;
import com.eltalia.logic.bean.ad.Adcommon;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.ad.data.PictureCoverData;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.util.CarApi;
import com.eltalia.util.Constants;
import com.eltalia.Utils.ImageDisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class ADSyfragment extends Fragment {
    public ImageView imgAd;
    private Ads ads;
    private SharedPreferences preferences;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // This runs for every message, before what is checked, so a reply of any kind unlocks
            // the image again.
            imgAd.setEnabled(true);

            if (msg.what == Constants.HandlerMsgId.PICTURE_URL) {

                // msg.obj holds the reply JSON. Only code "1" leads anywhere; any other code just
                // leaves the image re-enabled.
                PictureCoverData pictureCoverData = adLogic.gson.fromJson(msg.obj.toString(), PictureCoverData.class);
                if (pictureCoverData.code.equals("1")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // A null type, or one other than the cases below, opens nothing.
                    if (pictureCoverData.result.advertising_type!=null){

                        switch (pictureCoverData.result.advertising_type) {
                            // For "tpwl" the resource is a full web address and is passed on
                            // unchanged.
                            case "tpwl":
                                Uri.parse(String.valueOf(pictureCoverData.result.advertising_resources));
                                if (String.valueOf(pictureCoverData.result.advertising_resources).startsWith("http://")) {
                                    Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                                    intent3.putExtra("url", (pictureCoverData.result.advertising_resources));
                                    startActivity(intent3);
                                }else if (String.valueOf(pictureCoverData.result.advertising_resources).startsWith("https://")){
                                    Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                                    intent4.putExtra("url", (pictureCoverData.result.advertising_resources));
                                    startActivity(intent4);
                                } else {
                                    Toast.makeText(getActivity(), "网页故障", Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case "tp":
                            case "tpnl":
                                intent.putExtra("url", ("http://" + CarApi.SERVER_IP_PORT +"/czt"+pictureCoverData.result.advertising_resources));
                                startActivity(intent);
                                break;
                        }
                    }
                }
            }
        }
    };
    /**
     * The handler field is declared above, so it is already set when AdLogic receives it; moving
     * this line above the handler would pass null.
     */
    AdLogic adLogic = new AdLogic(handler);
    /**
     * One request object is reused, and each click overwrites its fields.
     */
    Adcommon adcommon = new Adcommon();

    public ADSyfragment(){

    }
    /**
     * The bean goes into a field, not the arguments Bundle, so a fragment re-created through the
     * empty constructor has ads null and shows no cover or click action.
     */
    public static ADSyfragment newInstance(Ads data) {
        ADSyfragment adFragment = new ADSyfragment();
        adFragment.ads = data;
        return adFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_sy_ad, container, false);
        imgAd = (ImageView) rootView.findViewById(R.id.adimg);
        // These preferences are read on each click to look up the username.
        preferences = getActivity().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        if (ads != null) {
            try {
                // No separator is added after "/czt", so a cover path "/p.png" gives
                // ".../czt/p.png" but "p.png" gives ".../cztp.png".
                String url = "http://" + CarApi.SERVER_IP_PORT +"/czt"+ ads.advertising_cover_url;
                ImageLoader.getInstance().displayImage(url, imgAd, ImageDisplayOption.headerOption);
            } catch (Exception e) {
                System.out.println(e);
            }

            // The click sends ads.id, but the listener is attached only when a cover URL exists.
            if (!TextUtils.isEmpty(ads.advertising_cover_url)) {
                imgAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "sy_ad");
                        // Disabled to stop repeated requests while one is pending. It is
                        // re-enabled when the reply reaches the handler, and in onResume.
                        imgAd.setEnabled(false);
                        adcommon.ad_id = ADSyfragment.this.ads.id;
                        adcommon.phone_type = Build.MODEL;
                        adcommon.username = adLogic.getUsernameByLocal(preferences);
                        adLogic.PictureURL(adcommon);
                    }
                });

            }
        }

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("adsy");
        // imgAd is assigned in onCreateView, which runs before onResume.
        imgAd.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("adsy");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
