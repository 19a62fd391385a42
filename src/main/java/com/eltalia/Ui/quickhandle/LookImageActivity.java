/*
 * Shows one accident photo that arrives as a Base64 string inside the ImageBeanData passed under
 * "image_bean_data". Tapping the image, or swiping right quickly, closes the screen.
 */
package com.eltalia.ui.quickhandle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.logic.bean.quickhandle.ImageBean;
import com.eltalia.logic.bean.quickhandle.data.ImageBeanData;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Utils.ImageUtil;

/**
 * Description: 查看图片的界面
 */
public class LookImageActivity extends Activity implements View.OnClickListener{
    private VelocityTracker mVelocityTracker;

    private ImageView mImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_look_iamge);
        // Callers must supply an ImageBeanData under this key; the next line reads its result
        // field directly.
        ImageBeanData imageBeanData = (ImageBeanData) getIntent().
                getSerializableExtra("image_bean_data");
        ImageBean imageBean = imageBeanData.result;
        mImage = (ImageView) findViewById(R.id.image);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText("事故照片");
        mImage.setOnClickListener(this);
        // When result is null the screen opens with an empty image view.
        if (imageBean!= null) {
            // The image field holds Base64 text, which ImageUtil turns into a Bitmap.
            Bitmap bitmap = ImageUtil.base64ToBitmap(imageBean.image);
            mImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private float xDown, yDown, xMove, yMove;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The tracker is obtained lazily per gesture and released on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
// 布置tracker
        mVelocityTracker.addMovement(ev);

// 得到动作
        int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();

                // 活动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取顺时速度
                mVelocityTracker.computeCurrentVelocity(1000);//参数为单位
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // The same swipe-to-close rule applies: more than 300 px right, faster than 200
                // px/s, and less than 150 px of vertical drift.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;


        }
        // The event is still dispatched normally, so the image's click listener fires on a plain
        // tap.
        return super.dispatchTouchEvent(ev);

    }
}
