/*
 * Shows one advertisement image built from a map of ad fields and sends a tap on it to one of
 * three kinds of screen. newInstance stores the map, initView picks an image loader by whether
 * "sfgghdsdtj" holds text, and onClick chooses among Toactive, the two web-view launchers and
 * Tologin using two tests: whether "gglj" contains "actInfo/detailAct", and whether the stored
 * "LoginType" is "4". Tologin and both web-view launchers overwrite the shared intent field, while
 * Toactive builds its own local intent.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.find.ActivDetailActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ImageDisplayOption;
import com.eltalia.Utils.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 广告界面
 */

public class ADSyfragment extends BaseFragment implements View.OnClickListener {
    public ImageView imgAd;
    /**
     * Each value is read by key and toString() is called on it, so any key read without a
     * containsKey check must be present in the map.
     */
    private HashMap ads;
    /**
     * Copied from the map in initView and read by onClick and Toactive, so taps rely on initView
     * having run first; the click listener is only set there.
     */
    private String gglj;

    /**
     * Tologin, ToYKwebview and ToYHwebview each replace this with a new Intent before starting it.
     */
    Intent intent;

    /**
     * The ad map is put in a field and in the arguments, so it must be passed here before
     * initView runs. Every click handler below also reads it.
     */
    public static ADSyfragment newInstance(HashMap adsss){
        ADSyfragment adsy = new ADSyfragment();
        adsy.ads=adsss;
        Bundle args = new Bundle();
        args.putSerializable("ads", adsss);
        adsy.setArguments(args);
        return adsy;

    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }



    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        imgAd = (ImageView)view.findViewById(R.id.adimg);
        imgAd.setOnClickListener(this);
        // When the system recreates the fragment through its no-argument constructor the field is
        // empty, so the map is read back from the "ads" argument.
        if (ads == null && getArguments() != null) {
            ads = (HashMap) getArguments().getSerializable("ads");
        }
        gglj = ads.get("gglj").toString();
        // A non-empty "sfgghdsdtj" means "wjlj" is loaded as it stands through Picasso. When the
        // key is missing or empty, "wjlj" is treated as a path, joined to the server base URL and
        // shown through ImageLoader with the header display options.
        if(ads.containsKey("sfgghdsdtj")) {
            if (!TextUtils.isEmpty(ads.get("sfgghdsdtj").toString())) {
                //Picasso加载图片
                Picasso.with(APP.getContext()).load(ads.get("wjlj").toString()).into(imgAd);
            } else {
                String url = "http://t.app-server.example:8888/"+ads.get("wjlj");
                ImageLoader.getInstance().displayImage(url, imgAd, ImageDisplayOption.headerOption);
            }
        }else{
            String url = "http://t.app-server.example:8888/"+ads.get("wjlj");
            ImageLoader.getInstance().displayImage(url, imgAd, ImageDisplayOption.headerOption);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sy_ad;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the ad image again each time the fragment returns to the foreground so that it
        // takes taps.
        imgAd.setEnabled(true);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Activity-detail links go to Toactive. With LoginType "4", "yksfkdj" decides: "0" or a
        // missing key opens the target, and any other value opens login. Otherwise "sfkdj"
        // decides: "1" or a missing key opens the target, and any other value ignores the tap. For
        // example, LoginType "2" with sfkdj "0" does nothing.
        if(gglj.contains("actInfo/detailAct")){
            if(ShareUtil.getString(getHoldingActivity(),"LoginType").equals("4")){
                if(ads.containsKey("yksfkdj")){
                    if(ads.get("yksfkdj").toString().equals("0")){
                        Toactive();
                    }else{
                        Tologin();
                    }
                }else{
                    Toactive();
                }

            }else{
                if(ads.containsKey("sfkdj")){
                    if(ads.get("sfkdj").toString().equals("1")){
                        Toactive();
                    }
                }else{
                    Toactive();
                }
            }
        }else{
            // This uses the same gate as the branch above, except that LoginType "4" leads to
            // ToYKwebview and every other login type leads to ToYHwebview.
            if(ShareUtil.getString(getHoldingActivity(),"LoginType").equals("4")){
                if(ads.containsKey("yksfkdj")){
                    if(ads.get("yksfkdj").toString().equals("0")){
                        ToYKwebview();
                    }else{
                        Tologin();
                    }
                }else{
                    ToYKwebview();
                }

            }else{
                if(ads.containsKey("sfkdj")){
                    if(ads.get("sfkdj").toString().equals("1")){
                        ToYHwebview();
                    }
                }else{
                    ToYHwebview();
                }
            }

        }
    }

    /**
     * Opens login with "tourists" set to "4", the same value that the LoginType checks above test
     * for.
     */
    private void Tologin(){
        intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("tourists","4");
        startActivity(intent);
    }

    /**
     * Always sends flag "1" with the ad link. "jlbh", "fxnr", "fxtp" and "fxbt" must all be
     * present because toString() is called on each of them.
     */
    private void ToYKwebview(){
        intent = new Intent(getContext(), ADWebViewActivity.class);
        intent.putExtra("flag","1");
        intent.putExtra("ggdjurl",ads.get("gglj").toString());
        intent.putExtra("jlbh",ads.get("jlbh").toString());
        intent.putExtra("ggfxnr",ads.get("fxnr").toString());
        intent.putExtra("ggfxtp",ads.get("fxtp").toString());
        intent.putExtra("ggfxbt",ads.get("fxbt").toString());
        startActivity(intent);
    }

    private void ToYHwebview(){
        intent = new Intent(getContext(), ADWebViewActivity.class);
        // A non-empty "sfgghdsdtj" sends flag "2" with "url" and the link. Otherwise this sends
        // flag "1" with the link and "jlbh", the same as ToYKwebview. The three share extras go
        // out in every case.
        if(ads.containsKey("sfgghdsdtj")){
            if(!TextUtils.isEmpty(ads.get("sfgghdsdtj").toString())){
                intent.putExtra("flag","2");
                intent.putExtra("url",ads.get("url").toString());
                intent.putExtra("ggdjurl",ads.get("gglj").toString());
            }else{
                intent.putExtra("flag","1");
                intent.putExtra("ggdjurl",ads.get("gglj").toString());
                intent.putExtra("jlbh",ads.get("jlbh").toString());
            }
            intent.putExtra("ggfxnr",ads.get("fxnr").toString());
            intent.putExtra("ggfxtp",ads.get("fxtp").toString());
            intent.putExtra("ggfxbt",ads.get("fxbt").toString());
        }else{

            intent.putExtra("flag","1");
            intent.putExtra("ggdjurl",ads.get("gglj").toString());
            intent.putExtra("jlbh",ads.get("jlbh").toString());
            intent.putExtra("ggfxnr",ads.get("fxnr").toString());
            intent.putExtra("ggfxtp",ads.get("fxtp").toString());
            intent.putExtra("ggfxbt",ads.get("fxbt").toString());
        }


        startActivity(intent);
    }

    private void Toactive(){

        // Sends flag "1", an empty "id" and the stored gglj link. Unlike the other launchers, this
        // uses a local Intent and leaves the field untouched.
        Intent intent = new Intent(getContext(), ActivDetailActivity.class);
        intent.putExtra("flag", "1");
        intent.putExtra("id", "");
        intent.putExtra("gglj",gglj);
        startActivity(intent);
    }


}
