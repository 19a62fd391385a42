/*
 * ListView adapter that shows one violation record per map, filling ten text fields from fixed
 * keys such as hphm, wfsj, fkje and jdsbh. getView inflates the row layout only when no recycled
 * view is passed in. It caches the row's TextViews in a ViewHolder stored as the view's tag, then
 * rebinds those cached views on every call.
 */
package com.eltalia.Ui.Main.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.Map;

public class MyWeiZhangAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Map<String, Object>> arrayMap;

    public MyWeiZhangAdapter(Context context, ArrayList<Map<String, Object>> arrayMap) {
        this.context = context;
        this.arrayMap = arrayMap;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so getView is not called for them.
        return (arrayMap != null && !arrayMap.isEmpty()) ? arrayMap.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole record map for the row, or null when the list is null or empty.
        return (arrayMap != null && !arrayMap.isEmpty()) ? arrayMap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return (arrayMap != null && !arrayMap.isEmpty()) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the layout's root parameters are not resolved
            // against the parent.
            convertView = View.inflate(context, R.layout.item_violation_info, null);
            holder = new ViewHolder();
            holder.car_number = (TextView) convertView.findViewById(R.id.car_number);
            holder.wf_date = (TextView) convertView.findViewById(R.id.wf_date);
            holder.wf_jf = (TextView) convertView.findViewById(R.id.wf_jf);
            holder.wf_jr = (TextView) convertView.findViewById(R.id.wf_jr);
            holder.mark = (TextView) convertView.findViewById(R.id.mark);
            holder.jk_date = (TextView) convertView.findViewById(R.id.jk_date);
            holder.wf_addr = (TextView) convertView.findViewById(R.id.wf_addr);
            holder.wf_move = (TextView) convertView.findViewById(R.id.wf_move);
            holder.jg = (TextView) convertView.findViewById(R.id.jg);
            holder.wf_number = (TextView) convertView.findViewById(R.id.wf_number);
            // The tag keeps the holder with the view, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each of the ten keys must be present in the map, because every value is passed straight
        // to toString().
        Map<String, Object> mHashMap = arrayMap.get(position);
        holder.car_number.setText(mHashMap.get("hphm").toString());
        holder.wf_date.setText(mHashMap.get("wfsj").toString());
        holder.wf_jf.setText(mHashMap.get("wfjfs").toString());
        holder.wf_jr.setText(mHashMap.get("fkje").toString());
        holder.mark.setText(mHashMap.get("jkbj").toString());
        holder.jk_date.setText(mHashMap.get("jkrq").toString());
        holder.wf_addr.setText(mHashMap.get("wfdz").toString());
        holder.wf_move.setText(mHashMap.get("wfxw").toString());
        holder.jg.setText(mHashMap.get("fxjgmc").toString());
        holder.wf_number.setText(mHashMap.get("jdsbh").toString());

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; there is one instance per inflated row.
     */
    static class ViewHolder {
        TextView car_number, wf_date, wf_jf, wf_jr, mark, jk_date, wf_addr, wf_move, jg, wf_number;
    }

}
