/*
 * Binds a list of per-year maps to history rows that show year, fkje, wfjfs and wfsl inside fixed
 * label texts, with a separator view between rows. Row views are recycled through a ViewCache tag
 * holding the four TextViews and the separator.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;
import java.util.Map;

public class viov35hisAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Map> list;

    public viov35hisAdapter(Context c, List<Map> li) {
        super();
        this.list = li;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache cache = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vio_v35_item, null);
            cache = new ViewCache();
            cache.tvYear = (TextView) convertView.findViewById(R.id.text_violation_history_item_title);
            cache.tvFk = (TextView) convertView.findViewById(R.id.vio_35_tv3);
            cache.tvKf = (TextView) convertView.findViewById(R.id.vio_35_tv2);
            cache.tvWZ = (TextView) convertView.findViewById(R.id.vio_35_tv1);
            cache.vio_view = convertView.findViewById(R.id.vio_view);

            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled view may carry another position's
        // state. For example, a view reused from position 3 for position 0 must hide the separator
        // it had shown.
        if (position == 0)
            cache.vio_view.setVisibility(View.GONE);
        else
            cache.vio_view.setVisibility(View.VISIBLE);

        // The empty-string prefix turns a missing year into the text "null" instead of passing
        // null to setText. The other labels get the same result through concatenation.
        cache.tvYear.setText("" + (String) list.get(position).get("year"));
        cache.tvFk.setText("罚款 " + (String) list.get(position).get("fkje") + " 元");
        cache.tvKf.setText("扣 " + (String) list.get(position).get("wfjfs") + " 分");
        cache.tvWZ.setText("历史违章 " + (String) list.get(position).get("wfsl"));

        return convertView;
    }

    class ViewCache {
        TextView tvYear;
        TextView tvFk;
        TextView tvKf;
        TextView tvWZ;
        View vio_view;
    }
}
