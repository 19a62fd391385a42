/*
 * Binds a list of image paths to a RecyclerView. Each row loads its image with Picasso from the
 * image host and scales it to the full screen width, keeping the aspect ratio. The activity
 * supplies and owns the list.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

/**
 * 描述：礼品详情适配器
 */
public class GiftDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> list;

    public GiftDetailAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row with no parent view.
        return new GiftVH(LayoutInflater.from(context).inflate(R.layout.item_gift_detail,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the display width on each bind; the transformation below captures it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final float width = wm.getDefaultDisplay().getWidth();
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {

                // Scales the height by the same ratio as the width. For example, a 540x300 source
                // on a 1080-wide screen gives widthScale 0.5 and a height of 600.
                double  widthScale=  (double) source.getWidth()/width;
                double  height=source.getHeight()/widthScale;

                Bitmap result = Bitmap.createScaledBitmap(source, (int)width, (int)height, false);
                // Picasso requires a transformation to recycle its source when it returns a
                // different bitmap.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso uses this key to tell transformed results apart in its cache. It is the
                // same for every screen width.
                return "scaledBitmap";
            }
        };
        GiftVH giftVH = (GiftVH) holder;
        // Image paths are relative to the host prefix.
        Picasso.with(context).load("http://img.example:8888/" + list.get(position)).transform(transformation).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(giftVH.iv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list==null?0:list.size();
    }

    private class GiftVH extends RecyclerView.ViewHolder {

        private final ImageView iv;

        public GiftVH(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
