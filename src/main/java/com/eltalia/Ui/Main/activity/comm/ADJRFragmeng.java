/*
 * Shows one advertisement image in a fragment and, once an image is set, reveals the entry view of
 * the `advertisementActivity` field. One of two factories picks the mode. With an `Ads` record,
 * the image comes from the network by appending the record's cover path to a fixed host, and a tap
 * opens `ADWebViewActivity` with the record's share fields. With a resource id instead, that raw
 * resource is decoded locally. Both branches of `onCreateView` post message 9527 to `handler`, and
 * that message is what makes the entry view visible.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.ImageDisplayOption;
import com.eltalia.logic.Adcommon;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告
 * 
 */
public class ADJRFragmeng extends Fragment {
    private ImageView imgAd;
    private Bitmap rawResourceBitmap;
    private Ads ads;
    private int draw;
    private Bitmap mBitmap;
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/CZT_img";// 原图sd卡路径地址

    private Bitmap bitmap;
    String url;

    String advertingpath;// 图片路径

    WaitingActivity advertisementActivity;
    Adcommon adcommon = new Adcommon();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9527) {
                advertisementActivity.entry.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Stores the record straight into the field rather than into fragment arguments, so it exists
     * only on this instance; `onCreateView` takes the network branch whenever it is non-null.
     */
    public static ADJRFragmeng newInstance(Ads ads) {
        ADJRFragmeng ADJRFragmeng = new ADJRFragmeng();
        ADJRFragmeng.ads = ads;

        return ADJRFragmeng;
    }

    /**
     * `draw` is a raw resource id, decoded by `BitmapUtil.decodeRaw` in the no-ad branch; `ads`
     * stays null, so that branch is the one taken.
     */
    public static ADJRFragmeng newInstance(int draw) {
        ADJRFragmeng ADJRFragmeng = new ADJRFragmeng();
        ADJRFragmeng.draw = draw;
        return ADJRFragmeng;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adjrfragment, container, false);
        imgAd = (ImageView) view.findViewById(R.id.adjrimg);
        if (ads != null) {// 有广告

            try {
                url = "http://images.example:8888/"
                        + ads.advertising_cover_url;
                ImageLoader.getInstance().displayImage(url, imgAd,
                        ImageDisplayOption.headerOption);
                // `displayImage` loads asynchronously, so this message can arrive before the
                // picture has actually appeared.
                handler.sendEmptyMessage(9527);
            } catch (Exception e) {
                System.out.println(e);
            }

            // A click target is attached only when the cover path is non-empty; the four share
            // fields travel under the extra keys `ggfxnr`, `ggfxtp`, `ggdjurl` and `ggfxbt`.
            if (!TextUtils.isEmpty(ads.advertising_cover_url)) {

                imgAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(APP.getContext(),
                                ADWebViewActivity.class);
                        intent.putExtra("ggfxnr", ads.fxnr);
                        intent.putExtra("ggfxtp", ads.fxtp);
                        intent.putExtra("ggdjurl", ads.gglj);
                        intent.putExtra("ggfxbt", ads.fxbt);
                        startActivity(intent);
                    }
                });
            }
        } else {// 无广告
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // `RGB_565` keeps two bytes per pixel instead of the four used by `ARGB_8888`, halving
            // the decoded bitmap's memory at the cost of transparency.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            rawResourceBitmap = BitmapUtil.decodeRaw(getActivity().getResources(), draw, opt);
            imgAd.setImageBitmap(rawResourceBitmap);
            handler.sendEmptyMessage(9527);
        }
        return view;
    }

}
