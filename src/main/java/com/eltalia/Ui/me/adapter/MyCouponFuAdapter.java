/*
 * Lists Ticket coupons using one of three row layouts chosen by ticket_flag: "1", "2", or anything
 * else. A recycled row is reused only when the flag stored in its holder matches the item's flag;
 * otherwise a new row is inflated. This way a row never shows one kind of ticket in another kind's
 * layout.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.mobileintegral.data.Ticket;

import java.util.List;

public class MyCouponFuAdapter extends BaseAdapter {
    private Context context;
    private List<Ticket> list;
    private LayoutInflater inflater;


    private static final String CAN_USE = "1";
    private static final String CANNOT_USE = "2";

    public MyCouponFuAdapter(Context context, List<Ticket> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // ticket_flag must be non-null, and a recycled view must carry the ViewHolder tag set
        // below.
        if (view == null || !list.get(position).ticket_flag.equals(((ViewHolder) view.getTag()).flag)) {
            ViewHolder holder = new ViewHolder();
            if (list.get(position).ticket_flag.equals("1")) {
                view = inflater.inflate(R.layout.item_my_coupon, null);
            } else if(list.get(position).ticket_flag.equals("2")) {
                view = inflater.inflate(R.layout.item_my_coupon_past, null);
            } else {
                view = inflater.inflate(R.layout.item_my_coupon_used, null);
            }
            holder.tvCount = (TextView) view.findViewById(R.id.count);
            holder.tvDate = (TextView) view.findViewById(R.id.validity);
            holder.flag = list.get(position).ticket_flag;
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        Ticket ticket = list.get(position);

        holder.tvCount.setText(ticket.money);
        // The two dates are joined with a hyphen, so "A" and "B" show as "A-B".
        holder.tvDate.setText(ticket.exchange_date + "-" + ticket.expiry_date);

        return view;
    }

    class ViewHolder {
        TextView tvCount;
        TextView tvDate;
        /**
         * Records which flag the row's layout was inflated for.
         */
        String flag;
    }

}
