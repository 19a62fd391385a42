/*
 * Shows one medal's detail: onCreate sets the title from medaltype and starts a frame animation
 * over the content. It then posts userid and medal id to XZD_URL through the base JSON helper.
 * Response, keyed by request path, fills the medal image and texts on code "1" or shows the
 * message as a toast otherwise. Both branches stop and hide the animation. Response writes to the
 * views bound in initView, so those must be set before a reply is handled.
 */
package com.eltalia.Ui.community.userdata;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

public class MyMedalDetailActivity extends JsonActivity {


    private ImageView ivMedalDetail;
    private TextView tvWhen;
    private TextView tvHow;
    private TextView tvHowToGet;
    private ImageView ivGif;
    private FrameLayout flGif;
    private String medalId;
    private String userid;
    private String medaltype;

    //达人勋章详情
    private final String XZD_URL = "/topicuser/app/myDRXZDetail.shtml";
    /**
     * Started in onCreate and stopped only in Response, so the animation runs until the server
     * replies.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymedal_detail);
        ExitUtil.getInstance().addActivity(this);
        medaltype=getIntent().getStringExtra("medaltype");
        // medaltype must be present, since equals is called on it: "0" gives the personal title,
        // and any other value gives the general one.
        if (medaltype.equals("0")){
            setTitleText("我的达人勋章");
        }else {
            setTitleText("达人勋章");
        }
        setRightVisibity(false);

        flGif=(FrameLayout)findViewById(R.id.fl_gif);
        ivGif=(ImageView)findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast requires xxanima_car to be an animation-list drawable.
        animationDrawable= (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();


        medalId = getIntent().getStringExtra("medalId");
        userid = ShareUtil.getString(this,"userid");
        PostList();
        initView();
    }

    /**
     * Sends the stored userid and the intent's medalId as "xzid"; the result comes back through
     * Response with XZD_URL as url.
     */
    private void PostList() {
        HashMap<String,String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("xzid",medalId);
        getJsonUtil().PostJson(this,XZD_URL,map);
    }

    @Override
    protected BaseFragment getFirstFragment() {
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

    private void initView() {
        ivMedalDetail = (ImageView) findViewById(R.id.iv_my_medal_detail);
        tvWhen = (TextView) findViewById(R.id.tv_my_medal_when);
        tvHow = (TextView) findViewById(R.id.tv_my_medal_how);
        tvHowToGet = (TextView) findViewById(R.id.tv_how_to_get);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {

            // XZD_URL is a final String set from a literal, so it is a constant and can serve as a
            // case label; replies for any other path are ignored.
            case XZD_URL:
                //达人勋章详情
                if ("1".equals(code)) {

                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                    // On success obj must be a string map carrying xztp for the image path, plus
                    // xzdl and xzjj for the two text fields.
                    HashMap<String,String> map = (HashMap<String, String>) obj;
                    Glide.with(this).load("http://app.example:8888/"+map.get("xztp")).into(ivMedalDetail);
                    tvWhen.setText(map.get("xzdl"));
                    tvHow.setText(map.get("xzjj"));
                    tvHowToGet.setText("如何获得？");
                } else {
                    UiUtils.getSingleToast(MyMedalDetailActivity.this, msg);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
        }
    }

}
