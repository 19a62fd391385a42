/*
 * Binds each ShangYouQuanData entry to an inflated businessdynamics_item row: avatar, name,
 * follower label, title text, an optional nested three-column grid built from the comma-separated
 * ztnr, an optional single comment line, a relative time and two counters. A tap on the row and a
 * tap on any nested grid cell both call gotoShangyouquanDetail with the row's position. That
 * method starts ShangYouFriendDetailActivity with ids read from the same entry, so the list passed
 * to the constructor feeds both binding and navigation.
 */
package com.eltalia.lichenqi_activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.adapter.XinFriendPicsListAdapter;
import com.eltalia.bean.ShangYouQuanBean;
import com.eltalia.lichenqi_activity.ShangYouFriendDetailActivity;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.eltalia.lichenqi_activity.util.TimeShowUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessDynamicsAdapter extends RecyclerView.Adapter<BusinessDynamicsAdapter.BusinessDynamicsHolder> {
    private Context context;
    private List<ShangYouQuanBean.ShangYouQuanData> allshopDatalist;

    /**
     * The list may be null; getItemCount then reports zero rows and onBindViewHolder is never
     * reached.
     */
    public BusinessDynamicsAdapter(Context context, List<ShangYouQuanBean.ShangYouQuanData> allshopDatalist) {
        this.context = context;
        this.allshopDatalist = allshopDatalist;
    }

    @NonNull
    @Override
    public BusinessDynamicsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.businessdynamics_item, parent, false);
        return new BusinessDynamicsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessDynamicsHolder viewHolder, int position) {
        // HeadPhotoUtil falls back to a default drawable when getSjTxtp is null or empty.
        HeadPhotoUtil.loadPhoto(allshopDatalist.get(position).getSjTxtp(),context,viewHolder.circle_img);
        viewHolder.name.setText(allshopDatalist.get(position).getSjMc());
        viewHolder.care_num.setText("被" + allshopDatalist.get(position).getGzsl() + "人关注");
        String ztbt = allshopDatalist.get(position).getZtbt();
        // Text containing "[" goes through SmileyParser.replace and gets 1 px of extra line
        // spacing; any other text is set unchanged with 10 px extra spacing.
        if (ztbt.contains("[")) {
            viewHolder.content.setLineSpacing(1, 1);
            SmileyParser smileyParser = new SmileyParser(context);
            CharSequence text01 = smileyParser.replace(ztbt);
            viewHolder.content.setText(text01);
        } else {
            viewHolder.content.setLineSpacing(10, 1);
            viewHolder.content.setText(ztbt);
        }
        String ztnr = allshopDatalist.get(position).getZtnr();
        // Each comma-separated piece becomes one entry of pic_list, in order; for example "a,b"
        // gives the two entries "a" and "b".
        String[] split = ztnr.split(",");
        List<String> pic_list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {

            pic_list.add(split[i]);

        }
        // Blank or whitespace-only ztnr hides the grid. String.split drops trailing empty strings,
        // so a value made only of commas, such as ",,", gives zero pieces and is hidden by the
        // second check.
        if (TextUtils.isEmpty(ztnr.trim()))
        {
            viewHolder.recyclerView.setVisibility(View.GONE);
        }
        else {
            if (split.length==0)
            {
                viewHolder.recyclerView.setVisibility(View.GONE);
            }
            else {
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                // A new GridLayoutManager and XinFriendPicsListAdapter are made on every bind, so
                // a recycled row shows only the current entry's list.
                viewHolder.recyclerView.setHasFixedSize(true);
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                viewHolder.recyclerView.setLayoutManager(manager);
                XinFriendPicsListAdapter xinFriendPicsListAdapter = new XinFriendPicsListAdapter(context, pic_list);
                viewHolder.recyclerView.setAdapter(xinFriendPicsListAdapter);
                // The cell index pos is not used; every cell opens the same detail screen as a tap
                // on the row.
                xinFriendPicsListAdapter.setOnClick(new XinFriendPicsListAdapter.OnItemClick() {
                    @Override
                    public void OnItemClickListener(View view, int pos) {
                        gotoShangyouquanDetail(position);
                    }
                });
            }
        }
        // The comment area is hidden only when both plName and plText are null or empty; one
        // non-empty value is enough to show it.
        if (TextUtils.isEmpty(allshopDatalist.get(position).getPlName()) && TextUtils.isEmpty(allshopDatalist.get(position).getPlText()))
        {
            viewHolder.re_com.setVisibility(View.GONE);
        }
        else {
            viewHolder.re_com.setVisibility(View.VISIBLE);
            String plName = allshopDatalist.get(position).getPlName();
            String plText = allshopDatalist.get(position).getPlText();
            // The name keeps the default colour and the comment text is grey. Both values go into
            // the HTML string as escaped text.
            String str = TextUtils.htmlEncode(String.valueOf(plName)) + ":   <font color='#666666'>" + TextUtils.htmlEncode(String.valueOf(plText)) + "</font>";
            // Html.fromHtml takes a String, so smiley replacement runs on the resulting Spanned
            // afterwards, keeping the grey colour span alongside the replaced text. Spacing
            // follows the same 1 px and 10 px rule as the title.
            if (plText.contains("[")) {
                viewHolder.com_name.setLineSpacing(1, 1);
                SmileyParser smileyParser = new SmileyParser(context);

                Spanned spanned = Html.fromHtml(str);
                CharSequence text01 = smileyParser.replace(spanned);
                viewHolder.com_name.setText(text01);
            } else {
                viewHolder.com_name.setLineSpacing(10, 1);
                viewHolder.com_name.setText(Html.fromHtml(str));
            }
        }
        // getCjsj is compared with the clock at bind time, so the label is only as fresh as the
        // last bind.
        viewHolder.time.setText(TimeShowUtil.getTimeShow(allshopDatalist.get(position).getCjsj(), System.currentTimeMillis()));
        viewHolder.zan_num.setText(allshopDatalist.get(position).getDzsl());
        viewHolder.commment_num.setText(allshopDatalist.get(position).getPlsl());
        viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoShangyouquanDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allshopDatalist == null ? 0 : allshopDatalist.size();
    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated, so each bind only sets
     * values.
     */
    public class BusinessDynamicsHolder extends RecyclerView.ViewHolder {
        CircleImageView circle_img;
        TextView name;
        TextView care_num;
        TextView content;
        RecyclerView recyclerView;
        TextView time;
        TextView zan_num;
        TextView commment_num;
        TextView com_name;
        RelativeLayout re_com;
        LinearLayout ll_parent;

        public BusinessDynamicsHolder(View itemView) {
            super(itemView);

            circle_img = itemView.findViewById(R.id.circle_img);
            name = itemView.findViewById(R.id.name);
            care_num = itemView.findViewById(R.id.care_num);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            time = itemView.findViewById(R.id.time);
            zan_num = itemView.findViewById(R.id.zan_num);
            commment_num = itemView.findViewById(R.id.commment_num);
            com_name = itemView.findViewById(R.id.com_name);
            re_com = itemView.findViewById(R.id.re_com);
            ll_parent = itemView.findViewById(R.id.ll_parent);
        }
    }

    //    商友圈列表跳转详情
    private void gotoShangyouquanDetail(int position) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when the adapter was given a non-Activity
        // context. The extras ztid and userid come from the entry at position, and usertype is
        // derived by StringFormatUtil.getusertype from the whole entry.
        Intent intent = new Intent(context, ShangYouFriendDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ztid", allshopDatalist.get(position).getZtid());
        intent.putExtra("userid", allshopDatalist.get(position).getUserId());
        intent.putExtra("usertype", StringFormatUtil.getusertype(allshopDatalist.get(position)));
        context.startActivity(intent);
    }
}
