/*
 * Adapter for a grid of entries, each a map whose "name" fills a TextView and whose "picture"
 * path, appended to a fixed media host, is loaded into an ImageView with Picasso. Recycled cells
 * keep their looked-up views in a Vh tag.
 */
package com.eltalia.Utils.View.OLGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class OnlineGridViewAdapter extends BaseAdapter {

    private ArrayList<Map> mList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * mList is the caller's list itself, not a copy, and must not be null since getCount reads its
     * size.
     */
    public OnlineGridViewAdapter(Context context,ArrayList<Map> list) {
        mList = list;
        inflater = LayoutInflater.from(context);
        mContext  = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String picture = (String) mList.get(position).get("picture");
        String name = (String) mList.get(position).get("name");
        Vh mVh;
        // A new cell is inflated only when there is no view to recycle; its holder is stored as
        // the tag so later reuse skips findViewById.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.online_gv_item, null);
            mVh = new Vh();
            mVh.online_gv_tv = (TextView) convertView.findViewById(R.id.online_gv_tv);
            mVh.online_gv_iv = (ImageView) convertView.findViewById(R.id.online_gv_iv);
            convertView.setTag(mVh);
        } else {
            mVh = (Vh) convertView.getTag();
        }
        mVh.online_gv_tv.setText(name);
        // Runs on every bind; Picasso replaces any earlier request on a recycled ImageView, so a
        // reused cell does not end up with another entry's image.
        Picasso.with(mContext).load("http://media.example:8888/" + picture).into(mVh.online_gv_iv);
        return convertView;
    }

    class Vh{
        ImageView online_gv_iv;
        TextView online_gv_tv;
    }

}
