/*
 * Binds a list of maps to five-line rows. The wfjfs and fkje values are inserted into fixed label
 * strings and passed to StringFormatUtil with the colour R.color.orange8. wfxw and wfdz are shown
 * as they are, and wfrq and wfsj are joined after a time label. Rows are recycled through a
 * ViewCache tag holding the five TextViews.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.StringFormatUtil;

import java.util.List;
import java.util.Map;

public class Violationv35ListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map> list;
    /**
     * Scratch fields that getView overwrites for each row; they carry nothing from one call to the
     * next.
     */
    private String wholeStr;
    private StringFormatUtil spanStr;

    public Violationv35ListAdapter(Context c, List<Map> li) {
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
            convertView = inflater.inflate(R.layout.vio_v35_list_item, null);
            cache = new ViewCache();
            cache.koufen = (TextView) convertView.findViewById(R.id.vio_tv1);
            cache.fakuan = (TextView) convertView.findViewById(R.id.vio_tv2);
            cache.xingwei = (TextView) convertView.findViewById(R.id.vio_tv3);
            cache.dizhi = (TextView) convertView.findViewById(R.id.vio_tv4);
            cache.shijian = (TextView) convertView.findViewById(R.id.vio_tv5);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        // The value string is passed both inside wholeStr and on its own, so StringFormatUtil
        // receives the part of the text to colour. For example, wfjfs "3" gives the text "扣 3 分"
        // with "3" as that part.
        wholeStr = "扣 " + (String) list.get(position).get("wfjfs") + " 分";
        spanStr = new StringFormatUtil(context, wholeStr,
                (String) list.get(position).get("wfjfs"), R.color.orange8).fillColor();
        cache.koufen.setText(spanStr.getResult());

        wholeStr = "罚款 " + (String) list.get(position).get("fkje") + " 元";
        spanStr = new StringFormatUtil(context, wholeStr,
                (String) list.get(position).get("fkje"), R.color.orange8).fillColor();
        cache.fakuan.setText(spanStr.getResult());

        cache.xingwei.setText((String) list.get(position).get("wfxw"));
        cache.dizhi.setText((String) list.get(position).get("wfdz"));
        // A missing wfrq or wfsj is concatenated as the text "null".
        cache.shijian.setText("违法时间 "
                + (String) list.get(position).get("wfrq") + " "
                + (String) list.get(position).get("wfsj"));

        return convertView;
    }

    class ViewCache {
        TextView koufen;
        TextView fakuan;
        TextView xingwei;
        TextView dizhi;
        TextView shijian;
    }
}
