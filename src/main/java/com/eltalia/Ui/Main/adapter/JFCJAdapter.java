/*
 * Lists entries given as maps. The title and discribe values go into two text views, and the pic
 * value is loaded with Picasso as an image path under a fixed server address.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class JFCJAdapter extends BaseAdapter{
    private List<Map> mList;
    private LayoutInflater inflater;
    private Context mContext;

    public JFCJAdapter(Context context, List<Map> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
        mContext=context;
    }

    @Override
    public int getCount() {
        // The list must not be null; it is used as passed, without a copy.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh mVh = null;
        // Map values are cast to String, so a non-String value throws ClassCastException; a
        // missing key yields null text.
        String problem = (String) mList.get(position).get("title");

        if (convertView == null) {
            mVh = new Vh();
            convertView = inflater.inflate(R.layout.jfcj_layout, null);
            mVh.tv_problem = (TextView) convertView.findViewById(R.id.jfcj_tv0);
            mVh.jfcj_tv1= (TextView) convertView.findViewById(R.id.jfcj_tv1);
            mVh.jfck_iv= (ImageView) convertView.findViewById(R.id.jfck_iv);

            convertView.setTag(mVh);
        } else {
            mVh = (Vh) convertView.getTag();
        }

        mVh.tv_problem.setText(problem);
        mVh.jfcj_tv1.setText((String) mList.get(position).get("discribe"));

        // Picasso cancels any earlier request bound to the same ImageView, so a recycled row does
        // not end up with the previous entry's image.
        Picasso.with(mContext).load("http://images.example:8888/" + (String) mList.get(position).get("pic")).into(mVh.jfck_iv);

        return convertView;
    }

    class Vh{
        TextView tv_problem;
        TextView jfcj_tv1;
        ImageView jfck_iv;
    }
}
