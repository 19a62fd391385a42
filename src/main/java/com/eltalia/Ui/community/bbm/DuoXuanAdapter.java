/*
 * Grid adapter for tag choices: bind fills each cell's name label from the item map, and the
 * selected look comes from the cell's activated state.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帖子标签多选的网格：每格显示标签名（name）。选中状态由调用者在点击时设置在格子的 activated 上。
 */
public class DuoXuanAdapter extends ListRowAdapter<HashMap<String, Object>> {

    public DuoXuanAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super(list, R.layout.item_duoxuan);
    }

    @Override
    protected void bind(View row, HashMap<String, Object> item) {
        TextView tvName = (TextView) row.findViewById(R.id.tv_duoxuan_name);
        // String concatenation turns a missing name into the text "null".
        tvName.setText("" + item.get("name"));
    }
}
