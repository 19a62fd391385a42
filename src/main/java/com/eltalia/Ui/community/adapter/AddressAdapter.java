/*
 * Feeds a ListView-style list of address entries, each a map of strings. getView inflates
 * item_address only when no recycled row is given, caches the row's child views in a ViewHolder
 * stored as the row's tag, and fills name, phone, city plus street and a default label. Taps on
 * the delete and edit areas go to the OnViewClickListener with the row position. The adapter keeps
 * the caller's list by reference.
 */
package com.eltalia.Ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAdapter extends BaseAdapter {
    /**
     * Each map is read by the keys "name", "phone", "city", "street" and "useFlag".
     */
    private ArrayList<HashMap<String, String>> addressList;
    private LayoutInflater inflater;
    private HashMap<String, String> checkMap;
    private OnViewClickListener onViewClickListener;

    /**
     * The listener must not be null, because row clicks call it with no check.
     */
    public AddressAdapter(Context context, ArrayList<HashMap<String, String>> addressList, OnViewClickListener onViewClickListener) {
        this.addressList = addressList;
        this.inflater = LayoutInflater.from(context);
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        HashMap<String, String> entityMap = addressList.get(position);
        // A null convertView means a fresh row: views are looked up once and kept in the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_address, null);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tvReccieve = (TextView) convertView.findViewById(R.id.tv_recieve);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvSet = (TextView) convertView.findViewById(R.id.tv_set);
            holder.llDelete = convertView.findViewById(R.id.ll_delete);
            holder.llEdit = convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvReccieve.setText(entityMap.get("name"));
        holder.tvPhone.setText(entityMap.get("phone"));
        // City and street are joined with no separator, e.g. "A" and "B" give "AB"; a missing key
        // shows as "null".
        holder.tvAddress.setText(entityMap.get("city") + entityMap.get("street"));
        // useFlag must be present, since equals on a null value throws NullPointerException; every
        // value other than "1" gets the set-as-default text.
        if (entityMap.get("useFlag").equals("1")) {//1是默认地址  0不是

            holder.tvSet.setText("默认地址");
        } else {
            holder.tvSet.setText("设为默认");
        }

        // One listener serves both areas, so the receiver tells them apart by the view; binding a
        // new one each time keeps a recycled row reporting its current position.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onClick(v, position);
            }
        };
        holder.llDelete.setOnClickListener(clickListener);
        holder.llEdit.setOnClickListener(clickListener);

        return convertView;
    }

    class ViewHolder {
        ImageView ivCheck;
        TextView tvReccieve;
        TextView tvPhone;
        TextView tvAddress;
        TextView tvSet;
        View llDelete, llEdit;
    }

    /**
     * Declared without public, so only code in this package can implement it.
     */
    interface OnViewClickListener {
        void onClick(View view, int position);
    }
}
