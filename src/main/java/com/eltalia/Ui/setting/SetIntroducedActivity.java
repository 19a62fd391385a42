/*
 * Shows one full-screen introduction image under a title bar and closes the screen on a rightward
 * swipe. initView decodes the image once into the bitmap field, and onDestroy recycles it. Every
 * touch first passes through dispatchTouchEvent, which tracks position and horizontal speed before
 * normal dispatch continues.
 */
package com.eltalia.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;
import com.eltalia.util.TextViewUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 软件介绍
 */
public class SetIntroducedActivity extends Activity {
    /**
     * Obtained on the first event of a gesture and released on up or cancel, so each gesture
     * starts with no earlier samples.
     */
    private VelocityTracker mVelocityTracker;
    private TextView info_1=null;
    private TextView info_2=null;
    private TextView info_3=null;
    private TextView info_4=null;
    private TextView info_5=null;
    private TextView info_6=null;
    private ImageView imgIntroduce=null;//软件介绍图片

    /**
     * Kept so that onDestroy can recycle the same bitmap that imgIntroduce shows.
     */
    private Bitmap bitmap=null;
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;

    private TextViewUtil textViewUtil=null;//textview封装对象

    private TitleView titleView=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//设置无标题栏
        setContentView(R.layout.activity_introducd);
        ExitUtil.getInstance().addActivity(this);

        textViewUtil=new TextViewUtil();

        this.initView();
    }

    private void initView(){
        titleView= (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText(R.string.setIntroduced);

        imgIntroduce= (ImageView) findViewById(R.id.imgIntroduce);
        bitmap=readBitMap(this,R.drawable.introduction_v3);
        imgIntroduce.setImageBitmap(bitmap);
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles only while the view still holds a drawable and the bitmap is not already
        // recycled.
        if(imgIntroduce.getDrawable()!=null && !bitmap.isRecycled()){
            imgIntroduce=null;
            bitmap.recycle();
        }

    }
    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so an opaque image needs about
     * half the memory; the options are passed on to BitmapUtil.decodeRaw.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        return BitmapUtil.decodeRaw(context.getResources(), resId, opt);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();//得到x值
                yDown=event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();//得到x值
                yMove=event.getRawY();
                // Offsets are measured from the down point in raw screen coordinates, and a
                // positive X means rightward.
                int distanceX = (int)(xMove - xDown);
                int distancey=(int)(yMove-yDown);
                mVelocityTracker.computeCurrentVelocity(1000);//设置units的值为1000，意思为一秒时间内运动了多少个像素
                int xSpeed = Math.abs((int)mVelocityTracker.getXVelocity());//表示手指在水平方向的滑动速度
                // For example, down at (100,500) and moved to (450,560) at 800 px/s gives dx
                // 350>300, speed 800>200 and |dy| 60<150, so finish runs; a leftward or mostly
                // vertical drag never does.
                if(distanceX>300 && xSpeed>200 && Math.abs(distancey)<150){
                    finish();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
