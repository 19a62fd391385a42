/*
 * Shows the points rules as picture rows in a ListView, one row per drawable id in listxx, each
 * loaded into its ImageView by Glide. The activity handles no network reply, and the same
 * rightward swipe used in the points log closes it.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

import java.util.ArrayList;

/**
 * 积分规则
 */
public class JifenRuleActivity extends JsonActivity {
    private ListView list_view;
    ArrayList<Integer> listxx;
    private float xDown, xMove;
    private float yDown, yMove;
    private Bitmap bitmap01, bitmap02, bitmap03;
    private MYListViewAdapter mMYListViewAdapter;
    private VelocityTracker mVelocityTracker;

    private ImageView imageView01, imageView02, imageView03;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_rule);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("积分规则");
        setRightVisibity(false);
        // The adapter shows one row for each resource id in this list: here the rules picture.
        listxx = new ArrayList<>();
        listxx.add(R.drawable.jifen_rule_v3);
        list_view = (ListView) findViewById(R.id.list_view);
        mMYListViewAdapter = new MYListViewAdapter(this, listxx);
        list_view.setAdapter(mMYListViewAdapter);
    }

    /**
     * Decodes a drawable with RGB_565, which uses two bytes per pixel instead of four for
     * ARGB_8888. A 1000 by 2000 image then takes about 4 MB rather than 8 MB; the decoding itself
     * is left to BitmapUtil.decodeRaw.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        return BitmapUtil.decodeRaw(context.getResources(), resId, opt);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    // 自定义适配器
    public static class MYListViewAdapter extends BaseAdapter {
        /**
         * Keeps the caller's list reference, so changes to listxx followed by notifyDataSetChanged
         * show up in the rows.
         */
        private ArrayList<Integer> listxx;
        private Context context;

        public MYListViewAdapter(Context context, ArrayList<Integer> listxx) {
            this.listxx = listxx;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows, so getView is not asked for positions that do
            // not exist.
            return (listxx == null || listxx.isEmpty()) ? 0 : listxx.size();
        }

        @Override
        public Object getItem(int position) {
            return (listxx == null || listxx.isEmpty()) ? null : listxx.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (listxx == null || listxx.isEmpty()) ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            // View holder pattern: a new row is inflated once and its ImageView is kept in the
            // tag, so recycled rows reuse that lookup.
            if (convertView == null) {
                //第一次显示的时候MyViewCache肯定为null
                viewCache = new ViewCache();
                convertView = View.inflate(context, R.layout.item_jifen_rule, null);
                viewCache.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // With no ids, the row is returned without an image bound.
            if (listxx == null || listxx.isEmpty()) return convertView;


            // Glide takes the Integer as a resource id and binds it into the ImageView, replacing
            // any earlier image in a recycled row.
            Glide.with(context).load(listxx.get(position)).into(viewCache.imageView);
            return convertView;
        }

        /**
         * Inner holder for the one ImageView a row contains.
         */
        class ViewCache {
            ImageView imageView;
        }
    }


    /**
     * Closes the screen on a rightward swipe of more than 300 px at over 200 px/s with under 150
     * px of vertical drift, the same test as the points log. Events always go on to super.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();

                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                //获取瞬时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                //当滑动的距离大于我们设定的最小距离且滑动的瞬间速度大于我们设定的速度时，返回到上一个activity
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //回收资源
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on each resume makes every visible row run its Glide load again.
        mMYListViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
