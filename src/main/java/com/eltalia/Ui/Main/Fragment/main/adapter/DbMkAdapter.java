/*
 * Binds a list of string-keyed maps to rows that each show a remote background image, a title and
 * a description, and sends taps to a listener set through setOnItem. The list is held by
 * reference, so a caller that changes it must notify the adapter itself; a null list counts as
 * empty.
 */
package com.eltalia.Ui.Main.Fragment.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class DbMkAdapter extends RecyclerView.Adapter<DbMkAdapter.DbMkViewHolder> {

    private Context context;
    private List<HashMap> dbmklist;
    private RecommendViewItemClickListener listener;

    /**
     * Must be called before any row can be tapped, because the click handler calls the listener
     * directly.
     */
    public void setOnItem(RecommendViewItemClickListener listener) {
        this.listener = listener;
    }

    public DbMkAdapter(Context context, List<HashMap> dbmklist) {
        this.context = context;
        this.dbmklist = dbmklist;
    }

    @NonNull
    @Override
    public DbMkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DbMkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dbmk,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final DbMkViewHolder holder, int i) {
        // The version_img value is always appended to a fixed media-host prefix, even if it is
        // already a full URL, unlike the listPic handling in the other two adapters.
        Picasso.with(context).load("http://media.example:8888/"+dbmklist.get(i).get("version_img")).into(holder.db_bg_iv);
        // Appending an empty string turns a missing key into the text null instead of throwing.
        holder.dbmk_title.setText(dbmklist.get(i).get("title")+"");
        holder.dbmk_content.setText(dbmklist.get(i).get("discribe")+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it follows later moves; the
                // listener gets that position minus one, e.g. the row at position 3 reports 2.
                listener.onItemClick(holder.itemView,holder.getAdapterPosition()-1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a NullPointerException.
        return dbmklist==null?0:dbmklist.size();
    }

    public class DbMkViewHolder extends RecyclerView.ViewHolder {


        private TextView dbmk_title, dbmk_content;
        private ImageView db_bg_iv;
        private LinearLayout dbmk_ll;
        public DbMkViewHolder(View itemView) {
            super(itemView);
            dbmk_title = itemView.findViewById(R.id.dbmk_title);
            dbmk_content = itemView.findViewById(R.id.dbmk_content);
            db_bg_iv = itemView.findViewById(R.id.db_bg_iv);
        }


    }

}
