/*
 * Lets the user tip a lawyer after a session. It loads three reward options, lets one be picked,
 * posts the tip, passes the returned order to a payment screen, and on successful payment returns
 * a locally saved copy of the chosen option's picture to the caller. init validates the launch
 * extras and requests the options. Response fills the three option slots; after the tip request it
 * starts the payment screen and, in parallel, a background thread that downloads the option's
 * picture and saves it as a PNG. onActivityResult waits for that thread before putting the saved
 * path into the result, with the shared fields money and photopath carrying the choice between
 * these steps.
 */
package com.eltalia.Ui.Lawyer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.PayActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardActivity extends JsonActivity implements  View.OnClickListener {
    private Button reward_commit;
    private CircleImageView reward_image;
    private TextView reward_name;
    private EditText call_jianjie;
    /**
     * Request paths, which Response also uses to pick the branch that handles each reply.
     */
    private final String GETREWARD = "/lawyerBasic/app/getRewardInfo.shtml";
    private final String REWARD = "/lawyerBasic/app/rewardLawyer.shtml";
    /**
     * Request code for the payment screen, matched in onActivityResult.
     */
    private static final int PAY_REWARD = 1;
    private String lawyername;
    private String sessionid;
    private String lawerid;
    private String lawerpic;
    private String sessionType;
    private TextView reward_tvmon1,reward_tvmon2,reward_tvmon3;
    private TextView reward_2,reward_5,reward_8;
    private String path1,path2,path3;
    private String money;
    private TextView call_tv2;
    public Intent intent;
    /**
     * photopath starts as the relative picture path of the selected option; the download thread
     * replaces it with the local file path, or with null if writing fails.
     */
    private String photopath,imgUri;
    private int reqHeight=400;
    private int reqWidth=400;
    /**
     * Marks the selected option as 2, 5 or 8 after the view tapped, and 0 while none is selected;
     * it is a tag, not the amount.
     */
    private int i=0;
    private Bitmap rewardBitmap;
    private Thread downloadThread;
    /**
     * Folder on external storage where downloaded pictures are saved.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/CZT_img";
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        if(code.equals("1")){
            // The url is mapped to a number first so both replies share one switch; an unknown url
            // leaves -1 and nothing happens.
            int flag=-1;
            switch (url){
                case GETREWARD:
                    flag=0;
                    break;
                case REWARD:
                    flag=1;
                    break;
            }
            switch (flag){
                case 0:
                    Map map=(HashMap)obj;
                    ArrayList<HashMap<String ,String>> maps=(ArrayList)map.get("rewardList");
                    // Only the first three entries are used, one per slot; a list with fewer than
                    // three throws IndexOutOfBoundsException.
                    for(int i=0;i<3;i++){
                        settext(i,maps.get(i).get("des"));
                        setmoney(i,maps.get(i).get("money"));
                        setpath(i,maps.get(i).get("pic"));
                    }
                    // Option listeners are attached only here, so nothing can be selected before
                    // the options have loaded.
                    setcheck();
                    break;
                case 1:
                    Map replyMap=(HashMap)obj;
                    String orderid=(String) replyMap.get("orderId");
                    Intent intent=new Intent(this, PayActivity.class);
                    intent.putExtra("content","打赏支付");
                    intent.putExtra("money",money);
                    intent.putExtra("payType","dszf");
                    intent.putExtra("orderID",orderid);
                    startActivityForResult(intent,PAY_REWARD);
                    // The download runs while the user is on the payment screen, using the
                    // photopath of the option picked before committing.
                    downloadThread = new Thread(connectNet);
                    downloadThread.start();
                    break;
            }
        }else {
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    private Runnable connectNet = new Runnable() {

        @Override
        public void run() {
            try {
                // getImageStream returns null on a non-200 reply; decodeStream then yields no
                // bitmap, saveBitmap fails on it, and the catch below absorbs the error, leaving
                // photopath unchanged.
                InputStream is = getImageStream("http://img.example:8888/" + photopath);
                try {
                    rewardBitmap=BitmapFactory.decodeStream(is);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                // The relative path is overwritten with the local file path that onActivityResult
                // later returns.
                photopath=saveBitmap(rewardBitmap,photopath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        init();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PAY_REWARD:
                // Any other result, such as a cancelled payment, leaves this screen open and
                // returns nothing.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (downloadThread != null) {
                            // join guarantees that photopath holds its final value before it is
                            // returned; because it runs on the main thread, the screen waits until
                            // the download ends.
                            downloadThread.join();
                        }
                        // The result goes back in the launch intent, which still carries the
                        // original extras.
                        intent.putExtra("photopath",photopath);
                        intent.putExtra("type","1");
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }


    private void init() {
        intent=getIntent();
        // flag() returns true when a required extra is missing and has then already called finish,
        // so no views or requests are set up.
        if(!flag()) {
            lawyername = intent.getStringExtra("username");
            sessionid = intent.getStringExtra("sessionid");
            lawerid = intent.getStringExtra("lawerid");
            lawerpic = intent.getStringExtra("lawerpic");
            sessionType = intent.getStringExtra("sessiontype");
            reward_image = (CircleImageView) findViewById(R.id.reward_image);
            reward_name = (TextView) findViewById(R.id.reward_name);
            reward_commit = (Button) findViewById(R.id.reward_commit);
            call_jianjie = (EditText) findViewById(R.id.call_jianjie);
            reward_tvmon1 = (TextView) findViewById(R.id.reward_tvmon1);
            reward_tvmon2 = (TextView) findViewById(R.id.reward_tvmon2);
            reward_tvmon3 = (TextView) findViewById(R.id.reward_tvmon3);
            reward_2 = (TextView) findViewById(R.id.reward_2);
            reward_5 = (TextView) findViewById(R.id.reward_5);
            reward_8 = (TextView) findViewById(R.id.reward_8);
            reward_commit.setOnClickListener(this);
            setTitleText("鼓励一下");
            getTvBaseRight().setVisibility(View.GONE);
            reward_name.setText("向" + lawyername + "表达谢意！");
            Picasso.with(this).load("http://img.example:8888/" + lawerpic).into(reward_image);
            Map map = new HashMap();
            map.put("userId", ShareUtil.getString(this, "userid"));
            map.put("lawyerId", lawerid);
            // Requests the options; Response fills the slots and then enables selection.
            getJsonUtil().PostJson(this, GETREWARD, map);


        }
    }

    /**
     * Slot i (0 to 2) receives option i's description; any other index is ignored.
     */
    private void settext(int i,String text) {
        switch (i) {
            case 0:
                reward_tvmon1.setText(text);
                break;
            case 1:
                reward_tvmon2.setText(text);
                break;
            case 2:
                reward_tvmon3.setText(text);
                break;
        }
    }
    /**
     * Shows each amount with the 元 suffix appended; setcheck strips it off again when the option
     * is picked.
     */
    private void setmoney(int i,String money){
        switch (i){
            case 0:
                reward_2.setText(money+"元");
                break;
            case 1:
                reward_5.setText(money+"元");
                break;
            case 2:
                reward_8.setText(money+"元");
                break;
        }
    }
    /**
     * Keeps option i's picture path so setcheck can copy it into photopath.
     */
    private void setpath(int i,String path){
        switch (i){
            case 0:
                path1=path;
                break;
            case 1:
                path2=path;
                break;
            case 2:
                path3=path;
                break;
        }
    }

    private void setcheck() {
        reward_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the option that is already selected does nothing.
                if(i!=2){
                    i=2;
                    reward_2.setBackgroundResource(R.drawable.bg_rb_orange);
                    reward_5.setBackgroundResource(R.drawable.bg_rb_fe);
                    reward_8.setBackgroundResource(R.drawable.bg_rb_fe);
                    reward_2.setTextColor(getResources().getColor(R.color.white));
                    reward_5.setTextColor(getResources().getColor(R.color.orange));
                    reward_8.setTextColor(getResources().getColor(R.color.orange));
                    // Example: the label "5元" becomes "5 " after the replace and "5" after the
                    // trim, which is the amount posted and passed to the payment screen.
                    money=reward_2.getText().toString().replace('元',' ').trim();
                    photopath=path1;
                }
            }
        });
        reward_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(i!=5){
                    i=5;
                    reward_2.setBackgroundResource(R.drawable.bg_rb_fe);
                    reward_5.setBackgroundResource(R.drawable.bg_rb_orange);
                    reward_8.setBackgroundResource(R.drawable.bg_rb_fe);
                    reward_2.setTextColor(getResources().getColor(R.color.orange));
                    reward_5.setTextColor(getResources().getColor(R.color.white));
                    reward_8.setTextColor(getResources().getColor(R.color.orange));
                    money=reward_5.getText().toString().replace('元',' ').trim();
                    photopath=path2;
                }
            }
        });
        reward_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(i!=8){
                    i=8;
                    reward_2.setBackgroundResource(R.drawable.bg_rb_fe);
                    reward_5.setBackgroundResource(R.drawable.bg_rb_fe);
                    reward_8.setBackgroundResource(R.drawable.bg_rb_orange);
                    reward_2.setTextColor(getResources().getColor(R.color.orange));
                    reward_5.setTextColor(getResources().getColor(R.color.orange));
                    reward_8.setTextColor(getResources().getColor(R.color.white));
                    money=reward_8.getText().toString().replace('元',' ').trim();
                    photopath=path3;
                }
            }
        });
    }

    /**
     * Extras are checked in a fixed order, stopping at the first missing one, so only one toast is
     * shown.
     */
    private boolean flag() {
        boolean flag=false;
        if(intent.getStringExtra("username")==null){
            flag=true;
            Toast.makeText(this,"获取律师信息失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            finish();
        }else if(intent.getStringExtra("sessionid")==null){
            flag=true;
            Toast.makeText(this,"获取律师信息失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            finish();
        }else if(intent.getStringExtra("lawerid")==null){
            flag=true;
            Toast.makeText(this,"获取律师信息失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            finish();
        }else if(intent.getStringExtra("lawerpic")==null){
            flag=true;
            Toast.makeText(this,"获取律师信息失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            finish();
        }else if(intent.getStringExtra("sessiontype")==null){
            flag=true;
            Toast.makeText(this,"获取律师信息失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            finish();
        }
        return flag;


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reward_commit:
                // money stays null until an option is tapped, so committing first only shows a
                // toast.
                if(money==null||"".equals(money)){
                    Toast.makeText(this,"请选择打赏金额！",Toast.LENGTH_SHORT).show();
                }else {
                    Map map=new HashMap();
                    map.put("userId", ShareUtil.getString(this,"userid"));
                    map.put("lawerId",lawerid);
                    map.put("sessionId",sessionid);
                    map.put("sessionType",sessionType);
                    map.put("money",money);
                    // payMethod is always "1", and the comment is the free-text field, which may
                    // be empty.
                    map.put("payMethod","1");
                    map.put("comment",call_jianjie.getText().toString());
                    getJsonUtil().PostJson(this,REWARD,map);
                }
                break;

        }
    }

    public String saveBitmap(Bitmap bm, String path) {
        // Dots become slashes so the second-to-last piece is the base name: "a/b/photo.jpg"
        // becomes "a/b/photo/jpg", then "photo", saved as ALBUM_PATH/photo.png. A path with no dot
        // or slash yields one piece and throws.
        String strs[] = path.replaceAll("\\.", "/").split("/");
        String pathurl = ALBUM_PATH + "/" + strs[strs.length - 2] + ".png";
        File f = new File(pathurl);
        // An older file with the same name is deleted and replaced.
        f.getParentFile().mkdirs();
        if (f.exists()) {
            f.delete();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(f));
            // PNG is lossless, so Android ignores the quality argument of 90.
            bm.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
            Log.i("TTTA", "chatting 发送图片路径:" + pathurl);
            return pathurl;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a write error; the download thread then stores null in photopath.
        return null;
    }
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect step is limited, to five seconds; no read timeout is set here.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Any status other than 200 closes the connection and returns null, so the caller must
        // cope with a null stream.
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
