/*
 * Renders a grid of buttons from a list of maps, each labelled with its "xlxmc" value. Only the
 * first entry of xianshiRight is read; it is the position drawn with the green background and
 * text, and every other button is drawn gray. Taps on an item's ll_liushengluyin view are
 * forwarded, with the item's position, to the MyRCVItemClickListener given through
 * setOnItemClickListener. The adapter never changes the selection itself, so the owner must update
 * xianshiRight and rebind to move the highlight.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;

import java.util.ArrayList;
import java.util.Map;

public class PhonographicRightAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Must be set before holders are created, because onCreateViewHolder hands the current value
     * to each new holder and later changes don't reach existing holders.
     */
    private MyRCVItemClickListener mItemClickListener;
    /**
     * Shared with the caller; only index 0 is compared with positions.
     */
    private ArrayList<Integer> xianshiRight;
    private ArrayList<Map<String, Object>> list;

    public PhonographicRightAdapter(Context mContext, ArrayList<Map<String, Object>> list, ArrayList<Integer> xianshiRight) {
        this.mContext = mContext;
        this.list = list;
        this.xianshiRight = xianshiRight;
    }

    public void setOnItemClickListener(MyRCVItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhonographicRightAdapterHolder(LayoutInflater.from(mContext).inflate(R.layout.phonographic_right_adapter_item, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhonographicRightAdapterHolder mPhonographicRightAdapterHolder = (PhonographicRightAdapterHolder) holder;
        if (list != null && !list.isEmpty()) {
            Map<String, Object> map = list.get(position);
            // A null or empty selection means no button is highlighted, so every row takes the
            // gray style.
            if (xianshiRight != null && !xianshiRight.isEmpty()) {
                // intValue compares the boxed Integer as a number; with xianshiRight = [2],
                // position 2 is drawn green and all other positions gray.
                if (xianshiRight.get(0).intValue()==position){
                    // Each branch sets background, text color and label together, so a recycled
                    // holder never keeps the previous row's highlight.
                    mPhonographicRightAdapterHolder.rl_drawerView_jifen.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_green));
                    mPhonographicRightAdapterHolder.tv_drawerview_jifen.setTextColor(mContext.getResources().getColor(R.color.green_head));
                    // Every branch calls toString on "xlxmc", so each map in the list needs that
                    // key.
                    mPhonographicRightAdapterHolder.tv_drawerview_jifen.setText(map.get("xlxmc").toString());
                }else {
                    mPhonographicRightAdapterHolder.rl_drawerView_jifen.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_unpressed));
                    mPhonographicRightAdapterHolder.tv_drawerview_jifen.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                    mPhonographicRightAdapterHolder.tv_drawerview_jifen.setText(map.get("xlxmc").toString());
                }
            }else {
                mPhonographicRightAdapterHolder.rl_drawerView_jifen.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_unpressed));
                mPhonographicRightAdapterHolder.tv_drawerview_jifen.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                mPhonographicRightAdapterHolder.tv_drawerview_jifen.setText(map.get("xlxmc").toString());
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so onBindViewHolder is never asked for a position.
        return (list != null && !list.isEmpty()) ? list.size() : 0;
    }

    /**
     * Registers itself as the click listener of ll_liushengluyin and forwards each tap to the
     * listener it was given at construction.
     */
    class PhonographicRightAdapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        RelativeLayout rl_drawerView_jifen;
        TextView tv_drawerview_jifen;
        LinearLayout ll_liushengluyin;
        private MyRCVItemClickListener listener;
        public PhonographicRightAdapterHolder(View itemView, MyRCVItemClickListener mItemClickListener) {
            super(itemView);
            rl_drawerView_jifen = (RelativeLayout) itemView.findViewById(R.id.rl_drawerView_jifen);
            tv_drawerview_jifen = (TextView) itemView.findViewById(R.id.tv_drawerview_jifen);
            ll_liushengluyin = (LinearLayout) itemView.findViewById(R.id.ll_liushengluyin);
            // Captured once when the holder is built; a later setOnItemClickListener call does not
            // update this holder.
            listener=mItemClickListener;
            ll_liushengluyin.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getPosition is read at tap time, not at bind time, so a recycled holder reports
                // the row it currently shows; with no listener the tap is ignored.
                listener.onItemClick(v, getPosition());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onItemClick(view, getPosition());
            }
        }
    }
}
