/*
 * Full-screen viewer that zooms a chat image from its thumbnail's on-screen position to its own
 * laid-out position while fading in a black backdrop. The thumbnail's screen position and size
 * arrive as a sticky NewMessageImageInfoVo on EventBus. Because the event is sticky, it is
 * delivered when the activity registers at the end of onCreate, after the views are bound. The
 * handler waits for the first pre-draw pass so the image view has its real size and location,
 * turns the thumbnail geometry into a starting translation and scale, and runs activityEnterAnim.
 * Back or a tap on the image closes it with no window transition.
 */
package com.eltalia.Ui.imchart.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Ui.imchart.vo.NewMessageImageInfoVo;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMessageImageActivity extends JsonActivity implements View.OnClickListener {
    private LinearLayout fullLay;
    private ImageView fullImage;
    /**
     * Starting offset in pixels from the image view's laid-out origin to the thumbnail's origin,
     * animated back to zero.
     */
    private int mLeft;
    private int mTop;
    /**
     * Starting scale as thumbnail size over view size, animated up to 1.
     */
    private float mScaleX;
    private float mScaleY;
    /**
     * Shared with the alpha animator, which fades this drawable in.
     */
    private Drawable mBackground;


    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_newmessageimage);
        initView();
        // Registration comes after initView because the sticky event can be handled during this
        // call and immediately uses fullLay and fullImage.
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    private void initView() {
        fullLay = (LinearLayout) findViewById(R.id.full_lay);

        fullImage = (ImageView) findViewById(R.id.full_image);
        fullImage.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @TargetApi(16)
    public void onDataSynEvent(final NewMessageImageInfoVo data) {
        final int left = data.getLocationX();
        final int top = data.getLocationY();
        final int width = data.getWidth();
        final int height = data.getHeight();

        // The backdrop starts as black, and the enter animation drives its alpha from 0 to 255.
        mBackground = new ColorDrawable(Color.BLACK);
        fullLay.setBackground(mBackground);
        fullImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes this run once; otherwise every later
                        // draw would reset the transform and restart the zoom.
                        fullImage.getViewTreeObserver()
                                .removeOnPreDrawListener(this);

                        int[] location = new int[2];
                        fullImage.getLocationOnScreen(location);
                        // Example: a thumbnail at (100, 400) sized 200 wide with the view at (0,
                        // 200) and 1080 wide gives a translation of (100, 200) and mScaleX of 200
                        // / 1080, about 0.185.
                        mLeft = left - location[0];
                        mTop = top - location[1];
                        mScaleX = width * 1.0f / fullImage.getWidth();
                        mScaleY = height * 1.0f / fullImage.getHeight();
                        // 开始执行动画
                        activityEnterAnim();
                        // activityEnterAnim has already applied the starting transform, so the
                        // frame drawn now shows the image at the thumbnail position.
                        return true;
                    }
                });

        // Picasso loads the image asynchronously into the same view, showing a placeholder while
        // loading and an error drawable on failure. The zoom does not wait for the load to finish.
        Picasso.with(this)
                .load("http://t.example:8888/" + data.getImageUrl())
                .placeholder(R.drawable.jiazaizhong)
                .error(R.drawable.jiazaishibai)
                .into(fullImage);


    }

    private void activityEnterAnim() {
        // A top-left pivot keeps the scaled image's corner at the translated point, which lines it
        // up with the thumbnail's top-left corner.
        fullImage.setPivotX(0);
        fullImage.setPivotY(0);
        fullImage.setScaleX(mScaleX);
        fullImage.setScaleY(mScaleY);
        fullImage.setTranslationX(mLeft);
        fullImage.setTranslationY(mTop);
        // The zoom and the fade share the 500 ms duration and the decelerate curve, so they finish
        // together.
        fullImage.animate().scaleX(1).scaleY(1).translationX(0)
                .translationY(0).setDuration(500)
                .setInterpolator(new DecelerateInterpolator()).start();
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        bgAnim.setInterpolator(new DecelerateInterpolator());
        bgAnim.setDuration(500);
        bgAnim.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            // Passing zero for both animations suppresses the default exit transition, so the
            // screen closes instantly.
            overridePendingTransition(0, 0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_image:
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }

    }

}
