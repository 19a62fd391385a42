/*
 * Binds a list of coupon maps to list rows, styling each row by its status key "zt" and filling
 * amount, scope and validity text from other keys of the map. getView inflates a row and caches a
 * ViewHolder the first time, then recolors and refills the row on every call. Because of that, a
 * recycled row never keeps the previous coupon's look. Tapping a row toggles a single selection
 * kept in isSelected, keyed by the coupon's "ticket_id" text, and asks the list to redraw.
 */
package com.eltalia.Ui.Main.activity.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠券使用界面元素适配器
 */
public class UseCouponsAdapter extends BaseAdapter {
    /**
     * Status codes compared with the "zt" value; for text coloring only codes 0 and 4 count as
     * usable, and every other value is drawn grey.
     */
    private static final String ERPIR = "6";//已过期优惠券
    private static final String USED = "1";// 已使用优惠券
    private static final String AMOST_ERPIR = "4";//即将过期
    private static final String CAN_USE = "0";//可用优惠券
    private Context context;
    private LayoutInflater inflater;
    private List<HashMap<String, Object>> list;
    private String ticketId = ""; //选择卡卷ID
    /**
     * Selection state per ticket_id string; the click handler leaves at most one entry true.
     */
    private HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>();

    public UseCouponsAdapter(Context context, List<HashMap<String, Object>> list1) {
        this.context = context;
        this.list = list1;
        inflater = LayoutInflater.from(context);
    }

    public UseCouponsAdapter(Context context, List<HashMap<String, Object>> list1, String ticketId) {
        this.context = context;
        this.list = list1;
        inflater = LayoutInflater.from(context);
        this.ticketId = ticketId;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list view asks for no items or row views.
        return (list != null && !list.isEmpty()) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (list != null && !list.isEmpty()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (list != null && !list.isEmpty()) ? position : 0;
    }

    /**
     * Holds the row's child views; setTag stores it with the row, so a recycled convertView skips
     * the findViewById lookups.
     */
    class ViewHolder {
        View quan_back;
        TextView quan_from;
        TextView symbol;
        TextView tvCount;
        TextView tvDesc;
        TextView tvRemark;
        ImageView ivIcon;
        TextView tvDate;
        String flag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_use_coupons, null);
            holder.quan_back = convertView.findViewById(R.id.quan_back);
            holder.tvCount = (TextView) convertView.findViewById(R.id.count);
            holder.tvDate = (TextView) convertView.findViewById(R.id.validity);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.symbol = (TextView) convertView.findViewById(R.id.symbol);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
            holder.quan_from = (TextView) convertView.findViewById(R.id.quan_from);
            // flag is read only when a row is first inflated, from the coupon at that position.
            if (list.get(position).get("zt") != null) {
                holder.flag = list.get(position).get("zt").toString();
            }
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final HashMap<String, Object> ticketMap = list.get(position);
        // The background is picked by exact String match on "zt"; a value outside the four codes
        // sets no background here.
        if (CAN_USE.equals(ticketMap.get("zt"))) {
            holder.quan_back.setBackgroundResource(R.drawable.quan_bg_normal);
        } else if (ERPIR.equals(ticketMap.get("zt"))) {
            holder.quan_back.setBackgroundResource(R.drawable.quan_bg_expir);
        } else if (AMOST_ERPIR.equals(ticketMap.get("zt"))) {
            holder.quan_back.setBackgroundResource(R.drawable.quan_bg_amost_expir);
        } else if (USED.equals(ticketMap.get("zt"))) {
            holder.quan_back.setBackgroundResource(R.drawable.quan_bg_used);
        }
        // Here "zt" goes through String.valueOf, so a missing key becomes "null" and takes the
        // grey branch; only codes 0 and 4 get the green amount and black date.
        if (!CAN_USE.equals(String.valueOf(ticketMap.get("zt"))) && !AMOST_ERPIR.equals(String.valueOf(ticketMap.get("zt")))) {
            holder.tvCount.setTextColor(context.getResources().getColor(R.color.gray_b));
            holder.symbol.setTextColor(context.getResources().getColor(R.color.gray_b));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray_b));
            holder.quan_from.setTextColor(context.getResources().getColor(R.color.gray_b));
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_9));
            holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_9));
        } else {
            holder.tvCount.setTextColor(context.getResources().getColor(R.color.main_green_text));
            holder.symbol.setTextColor(context.getResources().getColor(R.color.main_green_text));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.black));
            holder.quan_from.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_79));
            holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_79));
        }
        holder.tvCount.setText(ticketMap.get("yhqje") + "");
        holder.tvRemark.setText("抵扣券不兑现" + "," + "不找零" + "," + "过期作废");
        // A missing rangeCode leaves the description blank instead of showing the word null.
        if (ticketMap.get("rangeCode") != null)
            holder.tvDesc.setText(ticketMap.get("rangeCode") + "");
        else
            holder.tvDesc.setText("");
        // The validity line joins the two dates with a dash; lqsj A and gqsj B give 有效期：A-B.
        holder.tvDate.setText("有效期：" + ticketMap.get("lqsj") + "-" + ticketMap.get("gqsj"));
        holder.quan_from.setText(ticketMap.get("rangeCode") + "");


        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a tap acts on this position's ticketMap.
        convertView.setOnClickListener(new View.OnClickListener() {
            private String money;
            private String ticket_id; // 选择卡卷的ID

            @Override
            public void onClick(View v) {

                // Coupons whose ticket_flag is 2 or 3 ignore taps completely.
                if ("3".equals(ticketMap.get("ticket_flag")) || "2".equals(ticketMap.get("ticket_flag"))) {
                    return;
                }

                // A zls_flag of 2 blocks selection and shows a toast instead.
                if ("2".equals(ticketMap.get("zls_flag"))) {
                    UiUtils.getSingleToast(context, "使用金额超出上限");
                } else {
                    boolean select;
                    // Toggle: a ticket that is not currently true becomes selected, and one that
                    // is already true becomes deselected.
                    if (!Boolean.TRUE.equals(isSelected.get("" + ticketMap.get("ticket_id")))) {
                        select = true;
                    } else {
                        select = false;

                    }

                    // Every entry is cleared before this one is set, which keeps the choice
                    // exclusive. With A selected, tapping B leaves A false and B true; tapping B
                    // again leaves both false.
                    for (String mSelect : isSelected.keySet()) {
                        isSelected.put(mSelect, false);

                    }
                    isSelected.put("" + ticketMap.get("ticket_id"), select);

                    //更新li
                    notifyDataSetChanged();
                    // Only a new selection records the id and amount in this listener's fields and
                    // logs them.
                    if (select) {
                        ticket_id = ticketMap.get("ticket_id") + "";
                        money = ticketMap.get("yhqje").toString();
                        Alog.e("ttta", "点击id:" + ticket_id + "mon" + money);

                    }
                }
            }
        });

        return convertView;
    }
}
