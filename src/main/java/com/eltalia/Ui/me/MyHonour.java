/*
 * Loads and shows the user's medal wall using two requests in a fixed order. The first request,
 * through MeLogic, fetches every medal. The handler turns that reply into arr_medalToShow and only
 * then asks for the user's own medals, using the username saved in preferences. The second reply
 * lights each listed medal whose id matches, and showMedals then loads the images into the eight
 * image views, hides the loading panel and shows the medals. Tapping a filled view opens
 * HonourDetail with that view's medal, and a fast rightward swipe closes the screen.
 */
package com.eltalia.ui.me;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.MsgMyMedals;
import com.eltalia.logic.bean.me.data.Data_MedalList;
import com.eltalia.logic.bean.me.data.Data_MyMedals;
import com.eltalia.logic.bean.me.data.MedalToShow;
import com.eltalia.logic.me.MeLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.shoppingmall.MedalImageProvider;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the medal wall: eight image views, each lit if the user holds that medal. Loading takes
 * two requests in sequence: all medals (reply MSG_MEDAL_LIST), then the user's medals (reply
 * MSG_MY_MEDAL).
 */
public class MyHonour extends Activity implements View.OnClickListener {
    private VelocityTracker mVelocityTracker;

    private Data_MedalList data_MedalList;
    private Data_MyMedals data_MyMedals;
    /**
     * Built from the all-medals reply and then updated in place by the my-medals reply; showMedals
     * reads it in list order.
     */
    private MedalToShow[] arr_medalToShow;
    private ColorMatrixColorFilter colorFilter;
    private int[] viewIds = new int[]{R.id.xz_jgdr, R.id.xz_qxns, R.id.xz_gzkk, R.id.xz_hljl, R.id.xz_whhcz, R.id.xz_rqkr, R.id.xz_gxlr, R.id.xz_jtbb};
    private int[] imageIds = new int[]{R.id.xz_jgdr, R.drawable.xz_qxns, R.drawable.xz_gzkk, R.drawable.xz_hljl, R.drawable.xz_whhcz, R.drawable.xz_rqkr, R.drawable.xz_gxlr, R.drawable.xz_jtbb};
    private int[] imageGrayIds = new int[]{R.id.xz_jgdr, R.drawable.xz_qxns, R.drawable.xz_gzkk, R.drawable.xz_hljl, R.drawable.xz_whhcz, R.drawable.xz_rqkr, R.drawable.xz_gxlr, R.drawable.xz_jtbb};
    /**
     * View j always shows medal j of the server list, so the order in which views are added here
     * decides which view shows which medal.
     */
    List<ImageView> imageViewList = new ArrayList<>();
    TitleView mTitleView;
    RelativeLayout progressBar;
    LinearLayout ll_medals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honour);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);
        ll_medals = (LinearLayout) findViewById(R.id.ll_medals);
        imageViewList.add((ImageView) findViewById(R.id.xz_jgdr));
        imageViewList.add((ImageView) findViewById(R.id.xz_qxns));
        imageViewList.add((ImageView) findViewById(R.id.xz_gzkk));
        imageViewList.add((ImageView) findViewById(R.id.xz_hljl));
        imageViewList.add((ImageView) findViewById(R.id.xz_whhcz));
        imageViewList.add((ImageView) findViewById(R.id.xz_rqkr));
        imageViewList.add((ImageView) findViewById(R.id.xz_gxlr));
        imageViewList.add((ImageView) findViewById(R.id.xz_jtbb));
        ExitUtil.getInstance().addActivity(this);
        findAllMedals();
        initViews();
    }

    private void findAllMedals() {
        logic.queryMedalList();
    }

    private void findMyMedals() {
        MsgMyMedals msg = new MsgMyMedals();
        // An empty string is sent when no username has been saved.
        msg.username = getSharedPreferences("user_info", MODE_PRIVATE).getString("username", "");

        logic.queryMyMedals(logic.gson.toJson(msg));
    }

    /**
     * Fills only as many views as arr_medalToShow has entries; the rest get no tag. Each view's tag
     * gets a copy of its medal with the full photo url, which onClick passes to HonourDetail. The
     * image itself comes from MedalImageProvider, chosen by id and lit state.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private void showMedals() {
        // The loop stops at whichever list is shorter. With eight views and five medals, views 5
        // to 7 get no image, tag or listener; with ten medals, the last two are not shown.
        for (int j = 0; j < imageViewList.size() && j < arr_medalToShow.length; j++) {
            // The full url is stored only on the tag copy for HonourDetail; the image shown here
            // comes from a resource, not from this url.
            String url = Constants.TOUXIANG_BASEURL + arr_medalToShow[j].photourl;
            ImageView iv = imageViewList.get(j);
            Picasso.with(this).load(MedalImageProvider.getImageResource(this, arr_medalToShow[j].id, arr_medalToShow[j].isLight)).into(iv);
            MedalToShow entity = new MedalToShow();
            entity.id = arr_medalToShow[j].id;
            entity.photourl = url;
            entity.isLight = arr_medalToShow[j].isLight;
            iv.setTag(entity);
            iv.setOnClickListener(this);
        }
        progressBar.setVisibility(View.GONE);
        ll_medals.setVisibility(View.VISIBLE);
    }


    // Handler used to process and update UI elements after the server returned the data
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_MEDAL_LIST and MSG_MY_MEDAL are acted on; other message ids are just
            // logged.
            System.out.println("in myhour handlemessage, msg = " + msg.obj.toString());
            if (msg.what == Constants.HandlerMsgId.MSG_MEDAL_LIST) {
                data_MedalList = logic.gson.fromJson(msg.obj.toString(), Data_MedalList.class);

                // With a null or empty medal list, the second request is never sent and showMedals
                // is never reached, so the loading panel stays on screen.
                if (data_MedalList.result != null
                        && data_MedalList.result.medallist != null && data_MedalList.result.medallist.size() > 0) {
                    int size = data_MedalList.result.medallist.size();
                    arr_medalToShow = new MedalToShow[size];
                    for (int i = 0; i < data_MedalList.result.medallist.size(); i++) {
                        arr_medalToShow[i] = new MedalToShow();
                        arr_medalToShow[i].id = data_MedalList.result.medallist.get(i).id;
                        arr_medalToShow[i].photourl = data_MedalList.result.medallist.get(i).photourl;
                    }
                    if (arr_medalToShow.length > 0) {
                        findMyMedals();
                    }
                }
            } else if (msg.what == Constants.HandlerMsgId.MSG_MY_MEDAL) {
                data_MyMedals = logic.gson.fromJson(msg.obj.toString(), Data_MyMedals.class);
                // If the user holds no medals, nothing is lit, but showMedals still runs and shows
                // every medal unlit.
                if (data_MyMedals.result != null
                        && data_MyMedals.result.size() > 0) {
                    for (int i = 0; i < data_MyMedals.result.size(); i++) {
                        // The match is by id string. For example, if the list holds A, B, C and
                        // the user holds B, only index 1 is lit, and a repeated id just sets the
                        // same flag again.
                        for (int j = 0; j < arr_medalToShow.length; j++) {
                            if (data_MyMedals.result.get(i).id.equals(arr_medalToShow[j].id))
                                arr_medalToShow[j].isLight = true;
                        }
                    }
                }
                showMedals();
            }
        }
    };

    /**
     * The handler field above is already initialized when this runs, so MeLogic receives a
     * non-null handler.
     */
    private MeLogic logic = new MeLogic(handler);

    private void initViews() {
        mTitleView.textTitle.setText("我的达人勋章");
        ((TextView) progressBar.findViewById(R.id.include).findViewById(R.id.text)).setText("正在加载");
        // The loading panel is shown and the medals hidden until showMedals reverses both after
        // the second reply.
        progressBar.setVisibility(View.VISIBLE);
        ll_medals.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        System.out.println("who is clicked? = ["+v+"]");
        Intent intent = new Intent(this, HonourDetail.class);
        // Only views given a listener in showMedals reach here, so the tag is the MedalToShow copy
        // holding the full photo url.
        intent.putExtra("entity", (MedalToShow) v.getTag());
        startActivity(intent);
    }

    /**
     * Swiping from left to right with a finger closes this screen.
     */
    private float xDown;// the x coordinate on the screen where your finger touches the screen
    private float xMove;// the x coordinate on the screen where your finger touches the screen and MOVES on the screen
    private float yDown;
    private float yMove;

    /**
     * Same swipe rule as on the license screen: more than 300 px to the right, faster than 200
     * px/s and within 150 px vertically. The tracker lives for one gesture only, and every event
     * still goes on to super.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();
                int distanceX = (int) (xMove - xDown);// 划动距离
                int distancey = (int) (yMove - yDown);
                // 获取手指手速
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    this.finish();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

}
