/*
 * Binds one recommended-post row by reading the "ztbt" entry of its map into the title view.
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 板块推荐帖子列表（bztjList）：每行显示帖子标题（ztbt）。
 */
public class SWZRecommendListViewAdapter extends ListRowAdapter<Map<String, Object>> {

    public SWZRecommendListViewAdapter(Context context, ArrayList<Map<String, Object>> list) {
        super(list, R.layout.item_swz_recommend);
    }

    @Override
    protected void bind(View row, Map<String, Object> item) {
        TextView tvTitle = (TextView) row.findViewById(R.id.tv_swz_recommend_title);
        Object ztbt = item.get("ztbt");
        // A missing title shows empty; any other value is shown through toString.
        tvTitle.setText(ztbt == null ? "" : ztbt.toString());
    }
}
