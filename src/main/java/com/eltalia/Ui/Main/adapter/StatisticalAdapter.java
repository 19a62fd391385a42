/*
 * Shows a ranked list of maps. Each row displays the wfdz or wfxw text, the wfsl count followed by
 * 次, and its 1-based rank. setVStatisticalList and getView both scan wfsl to raise the static
 * maxTime, which every instance shares and which only ever grows. With the three-argument
 * constructor, binding the last row sends message 3 to the handler so the caller can load more.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;
import java.util.Map;

public class StatisticalAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map> mStatisticalList;
    static float maxTime = 0f; // 最大次数
    private Handler mHandler;

    public StatisticalAdapter(Context context, List<Map> statisticalLists) {
        mContext = context;
        setVStatisticalList(statisticalLists);
    }

    /**
     * 加载更多的构造处理
     */
    public StatisticalAdapter(Context context, List<Map> statisticalLists, Handler handler) {
        mContext = context;
        setVStatisticalList(statisticalLists);
        mHandler = handler;
    }


    /**
     * 传入外部的数据
     */
    public void setVStatisticalList(List<Map> statisticalLists) {
        mStatisticalList = statisticalLists;
        for (Map map : statisticalLists) {
            // Each wfsl must be a String holding a decimal integer, or the cast or parseInt
            // throws. For example, counts "3", "7" and "5" leave maxTime at 7, or higher if an
            // earlier list had a larger count.
            int currTime = Integer.parseInt((String) (map.get("wfsl")));
            if (maxTime < currTime)
                maxTime = currTime;
            System.out.println(maxTime);
        }


    }

    @Override
    public int getCount() {
        return mStatisticalList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStatisticalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {


        for (Map map : mStatisticalList) {
            int currTime = Integer.parseInt((String) (map.get("wfsl")));
            if (maxTime < currTime)
                maxTime = currTime;

        }
        Map mVStatistical = mStatisticalList.get(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_violation_statistical_2, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.index = (TextView) view.findViewById(R.id.index);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // wfdz is shown when present; when it is missing, the text falls back to wfxw.
        String wEle = ((String) (mVStatistical.get("wfdz")));
        if (wEle != null) {
            wEle = (String) mVStatistical.get("wfdz");
        } else {
            wEle = (String) mVStatistical.get("wfxw");
        }
        holder.name.setText(wEle);
        holder.time.setText(mVStatistical.get("wfsl") + "次");
        holder.index.setText(String.valueOf(position + 1));
        // For example, with 10 items the message is sent when position 9 is bound.
        if (mHandler != null && (mStatisticalList.size() == (position + 1))) {
            Log.e("AAAT", "集合长度" + mStatisticalList.size() + "加载到第几个" + position);
            mHandler.obtainMessage(3).sendToTarget();
        }
        return view;

    }

    class ViewHolder {
        TextView name, time, index;
    }

}
