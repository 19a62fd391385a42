/*
 * Shows one ad image in a fragment, loaded either from the network or from a bundled raw resource.
 * newInstance(Ads) takes the network path. onCreateView builds the download URL and file name,
 * then starts a background thread that fetches the image, saves it as a JPEG under ALBUM_PATH and
 * posts message 0. The handler then reloads that saved file into imgAd. newInstance(int) takes the
 * local path, which decodes the resource directly in onCreateView. The thread and the handler
 * share url, advertingpath, mFileName and mBitmap.
 */
package com.eltalia.Ui.Main.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ADJRFragmeng extends Fragment {
    private String mFileName = "a";
    /**
     * The folder on external storage where downloaded covers are saved and later read back.
     * saveFile and the handler's reload both build their paths from it, so they must agree.
     */
    private static final String  ALBUM_PATH  =  Environment.getExternalStorageDirectory()+"/CZT_img";
    private Bitmap mBitmap;
    public ImageView JRimg;
    private Bitmap bitmap;
    public ImageView imgAd;
    public Bitmap b;
    private int draw;
    private Ads ads;
    /**
     * Both are set in onCreateView before the download thread starts. The Runnable reads them, and
     * the handler reads advertingpath.
     */
    String url,advertingpath;
    /**
     * Choosing this factory leaves draw at 0 and selects the network branch in onCreateView.
     */
    public static ADJRFragmeng newInstance(Ads ads) {
        ADJRFragmeng adfragmeng = new ADJRFragmeng();
        adfragmeng.ads = ads;
        return adfragmeng;
    }
    /**
     * Leaves ads null, so onCreateView decodes the raw resource with this id instead of
     * downloading.
     */
    public static ADJRFragmeng newInstance(int draw) {
        ADJRFragmeng adfragmeng = new ADJRFragmeng();
        adfragmeng.draw = draw;
        return adfragmeng;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.adjrfragment, container, false);
        imgAd=(ImageView) rootView.findViewById(R.id.adjrimg);
        //网络获取图片
        if(ads!=null){
            try{
                url="http://ads.example:8888/"+ads.advertising_cover_url;
                // The cache file name is the last path segment of the cover path. For example,
                // "img/ad/a1.jpg" gives "a1.jpg", which is saved as ALBUM_PATH/a1.jpg.
                advertingpath=new File(ads.advertising_cover_url).getName();
                // The HTTP fetch runs on its own thread. It fills mBitmap and posts message 0 back
                // to the handler.
                new Thread(connectNet).start();
            }catch(Exception e){
                System.out.println(e);
            }
            // The tap listener is attached only when the cover path is non-empty. A tap copies the
            // ad id, the device model and an empty user name into adcommon.
            if(!TextUtils.isEmpty(ads.advertising_cover_url)){
                imgAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        adcommon.ad_id=ads.id;
                        adcommon.phone_type=Build.MODEL;//获取手机的型号
                        adcommon.username= "";
                    }
                });
            }
        }else{
            //本地获取启动图片
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
            // decoded memory at the cost of alpha.
            opt.inPreferredConfig  =  Bitmap.Config.RGB_565;
            opt.inPurgeable  =  true ;
            opt.inInputShareable  =  true;
            b = BitmapUtil.decodeRaw(getActivity().getResources(), draw, opt);
            imgAd.setImageBitmap(b);
            handler.sendEmptyMessage(9527);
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
        imgAd=null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // b is only assigned on the local-resource path, so after a network load there is nothing
        // here to recycle.
        if(b!=null && !b.isRecycled()){
            b.recycle();
        }
        mBitmap=null;
    }
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 parses msg.obj's text as a JSON object and reads "result" only when "code"
            // equals the string "1". Message 0 is the download-finished signal.
            if(msg.what==1){
                //使用objectmapper解析map
                ObjectMapper mapper=new ObjectMapper();
                Map<String,Object> mapVeh = null;
                try {
                    mapVeh = mapper.readValue(msg.obj.toString(), new TypeReference<Map<String,Object>>() {
                    });
                    if(mapVeh.get("code").equals("1")){
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> map = (HashMap<String, Object>) mapVeh.get("result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.what==0){
                if(mBitmap!=null){
                    try {
                        // Displays the copy saved on disk rather than mBitmap itself. If that file
                        // is missing, getLoacalBitmap returns null and the view is set to no
                        // image.
                        bitmap=getLoacalBitmap(ALBUM_PATH+"/"+advertingpath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgAd.setImageBitmap(bitmap);
                }
            }

            //添加mBitmap判断，防止请求的数据为null
        };
    };
    Adcommon adcommon=new Adcommon();
    private Runnable connectNet = new Runnable() {
        @Override
        public void run() {
            try {
                if(url!=null){
                    String filePath=url;
                    // Copying advertingpath into mFileName makes saveFile write under the same
                    // name the handler later reads.
                    mFileName=advertingpath;
                    InputStream is=getImageStream(filePath);
                    try {
                        // The stream is closed in the finally block even if decoding throws.
                        mBitmap =BitmapFactory.decodeStream(is);
                    } finally {
                        if(is!=null){
                            is.close();
                        }
                    }
                }
                if(mBitmap!=null){
                    saveFile(mBitmap,mFileName);
                }
                // The message is sent even when the download produced no bitmap, because the
                // handler checks mBitmap itself. Any exception thrown earlier skips this line, so
                // no message is sent.
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    //从指定URL中获取图片流
    public InputStream getImageStream(String path) throws Exception{
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect timeout is set, at 5000 ms. No read timeout is set.
        conn.setConnectTimeout(5*1000);
        conn.setRequestMethod("GET");
        // Only status 200 yields a stream. Any other status disconnects and returns null.
        if(conn.getResponseCode() == 200){
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile  =  new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only the final directory level, under the external storage root.
            dirFile.mkdir();
        }
        // A .nomedia marker in the folder tells media scanners to leave its images out of
        // galleries.
        File file = new File(Environment.getExternalStorageDirectory() + "/CZT_img/.nomedia");
        if (!file.exists()) {
            file.createNewFile();
        }

        File myCaptureFile = new File(ALBUM_PATH, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // The bitmap is always written as JPEG at quality 80, whatever the source format or
            // file extension. An existing file with the same name is overwritten.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }
    public static Bitmap getLoacalBitmap(String url) throws IOException {
        FileInputStream fis  =  null;
        try {
            fis  =  new FileInputStream(url);
            // A missing file returns null, while other I/O errors propagate. Either way the stream
            // is closed in the finally block.
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return  null;
        }finally{
            if(fis!=null){
                fis.close();
            }
        }
    }
}
