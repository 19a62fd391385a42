/*
 * Feeds a RecyclerView with round avatar images built from a list of maps, and never shows more
 * than five cells. getItemCount caps the count at five. When the list holds more than four
 * entries, onBindViewHolder puts a fixed "more" drawable in the fifth cell, so seven entries show
 * four avatars plus the more icon. Each avatar is loaded by Picasso from the fixed image host plus
 * the entry's "hdpurl" value, with loading and error placeholders. A tap on an image goes to the
 * listener set through setOnItemClickListener, together with the cell position.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/*
 * 头像列表适配器，最多显示五项，第五项为“更多”
 * */

public class ContributionListOutAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HashMap<String, Object>> contributionList;
    private RecycleViewItemClickListener listener;

    public ContributionListOutAdapter(Context context, List<HashMap<String, Object>> contributionList) {
        this.context = context;
        this.contributionList = contributionList;
    }

    /*-----------------------------设置点击事件---------------------------------*/
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the RecyclerView is not used to resolve
        // the item root's layout params.
        return new ContributionListVH(LayoutInflater.from(context).inflate(R.layout.item_contribution_list, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContributionListVH contributionListVH = (ContributionListVH) holder;
        // With five or more entries, position 4 is the "more" cell even when exactly five exist.
        // Five entries therefore show four avatars and the icon, while four entries show four
        // avatars and no icon.
        if (contributionList.size() > 4) {
            if (position==4){
                Picasso.with(context)
                        .load(R.drawable.v37_more)
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(contributionListVH.circleImageView);
            }else {
                // Appending "" turns a missing "hdpurl" key into the text "null" instead of
                // throwing, so the load falls back to the error drawable.
                String hdpurl = contributionList.get(position).get("hdpurl") + "";
                Picasso.with(context)
                        .load("http://img.example:8888/" + hdpurl)
                        .placeholder(R.drawable.img_load_loading)
                        .error(R.drawable.img_load_faile)
                        .into(contributionListVH.circleImageView);
            }
        } else {
            String hdpurl = contributionList.get(position).get("hdpurl") + "";
            Picasso.with(context)
                    .load("http://img.example:8888/" + hdpurl)
                    .placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile)
                    .into(contributionListVH.circleImageView);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives 0; otherwise the count is the smaller of the size and five, e.g. 3
        // gives 3 and 12 gives 5.
        return contributionList == null ? 0 : contributionList.size() > 4 ? 5 : contributionList.size();
    }

    private class ContributionListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CircleImageView circleImageView;
        private RecycleViewItemClickListener listener;

        public ContributionListVH(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            this.listener = listener;
            circleImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The holder's position at the moment of the click, as sent to the listener.
                listener.onItemClick(v, getPosition());
            }
        }
    }
}
