/*
 * Shows nearby entries from a list of NearlyPeopleBean items. Each row layout holds two sections,
 * and userType picks one. Type "1" shows the re_user section with avatar, nickname, distance and a
 * logo image. Type "2" shows the re_shangjia section with avatar, a shortened name, distance and a
 * business-scope line. Holder views are injected through ButterKnife by the matching ViewBinding
 * class. An optional click listener receives the row's current adapter position and item view.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.bean.NearlyPeopleBean;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;

import java.util.List;

public class NearlyPeopleAdapter extends RecyclerView.Adapter<NearlyPeopleAdapter.NearlyPeopleHolder> {

    private Context context;
    /**
     * Kept by reference; the adapter reads it on every bind and count.
     */
    private List<NearlyPeopleBean.NearlyPeopleList> list;

    public interface OnItemClcik{
        void OnItenClickLIstener(int position,View view);
    }
    /**
     * Null until setOnItemClcik is called. Only rows bound after it is set get a click handler.
     */
    private OnItemClcik onItemClcik;

    public void setOnItemClcik(OnItemClcik onItemClcik) {
        this.onItemClcik = onItemClcik;
    }

    public NearlyPeopleAdapter(List<NearlyPeopleBean.NearlyPeopleList> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public NearlyPeopleAdapter.NearlyPeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nearlypeopleadapter, parent, false);
        return new NearlyPeopleHolder(view);
    }

    @Override
    public void onBindViewHolder(NearlyPeopleAdapter.NearlyPeopleHolder holder, int position) {
        // All six fields are read up front, although the re_user branch uses cxFile and the
        // re_shangjia branch uses jyfw.
        String userType = list.get(position).getUserType();
        String hdpurl = list.get(position).getHdpurl();
        String nickName = list.get(position).getNickName();
        String distanceStr = list.get(position).getDistanceStr();
        String jyfw = list.get(position).getJyfw();
        String cxFile = list.get(position).getCxFile();
        // A switch on a String throws NullPointerException when userType is null. Any value other
        // than "1" or "2" matches no case, so the row keeps whatever visibility and content it was
        // inflated or recycled with.
        switch (userType) {
            case "1":
                // Both sections get their visibility set explicitly in each case, because a
                // recycled row may come from the other type.
                holder.re_user.setVisibility(View.VISIBLE);
                holder.re_shangjia.setVisibility(View.GONE);
                HeadPhotoUtil.loadPhoto(hdpurl, context, holder.user_image);
                holder.user_name.setText(nickName);
                holder.user_distance.setText(distanceStr);
                // The logo address is the file server base with cxFile appended; for example,
                // cxFile "a/b.png" becomes base plus "a/b.png".
                Glide.with(context).load("http://files.example:8888/" + cxFile).into(holder.iv_logo);
                break;
            case "2":
                holder.re_user.setVisibility(View.GONE);
                holder.re_shangjia.setVisibility(View.VISIBLE);
                HeadPhotoUtil.loadPhoto(hdpurl, context, holder.sj_image);
                // Names longer than 12 chars are cut to their first 12 plus "...". A 15-char name
                // shows 12 chars and the dots; a name of exactly 12 is shown whole. Length is
                // counted in UTF-16 chars.
                if (nickName.length() > 12) {
                    holder.sj_name.setText(nickName.substring(0, 12) + "...");
                } else {
                    holder.sj_name.setText(nickName);
                }
                holder.sj_distance.setText(distanceStr);
                // The business scope is shown after a fixed label and a full-width colon.
                holder.sj_fanwei.setText("经营范围： " + jyfw);
                break;
        }
        if (onItemClcik!= null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, so it reflects later
                    // changes to the list.
                    onItemClcik.OnItenClickLIstener(holder.getAdapterPosition(),holder.itemView);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The fields stay package-private because ButterKnife.bind assigns them from the ViewBinding
     * class in the same package.
     */
    public class NearlyPeopleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.re_user)
        RelativeLayout re_user;
        @BindView(R.id.user_image)
        CircleImageView user_image;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.user_distance)
        TextView user_distance;
        @BindView(R.id.re_shangjia)
        RelativeLayout re_shangjia;
        @BindView(R.id.sj_image)
        CircleImageView sj_image;
        @BindView(R.id.sj_distance)
        TextView sj_distance;
        @BindView(R.id.sj_name)
        TextView sj_name;
        @BindView(R.id.sj_fanwei)
        TextView sj_fanwei;
        @BindView(R.id.iv_logo)
        ImageView iv_logo;

        public NearlyPeopleHolder(View itemView) {
            super(itemView);
            // Binding must happen here, before any onBindViewHolder call reads these fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
