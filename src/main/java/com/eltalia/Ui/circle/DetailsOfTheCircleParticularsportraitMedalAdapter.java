/*
 * Feeds a RecyclerView strip of round images from an array of drawable resource ids, showing at
 * most six cells. The cell count comes from the map list when that list is non-empty and from the
 * id array otherwise. Binding always loads from the id array by position through Picasso, with
 * loading and failure drawables shown meanwhile.
 */
package com.eltalia.Ui.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class DetailsOfTheCircleParticularsportraitMedalAdapter extends RecyclerView.Adapter {
    /**
     * Only its size is read here: when non-empty, it sets the item count, capped at six. Its
     * entries are never read.
     */
    private ArrayList<Map<String, Object>> bzxxList_touxiang;
    /**
     * Drawable resource ids that onBindViewHolder reads by adapter position.
     */
    private int[] strings;
    private Context mContext;

    public DetailsOfTheCircleParticularsportraitMedalAdapter(Context mContext, ArrayList<Map<String, Object>> bzxxList_touxiang) {
        this.mContext = mContext;
        this.bzxxList_touxiang = bzxxList_touxiang;
    }

    public DetailsOfTheCircleParticularsportraitMedalAdapter(Context mContext, int[] strings) {
        this.mContext = mContext;
        this.strings = strings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while still
        // getting layout params from the parent.
        return new DetailsOfTheCircleParticularsportraitMedalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_myhead_portrait, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DetailsOfTheCircleParticularsportraitMedalViewHolder mSWZportraitMedalViewHolder = (DetailsOfTheCircleParticularsportraitMedalViewHolder) holder;
        // The sixth slot shows a "more" icon instead of a medal
        if (position == 5) {
            Picasso.with(mContext)
                    .load(R.drawable.v37_more)
                    .placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai)
                    .into(mSWZportraitMedalViewHolder.civ_swz_moderator1);
        } else {
            // Positions 0 to 4 load strings[position], so every bound position below 5 must be a
            // valid index into the array, even when the count came from the list.
            Picasso.with(mContext)
                    .load(strings[position])
                    .placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai)
                    .into(mSWZportraitMedalViewHolder.civ_swz_moderator1);
        }

    }

    @Override
    public int getItemCount() {
        // Capped at six. A list of nine maps gives 6. An empty list with four ids gives 4, and an
        // empty list with eight ids gives 6. If the list is null or empty, the array must be
        // non-null.
        int a;
        if (bzxxList_touxiang == null || bzxxList_touxiang.isEmpty()) {
            if (strings.length > 5) {
                a = 6;
            } else {
                a = strings.length;
            }
        } else {
            if (bzxxList_touxiang.size() > 5) {
                a = 6;
            } else {
                a = bzxxList_touxiang.size();
            }
        }
        return a;
    }

    public class DetailsOfTheCircleParticularsportraitMedalViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_swz_moderator1;

        public DetailsOfTheCircleParticularsportraitMedalViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so binding only swaps the image.
            civ_swz_moderator1 = (CircleImageView) itemView.findViewById(R.id.civ_swz_moderator1);
        }
    }
}
