/*
 * Shows one advertisement cover image and, when it is tapped, asks the server for that ad's target
 * before opening it. The ad is set with setEntity before the view is created. If it is null,
 * building the cover URL fails inside the try block and no click listener is attached. A tap sends
 * the ad id, device model and stored username through AdLogic. The reply arrives on the handler,
 * which picks the target by advertising_type: "tpwl" opens an external http or https link, while
 * "tp" and "tpnl" open a server path in WebViewActivity.
 */
package com.eltalia.ui.shoppingmall;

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
import android.util.Log;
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

/**
 *
 * 商城广告,带有图片
 */
public class AdFragment extends Fragment {
    private SharedPreferences preferences;

    private ImageView iv;
    private Ads ads;


    /**
     * Reused request object; each tap overwrites its fields before sending.
     */
    Adcommon adcommon=new Adcommon();



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only message PICTURE_URL is handled. A reply code other than "1", a reply that comes
            // after the fragment has left its screen, or null advertising_resources, does nothing.
            if (msg.what == Constants.HandlerMsgId.PICTURE_URL) {
                PictureCoverData pictureCoverData=adLogic.gson.fromJson(msg.obj.toString(), PictureCoverData.class);
                if(pictureCoverData.code.equals("1") && getActivity() != null){
                    // The intent is built before the type check, but only the "tp" and "tpnl" case
                    // starts it.
                    Intent intent=new Intent(getActivity(),WebViewActivity.class);

                    if(pictureCoverData.result.advertising_resources!=null){

                        // Any other advertising_type matches no case, and nothing opens.
                        switch (pictureCoverData.result.advertising_type) {
                            case "tpwl":


                                Uri content_url = Uri.parse(pictureCoverData.result.advertising_resources);

                            /* Intent.ACTION_VIEW 表示响应 打开网页 这个动作, content_url为网页链接 */
                                if(pictureCoverData.result.advertising_resources.toString().startsWith("http://")){
                                    Intent intentPY = new Intent(Intent.ACTION_VIEW, content_url);
                                    startActivity(intentPY);
                                }
                                else if(pictureCoverData.result.advertising_resources.toString().startsWith("https://"))
                                {
                                    Intent intentPY = new Intent(Intent.ACTION_VIEW, content_url);
                                    Log.i("TTTA", "进入图片模式：" + pictureCoverData.result.advertising_type);

                                    startActivity(intentPY);
                                }
                                else {
                                    Toast.makeText(getActivity(),"网页故障",Toast.LENGTH_SHORT).show();
                                }


                                break;
                            case "tp":
                            case "tpnl":
                                intent.putExtra("url","http://" + CarApi.SERVER_IP_PORT+"/czt"+pictureCoverData.result.advertising_resources);
                                startActivity(intent);

                        }


                    }

                }


            }
        }


    };
    /**
     * Field initializers run in textual order, so AdLogic receives the already assigned handler.
     */
    AdLogic adLogic = new AdLogic(handler);


    /**
     * Stores the ad that this fragment shows; onCreateView and the click listener read it.
     */
    public void setEntity(Ads ads) {
        this.ads = ads;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_ad_mall, container, false);
        iv = (ImageView) v.findViewById(R.id.iv);
        // Kept so the click listener can read the stored username at tap time.
        preferences = getActivity().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);

        String url;
        try {
            url = "http://" + CarApi.SERVER_IP_PORT+"/czt"+ads.advertising_cover_url;

            ImageLoader.getInstance().displayImage(url, iv,
                    ImageDisplayOption.headerOption);

        } catch (Exception e) {
            System.out.println(e);
        }
        // The listener is attached only for a non-null ad with a non-empty cover URL, so ads.id is
        // always available when a tap sends a request.
        if(ads!=null&& !TextUtils.isEmpty(ads.advertising_cover_url)) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adcommon.ad_id=ads.id;

                    adcommon.phone_type = Build.MODEL;




                    adcommon.username = adLogic
                            .getUsernameByLocal(preferences);

                    // The reply comes back later to handler as PICTURE_URL; nothing opens until it
                    // returns.
                    adLogic.PictureURL(adcommon);
                }
            });
        }

        return v;
    }




}
