/*
 * Shows a list of QiaoSui records and the date they belong to, fetched from the server once when
 * the screen opens. onCreate posts the request and then sets up the views. Response matches the
 * reply by its url, fills the list that QiaoSuiAdapter reads, and refreshes the adapter. Response
 * uses the views and adapter that initViews creates, so it must not run before initViews. A fast
 * rightward swipe anywhere on the screen closes it.
 */
package com.eltalia.Ui.Main.activity.me;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.adapter.QiaoSuiAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.logic.QiaoSui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：桥梁/隧道信息
 */
public class QiaoSuiActivity extends JsonActivity {
    private ListView listView;
    /**
     * Created once in initViews and handed to the adapter; Response refills this same instance
     * instead of replacing it, so the adapter keeps seeing the data.
     */
    private List<QiaoSui> list;// 桥梁/隧道信息列表
    private QiaoSuiAdapter adapter;// 桥梁/隧道adapter
    private ProgressBar loading;
    private TextView noDataTip;
    private TextView today; // 数据日期显示
    private View ll_qiaosui;
    /**
     * Date string from the qsxxrq field of the last successful reply.
     */
    private String qsxxrq; //数据日期

    private float xDown, xMove, yDown, yMove;//左右滑动退出
    private VelocityTracker mVelocityTracker;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies are matched by url path; any other path is ignored.
        switch (url) {
            case "/userInfo/app/queryQsxx.shtml"://桥梁/隧道信息
                // The spinner is hidden for every reply to this path, success or not, so it does
                // not stay up after a failure.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                // Code "1" marks success; any other code shows the server's msg as a toast and
                // leaves the current rows as they are.
                if (code.equals("1")) {
                    Map<String, Object> mMap = (Map<String, Object>) obj;
                    qsxxrq = mMap.get("qsxxrq").toString();
                    // The date label is replaced only when the value is non-empty.
                    if (qsxxrq != null && !qsxxrq.isEmpty()) {
                        today.setText(qsxxrq);
                    }
                    ArrayList<HashMap<String, Object>> mArrayList = (ArrayList<HashMap<String, Object>>) mMap.get("qsxxList");
                    // An empty or missing qsxxList keeps the rows already shown and skips the
                    // refresh.
                    if (mArrayList != null && !mArrayList.isEmpty()) {
                        // Old rows are dropped before the refill, so a repeated request does not
                        // stack duplicates.
                        if (list != null && !list.isEmpty()) {
                            list.clear();
                        }
                        for (HashMap<String, Object> mHashMap : mArrayList) {
                            QiaoSui mQiaoSui = new QiaoSui();
                            // Each field is read with toString, so every key must be present and
                            // non-null in each entry.
                            mQiaoSui.qsxh = mHashMap.get("qsxh").toString();
                            mQiaoSui.qsmc = mHashMap.get("qsmc").toString();
                            mQiaoSui.xxsj = mHashMap.get("xxsj").toString();
                            mQiaoSui.xxwh = mHashMap.get("xxwh").toString();
                            mQiaoSui.bz = mHashMap.get("bz").toString();
                            list.add(mQiaoSui);
                        }
                        // Tells the ListView that the shared list changed in place.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiaosui);
        ExitUtil.getInstance().addActivity(this);
        requestRemote();
        initViews();
    }

    /**
     * Posts an empty parameter map; the reply comes back through Response under this same path.
     */
    public void requestRemote() {
        Map<String, Object> params = new HashMap<>();
        getJsonUtil().PostJson(this, "/userInfo/app/queryQsxx.shtml", params);

    }

    private void initViews() {
        tvBasetitleTitle.setText(R.string.msg_qsxx);
        listView = (ListView) findViewById(R.id.list_view);
        list = new ArrayList<>();
        adapter = new QiaoSuiAdapter(list,this);
        listView.setAdapter(adapter);
        loading = (ProgressBar) findViewById(R.id.loading);
        noDataTip = (TextView) findViewById(R.id.noDataTip);
        today = (TextView) findViewById(R.id.today);
        ll_qiaosui = findViewById(R.id.ll_qiaosui);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) { //MotionEvent 手指的事件动作
        // Swipe-to-close: a move more than 300 px to the right, faster than 200 px/s and with
        // under 150 px of vertical drift, calls finish.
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

                mVelocityTracker.computeCurrentVelocity(1000);//以每秒像素为单位计算速度
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());//获取水平touch速度

                // 向右滑动的距离和速度超过设定值且纵向偏移较小时，关闭页面
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released at the end of a gesture, and a new one is obtained on
                // the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(motionEvent);

    }
}
