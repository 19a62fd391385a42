/*
 * Lets the user pick one city from a fixed list and sends it back to the caller together with its
 * plate prefix. onCreate builds the city list and a city-to-prefix map, then binds the list to
 * MyCityAdapter. Tapping a row puts both values on the result intent and finishes with result code
 * 201. dispatchTouchEvent sees every touch first and also closes the screen on a quick rightward
 * swipe; that path sets no result.
 */
package com.eltalia.Ui.Main.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSelectActivity extends JsonActivity {
    /**
     * Extra keys the caller reads from the result intent: the plate prefix and the city name.
     */
    public static final String CAR_LOCATION="car_location";
    public static final String CAR_LOCATION_NAME="car_location_name";
    private ListView mCityListView;
    /**
     * Raw screen coordinates of the last down and move events, used to measure a swipe.
     */
    private float xDown, xMove, yDown, yMove;
    /**
     * Obtained on the first touch of a gesture and recycled on up or cancel, so one tracker spans
     * each gesture.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * No request is posted from this screen, so this network callback has nothing to handle.
     */
    protected void Response(String msg, Object obj, String code, String url) {

    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    /**
     * Sets the display order of the rows; a row's position indexes straight into this list.
     */
    private ArrayList<String> cityList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_select_activity);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("选择城市");
        mCityListView = (ListView) findViewById(R.id.city_list);
        cityList = new ArrayList<>();
        cityList.add("武汉市");
        cityList.add("黄石市");
        cityList.add("十堰市");
        cityList.add("荆州市");

        cityList.add("宜昌市");
        cityList.add("襄樊市");
        cityList.add("鄂州市");
        cityList.add("荆门市");

        cityList.add("孝感市");
        cityList.add("黄冈市");
        cityList.add("咸宁市");
        cityList.add("随州市");

        cityList.add("潜江市");
        cityList.add("神农架林区");
        cityList.add("恩施土家族苗族自治州");

        cityList.add("天门市");
        cityList.add("仙桃市");



        // Keys are read from cityList by index, so these puts must stay in step with the add order
        // above, and reordering or inserting a city shifts every later prefix. For example, index
        // 0 is 武汉市 and maps to 鄂A.
        final Map<String, String> carLetterMap = new HashMap<>();
        carLetterMap.put(cityList.get(0), "鄂A");
        carLetterMap.put(cityList.get(1), "鄂B");
        carLetterMap.put(cityList.get(2), "鄂C");
        carLetterMap.put(cityList.get(3), "鄂D");

        carLetterMap.put(cityList.get(4), "鄂E");
        carLetterMap.put(cityList.get(5), "鄂F");
        carLetterMap.put(cityList.get(6), "鄂G");
        carLetterMap.put(cityList.get(7), "鄂H");

        carLetterMap.put(cityList.get(8), "鄂K");
        carLetterMap.put(cityList.get(9), "鄂J");
        carLetterMap.put(cityList.get(10), "鄂L");
        carLetterMap.put(cityList.get(11), "鄂S");

        carLetterMap.put(cityList.get(12), "鄂N");
        carLetterMap.put(cityList.get(13), "鄂P");
        carLetterMap.put(cityList.get(14), "鄂Q");
        carLetterMap.put(cityList.get(15), "鄂R");

        carLetterMap.put(cityList.get(16), "鄂M");


        // The adapter gets the same list the click listener reads, so a row's position picks the
        // same city in both.
        mCityListView.setAdapter(new MyCityAdapter(LocationSelectActivity.this, R.layout.location_city_list, cityList));
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras go onto the intent that started this screen, and that intent is sent
                // back; tapping position 0 yields 鄂A and 武汉市.
                Intent intent = getIntent();
                intent.putExtra(CAR_LOCATION, carLetterMap.get(cityList.get(position)));
                intent.putExtra(CAR_LOCATION_NAME, cityList.get(position));
                // Callers must check for 201 to tell a pick from a back press or swipe, which
                // leave the default cancelled result.
                LocationSelectActivity.this.setResult(201,intent);
                finish();
            }
        });
    }
    /**
     * Binds each city name into the text_view of the given row layout. The context must be a
     * LocationSelectActivity, or the cast in the constructor throws ClassCastException.
     */
    private class MyCityAdapter extends ArrayAdapter {
        LayoutInflater mLayoutInflater;
        int mResId;
        LocationSelectActivity mActivity;
        List<String> stringList;
        public MyCityAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
            mActivity = (LocationSelectActivity) context;
            mLayoutInflater = mActivity.getLayoutInflater();
            mResId = resource;
            stringList = objects;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row gets the name for this position and is returned without inflating a
            // new one.
            if (convertView != null) {
                TextView textView = (TextView) convertView.findViewById(R.id.text_view);
                if (!textView.getText().toString().equals(cityList.get(position))) {
                    textView.setText(cityList.get(position));
                    return convertView;
                }
            }
            // The row is inflated against the parent without attaching it, so the ListView can add
            // it itself.
            convertView = mLayoutInflater.inflate(mResId, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.text_view);
            textView.setText(cityList.get(position));
            return convertView;
        }
    }


    /**
     * Every touch passes through here before any child view gets it, so the swipe check also sees
     * gestures that start over the list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) { //MotionEvent 手指的事件动作
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent); // 添加触摸动作的轨迹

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

                // 1000 gives pixels per second. Example: a down at x=100 and a move at x=450 with
                // 40 px vertical drift and 800 px/s give 350 > 300, 800 > 200 and 40 < 150, so the
                // page finishes.
                mVelocityTracker.computeCurrentVelocity(1000);//以每秒像素为单位计算速度
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());//获取水平touch速度

                // 向右滑动的距离和速度超过设定值且纵向偏移较小时，关闭页面
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // The event still reaches the views after the check, so taps and list scrolling keep
        // working.
        return super.dispatchTouchEvent(motionEvent);

    }
}
