/*
 * Binds a list of row maps to RecyclerView rows that show an icon and a title. Each map supplies
 * the title under "ztbt" and may hold a nested "postCount" map whose "tzbqm" label chooses the
 * icon. Clicks on a row's header layout go through the holder to the DDDOnclickListener with the
 * row position. The listener has to be set before rows are created, because each holder copies it
 * when it is built.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDDTJAdapter_gp extends RecyclerView.Adapter {
    private Context context;
    private List<String> logoList = new ArrayList<>();

    /**
     * Held by reference, so changes the caller makes appear once the adapter is notified.
     */
    private ArrayList<HashMap<String, Object>> list;
    private DDDOnclickListener listener;

    public DDDTJAdapter_gp(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Only holders created after this call receive the listener; holders built earlier keep the
     * one they were given.
     */
    public void setOnItemClickListener(DDDOnclickListener listener) {
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops any layout params declared on the item layout's root.
        return new DDDTJVH(LayoutInflater.from(context).inflate(R.layout.item_dddtj, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DDDTJVH vh = (DDDTJVH) holder;
        // Cancels a pending load for this recycled view so an earlier row's icon cannot land here,
        // then resets it to the loading placeholder.
        Picasso.with(context).cancelRequest(vh.ivLogo);
        vh.ivLogo.setImageResource(R.drawable.img_load_loading);
        HashMap<String, Object> postCount = (HashMap<String, Object>) list.get(position).get("postCount");
        if (postCount != null && postCount.size() > 0) {
            String tzbqm = (String) postCount.get("tzbqm");
            // 根据标签名选择图标
            if (!TextUtils.isEmpty(tzbqm)){
                // An exact label match is checked first; otherwise the label's second character
                // picks the icon. A label matching none of these keeps the placeholder.
                if ("旅游攻略".equals(tzbqm)){
                    Picasso.with(context).load(R.drawable.dddheaderview_gong).into(vh.ivLogo);
                }else if (tzbqm.length() > 1 && "手".equals(tzbqm.substring(1, 2))) {
                    Picasso.with(context).load(R.drawable.dddheaderview_sui).into(vh.ivLogo);
                } else if (tzbqm.length() > 1 && "眼".equals(tzbqm.substring(1, 2))) {
                    Picasso.with(context).load(R.drawable.dddheaderview_nao).into(vh.ivLogo);
                }
            }
        }

        HashMap<String, Object> map = list.get(position);
        // A null or empty map leaves the title unchanged, so a recycled row keeps the text of the
        // row it showed before.
        if (map != null && map.size() > 0) {

            String ztbt = (String) map.get("ztbt");

            vh.tvTitle.setText(ztbt);
        }

        Alog.e("tvTitle888", vh.tvTitle.getText().toString());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    private class DDDTJVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivLogo;
        private final TextView tvTitle;
        private final LinearLayout llHead;
        private DDDOnclickListener listener;
        public DDDTJVH(View itemView, DDDOnclickListener listener) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.ddd_header_logo);
            tvTitle= (TextView) itemView.findViewById(R.id.ddd_header_title);
            llHead= (LinearLayout) itemView.findViewById(R.id.ddd_header_ll);
            this.listener=listener;
            // Only the header layout is clickable, not the whole item view.
            llHead.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (listener!=null){
                // Passes the clicked header view and the holder's current position in the list.
                listener.onClick(view,getPosition());
            }
        }
    }
}
