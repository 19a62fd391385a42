/*
 * Shows credit log rows from an already prepared list of beans, each carrying a date flag and a
 * map with the description and the value. Rows reuse views through a tagged ViewCache, and
 * positive values get a leading plus sign.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;

public class IntegralLogAdapters extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference, so changes the caller makes show up once notifyDataSetChanged is called.
     */
    private final ArrayList<IntegralLogActivityBean> mArrayList;

    public IntegralLogAdapters(Context mContext,
                               ArrayList<IntegralLogActivityBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is not called in that case.
        if (mArrayList != null && !mArrayList.isEmpty()) {
            return mArrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mArrayList != null && !mArrayList.isEmpty()) {
            return mArrayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mArrayList != null && !mArrayList.isEmpty()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //当前数据
        IntegralLogActivityBean log = mArrayList.get(position);
        /** 防卡死缓存机制*/
        ViewCache viewCache;
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = View.inflate(mContext, R.layout.item_integral_log, null);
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
        // The date is shown only on rows flagged isFirst; the hide branch clears any visibility
        // left over from a recycled row.
        if (log.isFirst) {
            viewCache.tvTime.setVisibility(View.VISIBLE);
            viewCache.tvTime.setText(log.logTime);
        } else {
            viewCache.tvTime.setVisibility(View.GONE);
        }
        // Each map must hold both creditsdesc and creditsvalue; a missing key makes toString throw
        // NullPointerException.
        viewCache.tvName.setText(log.hashMap.get("creditsdesc").toString());
        // The value must parse as an int, or parseInt throws NumberFormatException. For example,
        // "5" shows as "+5", while "-3" and "0" show unchanged.
        int creditsvalue = Integer.parseInt(log.hashMap.get("creditsvalue").toString());
        if (creditsvalue>0){
            viewCache.tvJifeng.setText("+"+log.hashMap.get("creditsvalue").toString());
        }else {
            viewCache.tvJifeng.setText(log.hashMap.get("creditsvalue").toString());
        }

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
