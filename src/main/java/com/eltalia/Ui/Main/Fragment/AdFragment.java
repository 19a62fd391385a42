/*
 * Shows one advertisement image from an AD bean, loaded from the app server. When the bean has a
 * link, tapping the image opens that link in WebViewActivity. Otherwise the listener supplied by
 * the caller, if any, handles the tap.
 */
package com.eltalia.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.logic.bean.main.AD;
import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.util.CarApi;
import com.eltalia.Utils.ImageDisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdFragment extends Fragment {

    public ImageView imgAd;
    /**
     * Read only in onCreateView, so it must be set before the view is created to take effect.
     */
    public View.OnClickListener onClickListener;
    private AD ad;

    public static AdFragment newInstance(AD data) {
        AdFragment adFragment = new AdFragment();
        adFragment.ad = data;
        return adFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_ad, container, false);
        imgAd = (ImageView) rootView.findViewById(R.id.img);
        if (onClickListener != null) {
            // This is replaced below when the ad has a link, so the caller's listener only applies
            // to ads without one.
            imgAd.setOnClickListener(onClickListener);
        }
        if (ad != null) {
            System.out.println("---X ad.url = " + ad.adurl);
            try {
                String url = "http://" + CarApi.SERVER_IP_PORT +"/czt"+ ad.adurl;
                System.out.println("homefragment adfragment, url = " + url);
                ImageLoader.getInstance().displayImage(url, imgAd, ImageDisplayOption.headerOption);
            } catch (Exception e) {
                // A failure is only printed, and the image stays empty.
                System.out.println(e);
            }

            if (!TextUtils.isEmpty(ad.adlinkurl)) {
                imgAd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // The link is passed as stored, with no server prefix, unlike the image
                        // path.
                        intent.putExtra("url", ad.adlinkurl);
                        startActivity(intent);
                    }
                });
            }
        }

        return rootView;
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
