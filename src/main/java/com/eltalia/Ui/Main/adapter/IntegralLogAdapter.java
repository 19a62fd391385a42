/*
 * Shows credit log rows from a flat list of Log entries built out of per-day LogRecord groups.
 * updateData flattens the days and marks the first entry of each day so that getView can show that
 * day's date above it. getView reuses row views through a tagged ViewCache.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralLogAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows until updateData is called.
     */
    private List<Log> logList = new ArrayList<Log>();
    private LayoutInflater inflater;

    public IntegralLogAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    /** 更新数据*/
    public void updateData(List<LogRecord> list) {
        // The list is rebuilt rather than appended to, and the caller's Log objects are changed in
        // place. With two days holding 2 and 1 entries, rows 0 and 2 get isFirst true and their
        // day's creditsdate as logTime, giving three rows.
        logList = new ArrayList<Log>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).creditsDetailList.size(); j++) {
                // 每天的第一条记录显示日期
                if (j == 0) {
                    list.get(i).creditsDetailList.get(j).isFirst =true;
                    list.get(i).creditsDetailList.get(j).logTime = list.get(i).creditsdate;
                }
                logList.add(list.get(i).creditsDetailList.get(j));
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return logList.size();
    }

    @Override
    public Object getItem(int position) {
        return logList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //当前数据
        Log log = logList.get(position);
        /** 防卡死缓存机制*/
        ViewCache viewCache;
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = inflater.inflate(R.layout.item_integral_log,
                    null);
            viewCache.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewCache.tvName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewCache.tvJifeng = (TextView) convertView
                    .findViewById(R.id.tv_jifeng);

            convertView.setTag(viewCache);

        } else {
            viewCache = (ViewCache) convertView
                    .getTag();
        }
        // Both branches are needed because a recycled row may still carry the date visibility of
        // the entry it showed before.
        if (log.isFirst) {
            viewCache.tvTime.setVisibility(View.VISIBLE);
            viewCache.tvTime.setText(log.logTime);
        } else {
            viewCache.tvTime.setVisibility(View.GONE);
        }
        viewCache.tvName.setText(log.creditsdesc);
        // creditsvalue is a String, so setText shows it as text; no sign is added here.
        viewCache.tvJifeng.setText(log.creditsvalue);

        return convertView;
    }

    class ViewCache {

        /**
         * 时间
         */
        TextView tvTime;

        /**
         * 名称
         */
        TextView tvName;

        /**
         * 分数
         */
        TextView tvJifeng;
    }
}
