/*
 * Binds one recommendation row from a string map, cutting the tag to four characters and showing
 * missing values as empty.
 */
package com.eltalia.Ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页轮播图下的推荐模块：每行显示标签（tsbt，最多4个字）和标题（ztbt）。
 */
public class TJAdapter extends ListRowAdapter<HashMap<String, String>> {

    public TJAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(list, R.layout.item_tj);
    }

    @Override
    protected void bind(View row, HashMap<String, String> map) {
        //标签最多显示4个字
        Object tsbt = map.get("tsbt");
        String bq = tsbt == null ? "" : String.valueOf(tsbt);
        // A six-character tag keeps its first four; a tag of exactly four stays unchanged; a
        // missing tag shows empty.
        if (bq.length() >= 4) {
            bq = bq.substring(0, 4);
        }
        ((TextView) row.findViewById(R.id.tv_bq)).setText(bq);
        // A missing title shows empty rather than the text null.
        Object ztbt = map.get("ztbt");
        ((TextView) row.findViewById(R.id.tv_bt)).setText(ztbt == null ? "" : String.valueOf(ztbt));
    }
}
