/*
 * Binds each row map of a medal grid to an image loaded with Glide from a fixed media host plus
 * the item's "xztp" relative path.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 达人勋章网格（xzlist）：每格显示勋章图片（xztp）。
 */
public class MedalGridViewAdapter extends ListRowAdapter<HashMap<String, Object>> {
    private Context context;

    public MedalGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super(list, R.layout.item_medal_gridview);
        this.context = context;
    }

    @Override
    protected void bind(View row, HashMap<String, Object> item) {
        ImageView ivMedal = (ImageView) row.findViewById(R.id.iv_medal);
        // A missing "xztp" key turns into the string "null" in the URL, and Glide then shows
        // nothing for that cell.
        Glide.with(context).load("http://app.example:8888/" + item.get("xztp")).into(ivMedal);
    }
}
