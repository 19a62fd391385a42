/*
 * Lists category names from maps keyed by "dlxmc" and highlights a single selected row. The
 * selected index lives in checkedPosition, which every holder reads; setCheckedPosition stores it
 * and rebinds all rows, so the previously selected row loses its marker.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;
import java.util.Map;

public class SortAdapter extends RvAdapter<Map<String,String>> {

    /**
     * Starts at 0, so the first row is highlighted until setCheckedPosition is called; an index
     * outside the list highlights no row.
     */
    private int checkedPosition;
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public SortAdapter(Context context, List<Map<String, String>> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.channel_recommend_view_item;
    }

    @Override
    protected RvHolder<Map<String,String>> getHolder(View view, int viewType) {
        return new SortHolder(view, viewType, listener);
    }


    private class SortHolder extends RvHolder<Map<String,String>> {

        private TextView tvName;
        private View mView;
        private View view_qianyin;
         SortHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            mView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.text_leixing);
            view_qianyin=itemView.findViewById(R.id.view_qianyin);
        }

        @Override
        public void bindHolder(Map<String, String> string, int position) {
            tvName.setText(string.get("dlxmc"));
            if (position == checkedPosition) {
                view_qianyin.setVisibility(View.VISIBLE);
                tvName.setTextColor(mContext.getResources().getColor(R.color.main_green_text));
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the row text does not
                // shift when the selection moves.
                view_qianyin.setVisibility(View.INVISIBLE);
                tvName.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            }
        }
    }
}
