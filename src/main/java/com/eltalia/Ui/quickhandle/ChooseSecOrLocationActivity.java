/*
 * Shows a picker list of either insurers or locations, depending on the CHOOSE_TYPE int extra, and
 * returns the tapped row to the caller. The adapter reads the rows from the shared static maps
 * Constants.locations and Constants.securityCom, which are keyed by the strings "1", "2", and so
 * on. A tap returns the row's 1-based number under CHOOSE_NUMBER, uses the incoming choose type as
 * the result code, and closes the screen. A fast rightward swipe also closes it, with no result
 * set.
 */
package com.eltalia.ui.quickhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.util.Constants;

/**
 * Description: 选择保险公司或选择所在地市的界面
 * 通过传递的intent值CHOOSE_TYPE,来判断是选择保险公司还是选择所在地市
 */
public class ChooseSecOrLocationActivity extends Activity {
    /**
     * Created on the first touch event of a gesture and recycled on ACTION_UP or ACTION_CANCEL, so
     * each gesture gets a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;

    public static final String CHOOSE_NUMBER = "choose_number";
    public static final String CHOOSE_TYPE = "choose_type";
    /**
     * Choose-type values passed in CHOOSE_TYPE; only LOCATION_NUMBER selects the location list,
     * and any other value selects the insurer list.
     */
    public static final int SEC_NUMBER_A = 10001;
    public static final int SEC_NUMBER_B = 10002;
    public static final int SEC_NUMBER_C = 10003;
    public static final int LOCATION_NUMBER = 10004;
    public static final int REQUEST = 10101001;

    LayoutInflater layoutInflater;

    private ListView mListView;
    private int mChooseNumber;
    boolean isChooseLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_sec_location);
        // A missing extra reads as 0, which is not LOCATION_NUMBER, so the insurer list is shown.
        mChooseNumber = getIntent().getIntExtra(CHOOSE_TYPE, 0);
        if (mChooseNumber == LOCATION_NUMBER) {
            isChooseLocation = true;
        }
        layoutInflater = getLayoutInflater();
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The row number is shifted by one, so row 0 reports 1, which matches the map keys the
            // adapter reads.
            intent.putExtra(CHOOSE_NUMBER, position + 1);
            // The result code is the choose type, not RESULT_OK, so a location pick arrives in the
            // caller's onActivityResult with resultCode 10004.
            setResult(mChooseNumber, intent);
            System.out.println(position + 1 + "ChoosItem");
            finish();
        }
    };

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {

            // The row count is the map size, and rows look up the keys "1" to size, so the keys
            // must run without gaps; a missing key shows a null row.
            return isChooseLocation ? Constants.locations.size() :
                    Constants.securityCom.size();
        }

        @Override
        public Object getItem(int position) {

            return isChooseLocation ? Constants.locations.get(String.valueOf(position + 1)) :
                    Constants.securityCom.get(String.valueOf(position + 1));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call; convertView is not reused.
            View view = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            // Row position 2 shows the value stored under key "3".
            textView.setText(isChooseLocation ? Constants.locations.get(String.valueOf(position + 1)) :
                    Constants.securityCom.get(String.valueOf(position + 1)));
            return view;
        }
    };

    private float xDown, yDown, xMove, yMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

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

                // A move closes the screen when the finger has travelled more than 300 px right,
                // moves faster than 200 px/s, and drifts less than 150 px vertically. For example,
                // a move from x=100 to x=450 at 250 px/s with a 40 px drift finishes. Leftward
                // moves give a negative distance and never qualify.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;


        }
        // Every event, swipe or not, still reaches the normal dispatch, so list taps keep working.
        return super.dispatchTouchEvent(ev);
    }
}
