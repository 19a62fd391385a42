/*
 * Shows the vehicle accident list and opens the detail screen for a tapped accident. Each onStart
 * takes the first accident from the AccidentListData passed in the intent bundle and asks
 * QuickHandleLogic for the list. The reply comes back to handler as JSON, which refills
 * mAccidentList and then binds the title and the adapter. A row tap sends a detail request, and a
 * reply with a non-null result opens AccidentDetailActivity. dispatchTouchEvent watches every
 * gesture and closes the screen on a fast rightward swipe.
 */
package com.eltalia.ui.quickhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.bean.quickhandle.data.AccidentData;
import com.eltalia.logic.bean.quickhandle.data.AccidentListData;
import com.eltalia.logic.quickhandle.QuickHandleLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆事故列表界面
 */
public class ViolationAccidentActivity extends Activity {
    /**
     * Lives for one gesture only: it is obtained on the first event of a touch and recycled on
     * ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;
    public static final String ACCIDENT_LIST_DATA = "accident_list";
    public static final String DATA_BUNDLE = "data_bundle";
    private TitleView mTitleView;
    private ListView mListView;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter reads this list on every call; a list reply in handler refills it.
     */
    private List<Accident> mAccidentList;
    /**
     * Raw screen coordinates from ACTION_DOWN, used as the origin of the swipe.
     */
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;
    private QuickHandleLogic quickHandleLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_accident);
        // handler is a field initializer, so it is already assigned when onCreate passes it here.
        quickHandleLogic = new QuickHandleLogic(handler);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the list is requested again when the user returns from the
        // detail screen.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLayoutInflater = getLayoutInflater();
        mAccidentList = new ArrayList<>();
        // Requires the intent to carry a bundle under DATA_BUNDLE with an AccidentListData whose
        // result holds at least one accident; otherwise this line or the next throws.
        AccidentListData accidentListData = (AccidentListData) getIntent().getBundleExtra(DATA_BUNDLE).get(ACCIDENT_LIST_DATA);
        // Only the first accident is sent as the request parameter.
        Accident accident = accidentListData.result[0];
        // The reply is handled in the msg.what == VIOLATION_ACCIDENT_LIST branch of handler, which fills the list.
        quickHandleLogic.violationAccident(Constants.HandlerMsgId.VIOLATION_ACCIDENT_LIST, accident);
    }

    /**
     * msg.obj holds the reply as JSON text. VIOLATION_ACCIDENT_DETAIL is a detail reply and VIOLATION_ACCIDENT_LIST is a list reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //事故详情
            if (msg.what == Constants.HandlerMsgId.VIOLATION_ACCIDENT_DETAIL) {
                AccidentData accidentData = quickHandleLogic.gson.fromJson(msg.obj.toString(), AccidentData.class);
                System.out.println(msg.obj.toString());
                // A reply with a null result does nothing, so no screen opens.
                if (accidentData.result != null) {
                    Intent intent = new Intent(ViolationAccidentActivity.this, AccidentDetailActivity.class);
                    intent.putExtra("accident_data", accidentData);
                    startActivity(intent);
                }
            }
            //事故列表
            if (msg.what == Constants.HandlerMsgId.VIOLATION_ACCIDENT_LIST) {
                AccidentListData accidentListData = quickHandleLogic.gson.fromJson(msg.obj.toString(), AccidentListData.class);
                // A missing or empty result leaves the current rows and views as they are.
                if (accidentListData.result != null && accidentListData.result.length != 0) {
                    // Clearing first keeps repeated replies from duplicating rows.
                    mAccidentList.clear();
                    for (Accident accident : accidentListData.result) {
                        mAccidentList.add(accident);
                    }
                    // Views are bound only after the first non-empty reply. Later replies set the
                    // adapter again, and that redraws the rows.
                    initView();
                }
            }
        }
    };

    private void initView() {
        mTitleView= (TitleView) findViewById(R.id.title_view);
        mListView = (ListView) findViewById(R.id.accident_list);
        mTitleView.textTitle.setText("我的车辆事故");
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }


    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mAccidentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAccidentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position in mAccidentList.
            return position;
        }

        // These hold the views of the row built most recently and are overwritten by each getView
        // call.
        TextView mAccidentStateText;
        TextView mAccidentIdText;
        TextView mAccidentTimeText;
        TextView mAccidentLocationText;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a new row.
            View view = mLayoutInflater.inflate(R.layout.accident_list_item, parent, false);
            Accident accident = mAccidentList.get(position);
            mAccidentStateText = (TextView) view.findViewById(R.id.accident_state);
            mAccidentIdText = (TextView) view.findViewById(R.id.accident_number);
            mAccidentTimeText = (TextView) view.findViewById(R.id.accident_time);
            mAccidentLocationText = (TextView) view.findViewById(R.id.accident_location);
            // Status codes missing from Constants.accidentState show the fallback text set just
            // below.
            String tempString = Constants.accidentState.get(accident.AC_Status);
            if (tempString == null) {
                tempString = "待提交";
            }
            mAccidentStateText.setText(String.format("事故状态：%1$s", tempString));
            mAccidentIdText.setText(String.format("事故编号：%1$s", accident.AC_ID));
            mAccidentTimeText.setText(String.format("事故时间：%1$s", accident.regTime));
            mAccidentLocationText.setText(String.format("事故区域：%1$s", Constants.locations.get(accident.AC_Ditrict)));
            return view;
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The reply is handled as message VIOLATION_ACCIDENT_DETAIL, which opens
            // AccidentDetailActivity.
            quickHandleLogic.violationAccidentDetail(Constants.HandlerMsgId.VIOLATION_ACCIDENT_DETAIL,mAccidentList.get(position));
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A fresh tracker is obtained when the previous gesture's tracker was recycled.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                //获取顺时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // A swipe closes the screen only when it travels more than 300 px to the right,
                // moves faster than 200 px/s horizontally and drifts less than 150 px vertically.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150){
                    // This can run on several move events of the same gesture.
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker goes back to the pool, and nulling it makes the next ACTION_DOWN
                // obtain a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;

                break;

            default:
                break;
        }
        // Every event is still passed on, so the list and its rows keep receiving touches.
        return super.dispatchTouchEvent(event);
    }
}
