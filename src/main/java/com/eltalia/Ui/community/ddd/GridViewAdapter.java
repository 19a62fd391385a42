/*
 * Fills a grid of at most six image cells from path strings. Each cell is a square a third of the
 * screen width minus 36 dp wide, and Picasso loads it from a fixed base address plus the path,
 * with loading and failure drawables.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private String[] strings;

    public GridViewAdapter(Context context, String[] strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        // For 8 strings the count is 6; later strings are never shown.
        return strings.length <= 6 ? strings.length : 6;
    }

    @Override
    public Object getItem(int i) {
        return strings[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VH vh;
        if (view == null) {
            vh = new VH();
            view = LayoutInflater.from(context).inflate(R.layout.item_ddd_gridview, null);
            vh.imageView = (ImageView) view.findViewById(R.id.iv1);
            WindowManager wm1 = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); int width1 = wm1.getDefaultDisplay().getWidth();
            int height1 = wm1.getDefaultDisplay().getHeight();
            ViewGroup.LayoutParams layoutParams = vh.imageView.getLayoutParams();
            // Sized only when a cell is first inflated, and recycled cells keep that size. At 1080
            // px width and density 3, (1080 − 108) / 3 = 324.
            final int xxx = (width1 - UiUtils.dip2Px(36))/3;
            layoutParams.width = xxx;
            layoutParams.height = xxx;
            Alog.e("图片","宽高---" + width1 + "xxx------" + xxx);
            vh.imageView.setLayoutParams(layoutParams);

            view.setTag(vh);
        } else {
            vh = (VH) view.getTag();

        }
        // Recycled cells are reloaded for their new position, with the placeholder shown until the
        // image arrives.
        Picasso
                .with(context)
                .load("http://media.example:8888/"+getItem(i))
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(vh.imageView);
        return view;
    }

    class VH {

        ImageView imageView;

    }
}
