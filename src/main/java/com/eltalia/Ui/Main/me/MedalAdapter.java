/*
 * RecyclerView adapter showing one image per medal map. Each image is loaded with Picasso from a
 * fixed image host plus the map's xztp value, with placeholder and error drawables. Tapping an
 * image opens MyMedalDetailActivity, passing that medal's xzid as the medalId extra.
 */
package com.eltalia.Ui.Main.me;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.community.userdata.MyMedalDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MedalAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<HashMap<String, String>> medals;

    public MedalAdapter(Context context, ArrayList<HashMap<String, String>> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medal_adapter, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;

        // getItemCount reports zero rows for a null list, so binding only runs with a non-null
        // list.
        if (medals != null) {
            Picasso.with(context).load("http://images.example:8888/" + medals.get(position).get("xztp")).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(mViewHolder.iv_medal);

        }
        // A new listener replaces the old one on each bind, so a recycled view opens the medal for
        // its current position; position is final so the anonymous class can capture it.
        mViewHolder.iv_medal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyMedalDetailActivity.class);
                intent.putExtra("medalId", medals.get(position).get("xzid"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        // Null and empty lists both yield zero rows.
        return (medals != null && !medals.isEmpty()) ? medals.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_medal;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_medal = (ImageView) itemView.findViewById(R.id.iv_medal);
        }
    }
}
