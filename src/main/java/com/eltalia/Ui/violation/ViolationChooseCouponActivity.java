/*
 * Lets the user pick at most one coupon ticket and returns it to the calling activity. onCreate
 * builds the list, then sends a ticket query through MobileIntegralLogic. The reply comes back on
 * handler, which appends the tickets to the list that ChooseCouponAdapter shares and marks each
 * row unselected. Checkbox clicks in the adapter keep the isSelected map and beSelectedData in
 * step, so at most one ticket is chosen. Both the title bar's confirm action and the back key
 * build the result from beSelectedData, while a quick rightward swipe finishes without setting one
 * here.
 */
package com.eltalia.ui.violation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.mobileintegral.UserCommon;
import com.eltalia.logic.bean.mobileintegral.data.QueryData;
import com.eltalia.logic.bean.mobileintegral.data.QueryInfo;
import com.eltalia.logic.mobileintegral.MobileIntegralLogic;
import com.eltalia.logic.shoppingmall.ToastUtil;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationChooseCouponActivity extends Activity
{
    private TitleView titleView;
    private List<QueryInfo.Ticket> list;
    ChooseCouponAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;
    private QueryData queryData;
    private float xDown;
    private float yDown;
    private float yMove;
    private float xMove;
    /**
     * Holds zero or one ticket. Every checkbox click clears it and refills it, and the confirm and
     * back paths read only index 0.
     */
    private List<QueryInfo.Ticket> beSelectedData = new ArrayList();

    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == Constants.HandlerMsgId.MSG_GET_CZT_AND_TICKET_INFO)
            {
                // Each reply replaces queryData. Only a code of "1" counts as success, and any
                // other code shows the server's message.
                ViolationChooseCouponActivity.this.queryData = ViolationChooseCouponActivity.this.mobileIntegralLogic.gson.fromJson(msg.obj.toString(), QueryData.class);
                if (ViolationChooseCouponActivity.this.queryData.code.equals("1"))
                {
                    if ((ViolationChooseCouponActivity.this.queryData.result.ydTicketList != null) && (!ViolationChooseCouponActivity.this.queryData.result.ydTicketList.isEmpty()))
                    {
                        ViolationChooseCouponActivity.this.progressBar.setVisibility(View.GONE);
                        // Appends to the same list instance the adapter was built with, so
                        // notifyDataSetChanged is enough to show the new rows.
                        ViolationChooseCouponActivity.this.list.addAll(ViolationChooseCouponActivity.this.queryData.result.ydTicketList);
                        // Every position needs an isSelected entry, because getView and the
                        // checkbox listener unbox isSelected.get(position). Without an entry they
                        // would throw.
                        for (int i = 0; i < ViolationChooseCouponActivity.this.list.size(); i++)
                            ViolationChooseCouponActivity.this.adapter.isSelected.put(i, false);
                        ViolationChooseCouponActivity.this.adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    ViolationChooseCouponActivity.this.progressBar.setVisibility(View.GONE);
                    ToastUtil.show(ViolationChooseCouponActivity.this, ViolationChooseCouponActivity.this.queryData.message.toString());
                }
            }
        }
    };
    /**
     * Must stay declared after handler, because field initializers run in order. Placed earlier,
     * it would receive a null handler.
     */
    private MobileIntegralLogic mobileIntegralLogic = new MobileIntegralLogic(this.handler);

    private VelocityTracker velocityTracker;
    // A fast swipe to the right closes the screen
    public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.xDown = motionEvent.getRawX();
                this.yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.xMove = motionEvent.getRawX();
                this.yMove = motionEvent.getRawY();
                int distanceX = (int)(this.xMove - this.xDown);
                int distanceY = (int)(this.yMove - this.yDown);
                // Units of 1000 give the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                // Example: a move of 350 px right, with 120 px of vertical drift at 400 px/s,
                // finishes the screen. A 250 px move, a leftward move, or 160 px of drift does
                // not.
                if ((distanceX > 300) && (Math.abs((int)velocityTracker.getXVelocity()) > 200) && (Math.abs(distanceY) < 150))
                    finish();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // The event is still passed on, so the list and its checkboxes get every touch, including
        // the ones that trigger a swipe close.
        return super.dispatchTouchEvent(motionEvent);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_choose_coupon);
        this.listView = ((ListView)findViewById(R.id.lvCheck));
        this.progressBar = ((ProgressBar)findViewById(R.id.progress));
        this.titleView = ((TitleView)findViewById(R.id.title_view));
        this.titleView.textTitle.setText("我的优惠券");
        // Shows the title bar's "确定" action.
        this.titleView.layoutOther.setVisibility(View.VISIBLE);
        this.titleView.textOther.setText("确定");
        this.titleView.textOther.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent it = new Intent();
                // RESULT_OK carries the single selected ticket. RESULT_CANCELED comes with an Intent
                // without extras.
                if (ViolationChooseCouponActivity.this.beSelectedData.size() != 0)
                {
                    // ticket_count carries the ticket's money field as a string, not a number of
                    // tickets.
                    it.putExtra("ticket_id", ViolationChooseCouponActivity.this.beSelectedData.get(0).ticket_id.toString());
                    it.putExtra("ticket_count", ViolationChooseCouponActivity.this.beSelectedData.get(0).money.toString());
                    ViolationChooseCouponActivity.this.setResult(RESULT_OK, it);
                    ViolationChooseCouponActivity.this.finish();
                    return;
                }
                ViolationChooseCouponActivity.this.setResult(RESULT_CANCELED, it);
                ViolationChooseCouponActivity.this.finish();
            }
        });
        // The list must exist before initList, because the adapter keeps this reference and the
        // handler appends to it.
        this.list = new ArrayList();
        initList();
        // The query goes out after initList, since the reply handler uses adapter and progressBar.
        queryInfo();
    }

    public void onBackPressed()
    {
        Intent it = new Intent();
        if (this.beSelectedData.size() != 0)
        {
            it.putExtra("ticket_id", this.beSelectedData.get(0).ticket_id.toString());
            it.putExtra("ticket_count", this.beSelectedData.get(0).money.toString());
            setResult(RESULT_OK, it);
            finish();
        }
        else
        {
            setResult(RESULT_CANCELED, it);
            finish();
        }
        super.onBackPressed();
    }

    void initList()
    {
        this.adapter = new ChooseCouponAdapter(this, this.list);
        this.listView.setAdapter(this.adapter);
        // The checkbox listener in the adapter is what actually keeps the selection to one ticket.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void queryInfo()
    {
        UserCommon userCommon = new UserCommon();
        // Username and phone come from the same local "user_info" preferences.
        userCommon.username = this.mobileIntegralLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
        userCommon.phone = this.mobileIntegralLogic.getUserInfoByLocal(getSharedPreferences("user_info", MODE_PRIVATE)).mobile;
        Log.i("usercommon", userCommon.username + userCommon.phone);
        this.mobileIntegralLogic.getCZTAndTicketsInfo(userCommon);
    }

    /**
     * Keeps row checked state in isSelected, keyed by list position rather than by ticket.
     */
    class ChooseCouponAdapter extends BaseAdapter
    {
        private List list;
        private LayoutInflater inflater;
        private Context context;
        public Map<Integer, Boolean> isSelected = new HashMap();

        public ChooseCouponAdapter(Context context, List list)
        {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount()
        {
            return this.list.size();
        }

        public Object getItem(int position)
        {
            return this.list.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                // Views are inflated only when there is none to reuse. Otherwise the holder stored
                // in the tag is reused.
                view = this.inflater.inflate(R.layout.item_my_coupon_choose, null);
                ViewHolder holder = new ViewHolder();
                holder.check = ((CheckBox)view.findViewById(R.id.check));
                holder.tvCount = ((TextView)view.findViewById(R.id.count));
                holder.tvTime = ((TextView)view.findViewById(R.id.validity));
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)view.getTag();
            // The listener is attached again on each call, because recycled views move between
            // rows. The captured final position keeps each checkbox tied to the row it currently
            // shows.
            holder.check.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Single choice: toggle this item and clear all others
                    boolean curr = !ViolationChooseCouponActivity.ChooseCouponAdapter.this.isSelected.get(position).booleanValue();
                    // Example: with row 2 checked, clicking row 0 clears all rows and sets row 0
                    // to true. Clicking row 2 again sets curr to false, which leaves no row
                    // checked and beSelectedData empty.
                    for (Integer key : ViolationChooseCouponActivity.ChooseCouponAdapter.this.isSelected.keySet())
                        ViolationChooseCouponActivity.ChooseCouponAdapter.this.isSelected.put(key, false);
                    ViolationChooseCouponActivity.ChooseCouponAdapter.this.isSelected.put(position, curr);
                    ViolationChooseCouponActivity.ChooseCouponAdapter.this.notifyDataSetChanged();
                    // The selection is rebuilt from scratch, so beSelectedData never holds more
                    // than the clicked ticket.
                    ViolationChooseCouponActivity.this.beSelectedData.clear();
                    if (curr)
                    {
                        ViolationChooseCouponActivity.this.beSelectedData.add((QueryInfo.Ticket) ViolationChooseCouponActivity.ChooseCouponAdapter.this.list.get(position));
                        Log.i("beSelectedData", ViolationChooseCouponActivity.this.beSelectedData.get(0).ticket_id);
                    }
                }
            });
            // The adapter's list is a raw List, so each item is cast to Ticket. The handler adds
            // only Ticket items.
            QueryInfo.Ticket data = (QueryInfo.Ticket)this.list.get(position);
            holder.tvCount.setText(data.money);
            // The validity text is the exchange date and expiry date joined by a hyphen.
            holder.tvTime.setText(data.exchange_date + "-" + data.expiry_date);
            // The checked state is set from the map on every bind, so a recycled view does not
            // keep the checkbox state of its previous row.
            holder.check.setChecked(this.isSelected.get(position).booleanValue());
            return view;
        }
    }

    class ViewHolder
    {
        CheckBox check;
        TextView tvCount;
        TextView tvTime;
    }
}
