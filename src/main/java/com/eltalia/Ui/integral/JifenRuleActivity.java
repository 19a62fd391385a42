/*
 * Shows a single rule image under a 积分规则 title. The drawable is decoded into a bitmap in onCreate,
 * and that bitmap is recycled in onDestroy. The bitmap is kept in a field so onDestroy can release
 * it. A rightward swipe, caught in dispatchTouchEvent before normal dispatch, closes the screen.
 */
package com.eltalia.ui.integral;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageView;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.ui.common.TitleView;

/**
 * 积分规则
 *
 */

public class JifenRuleActivity extends Activity {
    private VelocityTracker mVelocityTracker;

    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_rule);
        imageView = (ImageView) findViewById(R.id.iv);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText("积分规则");
        // Decoded once per creation; the same Bitmap stays in the field until onDestroy.
        bitmap = readBitMap(this, R.drawable.jifen_rule_v3);
        imageView.setImageBitmap(bitmap);

    }

    /**
     * Static and uses none of this activity's state, so it works with any Context that has
     * resources.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and no alpha. A 1000×3000 image therefore takes about 6
        // MB instead of the 12 MB of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        // decodeStream returns null if the resource can't be decoded, and the image view then
        // stays empty.
        return BitmapUtil.decodeRaw(context.getResources(), resId, opt);
    }

    /**
     * 向左滑动关闭当前activity
     */

    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Created lazily for each gesture. After up or cancel it is recycled and set to null, so
        // the next gesture obtains a new one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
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

                // Offsets from the down point in raw screen pixels; a positive distanceX means a
                // move to the right.
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // Needs over 300 px rightward, over 200 px/s horizontally and under 150 px
                // vertical drift. For example, 400 px at 700 px/s with 90 px drift closes the
                // screen.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }

                break;
        }

        // Events are always forwarded, so the image view still receives them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only while the image view still holds a drawable. Recycling frees
        // its pixel memory, and after that it must not be drawn.
        if (imageView.getDrawable() != null) {
            imageView = null;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
