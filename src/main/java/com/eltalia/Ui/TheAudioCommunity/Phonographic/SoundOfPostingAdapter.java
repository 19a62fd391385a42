/*
 * Shows a list of ChannelBean items as two kinds of row: beans with isTitle set use the item_title
 * layout with their title name, and the rest use the channel button layout, drawn in the gray
 * style, with their name. The view type from getItemViewType decides both the layout in
 * getLayoutId and which views the holder looks up, so the switch statements here must stay in step
 * with it.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.PD.ChannelBean;
import com.eltalia.Ui.TheAudioCommunity.PD.RvAdapter;
import com.eltalia.Ui.TheAudioCommunity.PD.RvHolder;
import com.eltalia.Ui.TheAudioCommunity.PD.RvListener;

import java.util.List;

public class SoundOfPostingAdapter extends RvAdapter<ChannelBean> {
    public SoundOfPostingAdapter(Context context, List<ChannelBean> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Type 0 is a title row; any other value is a channel row.
        return viewType == 0 ? R.layout.item_title : R.layout.phonographic_right_adapter_item;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isTitle ? 0 : 1;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        // Passes viewType on so the holder looks up only the views that its layout contains.
        return new SoundOfPostingHolder(view, viewType, listener);
    }

    public class SoundOfPostingHolder extends RvHolder<ChannelBean> {
        ImageView iv_tupian;
        //标题
        TextView tvTitle;
        //右边频道样式
        RelativeLayout rl_drawerView_jifen;
        TextView tv_drawerview_jifen;
        public SoundOfPostingHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            // The views for the other type stay null, so a holder can only bind rows of the type
            // it was built for.
            switch (type) {
                case 0:
                    tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    rl_drawerView_jifen = (RelativeLayout) itemView.findViewById(R.id.rl_drawerView_jifen);
                    tv_drawerview_jifen = (TextView) itemView.findViewById(R.id.tv_drawerview_jifen);
                    break;
            }
        }

        @Override
        public void bindHolder(ChannelBean sortBean, int position) {
            // The type is worked out again from the position and must match the type this holder
            // was built with, since only that type's views were looked up.
            switch (SoundOfPostingAdapter.this.getItemViewType(position)) {
                case 0:
                    tvTitle.setText(sortBean.getTitleName());
                    break;
                case 1:
                    // Always the gray style, because this adapter keeps no selection.
                    rl_drawerView_jifen.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_unpressed));
                    tv_drawerview_jifen.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                    tv_drawerview_jifen.setText(sortBean.getName());
                    break;
            }
        }
    }
}
