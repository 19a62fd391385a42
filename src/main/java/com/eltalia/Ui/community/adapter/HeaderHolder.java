/*
 * Caches a header row's view with id item, which findViewById also matches on itemView itself, and
 * its section title text.
 */
package com.eltalia.Ui.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    View item;
    TextView tvSection;

    public HeaderHolder(View itemView) {
        super(itemView);
        item = itemView.findViewById(R.id.item);
        tvSection = (TextView) itemView.findViewById(R.id.tv_section);
    }
}
