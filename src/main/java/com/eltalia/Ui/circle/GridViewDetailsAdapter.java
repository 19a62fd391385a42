/*
 * Backs a grid of square images loaded from drawable resource ids and shows at most the first six.
 * Each newly inflated cell is sized from the display width so that three fit across a row. Cells
 * are reused through a holder stored as the view tag.
 */
package com.eltalia.Ui.circle;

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

public class GridViewDetailsAdapter extends BaseAdapter {
    private int[] strings;
    private Context context;

    public GridViewDetailsAdapter(Context context, int[] strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {

        // Ten ids give 6 and four ids give 4, so positions never exceed index 5.
        return strings.length > 6 ? 6 : strings.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns a boxed Integer; getView casts it back to int before loading.
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = null;
        // Sizing runs only when a cell is inflated; recycled cells keep the size they got then.
        if (convertView == null) {
            vh = new VH();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ddd_gridview, null );
            vh.imageView = (ImageView) convertView.findViewById(R.id.iv1);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            wm.getDefaultDisplay().getHeight();
            ViewGroup.LayoutParams layoutParams = vh.imageView.getLayoutParams();
            // Three square cells per row, minus 36dp of spacing
            int xxx = (width - UiUtils.dip2Px(36)) / 3;
            layoutParams.width = xxx;
            layoutParams.height = xxx;
            Alog.e("图片", "宽高---" + width + "xxx------" + xxx);
            vh.imageView.setLayoutParams(layoutParams);
            // The stored holder lets later calls skip findViewById and the resizing.
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }

        Picasso.with(context)
                .load((int) getItem(position))
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_faile)
                .into(vh.imageView);


        return convertView;
    }

    class VH {
        ImageView imageView;
    }
}
