/*
 * Lays out a grid of drawable images, each loaded into a circular image with Picasso, each with a
 * checkbox. A single selected index decides which checkbox is ticked. A tap on a checkbox is
 * passed to the listener with that cell's position, and the caller updates the selection through
 * changeState, which redraws every cell.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

public class UpdateHeadAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first image shows as ticked until changeState is called; -1 ticks none.
     */
    private int selectPosition;//选中的条目的索引
    private MyGridViewItemClickListener listener;
    private int[]imgs;
    public UpdateHeadAdapter(Context context, int[] imgs) {
        this.context = context;
        this.imgs = imgs;
    }
    public void setMyGridViewItemClickListener(MyGridViewItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return imgs==null?0:imgs.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the drawable resource id at that index, boxed as an Integer.
        return imgs==null?null:imgs[i];
    }

    @Override
    public long getItemId(int i) {
        return imgs==null?0:i;
    }

    /**
     * Reuses a view's holder through its tag when one is passed in; otherwise it inflates a new
     * cell and stores its holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        HeadVH holder = null;
        if (convertView==null) {
            convertView=View.inflate(context,R.layout.item_update_head,null);
            holder=new HeadVH();
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.circleImageView);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_update_head);
            convertView.setTag(holder);
        }else{
            holder= (HeadVH) convertView.getTag();
        }
        // Set again on every call because a reused view may now stand for another position. The
        // listener must be set before a checkbox is tapped.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
        // Every cell is set explicitly, since a reused view may still carry the tick from another
        // position.
        if (selectPosition==-1) {
            holder.checkBox.setChecked(false);
        }else if(selectPosition==position){
            //让指定条目中的checkbox处于勾选状态
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // Each entry in imgs is used as a drawable resource id.
        Picasso.with(context)
                .load(imgs[position])
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(holder.circleImageView);
        return convertView;
    }

    //适配器提供改变条目的状态
    public void changeState(int pos){
        // Takes the new index and then refreshes the whole grid so that only that cell stays
        // ticked.
        selectPosition=pos;
        notifyDataSetChanged();
    }
    /**
     * Cached in each cell's tag so that reused views skip the view lookups.
     */
    private class HeadVH {
        private CircleImageView circleImageView;
        private CheckBox checkBox;
    }
}
