/*
 * Renders ChannelBean items as title rows or channel tiles, chosen by each item's isTitle flag.
 * The view type picks the layout and decides which views the holder constructor looks up, and
 * bindHolder looks the type up again by position. Tiles are sized as squares from the screen
 * width, load their image with Picasso and show a whole-number play count.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifyDetailAdapter extends RvAdapter<ChannelBean> {

    public ClassifyDetailAdapter(Context context, List<ChannelBean> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_title : R.layout.item_classify_detail;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row and 1 is a channel tile; the layout choice, the holder constructor
        // and bindHolder all switch on these two values.
        return list.get(position).isTitle ? 0 : 1;
    }

    @Override
    protected RvHolder<ChannelBean> getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
    }

    public class ClassifyHolder extends RvHolder<ChannelBean> {
        TextView tvTitle;
        LinearLayout ll_all;
        ImageView iv_tupian;
        RelativeLayout rl_kongjiandaxiao;
        TextView tv_pingdaowenzi;
        TextView tv_pingdaobofangcishu;
        public ClassifyHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            // Only the chosen layout's views are looked up, so a title holder has null tile fields
            // and a tile holder has a null tvTitle; bindHolder must therefore resolve the same
            // type for the position as the holder was built with.
            switch (type) {
                case 0:
                    tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    break;

                case 1:
                    ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
                    iv_tupian= (ImageView) itemView.findViewById(R.id.iv_tupian);
                    rl_kongjiandaxiao= (RelativeLayout) itemView.findViewById(R.id.rl_kongjiandaxiao);
                    tv_pingdaowenzi= (TextView) itemView.findViewById(R.id.tv_pingdaowenzi);
                    tv_pingdaobofangcishu=(TextView) itemView.findViewById(R.id.tv_pingdaobofangcishu);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void bindHolder(ChannelBean sortBean, int position) {
            int viewType = ClassifyDetailAdapter.this.getItemViewType(position);
            switch (viewType) {
                case 0:
                    tvTitle.setText(sortBean.getTitleName());
                    break;

                case 1:
                    WindowManager wm = (WindowManager) mContext
                            .getSystemService(Context.WINDOW_SERVICE);

                    // The tile is made square from half of the screen width left after subtracting
                    // dip2Px(100) and dip2Px(22); for a 1080 px screen where those calls return
                    // 300 and 66, that gives (1080 - 300 - 66) / 2 = 357 px for both width and
                    // height.
                    int width = wm.getDefaultDisplay().getWidth();
                    //找到 布局对象，拿到 布局属性
                    ViewGroup.LayoutParams params=rl_kongjiandaxiao.getLayoutParams();
                    //修改属性
                     int tupianwidth=(width- UiUtils.dip2Px(100)-UiUtils.dip2Px(22))/2;
                    params.width=tupianwidth;
                    params.height=tupianwidth;
                    //设置属性
                    rl_kongjiandaxiao.setLayoutParams(params);

                    Picasso.with(mContext)
                            .load("http://media.example:8888/"+sortBean.getXltp()).placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai).into(iv_tupian);
                     tv_pingdaowenzi.setText(sortBean.getName());
                     tv_pingdaowenzi.setTextColor(mContext.getResources().getColor(R.color.white));
                     String bfsl = sortBean.getBfsl();
                    // A null count or the literal "{}" shows 0; otherwise the string is parsed as
                    // a double and truncated toward zero, so "12.7" shows 12, and a non-numeric
                    // string makes Double.parseDouble throw NumberFormatException.
                    if(bfsl!=null&&!"{}".equals(bfsl)){
                        double v = Double.parseDouble(bfsl);
                        int i = (int) v;
                        tv_pingdaobofangcishu.setText(i+"");
                    }else{
                        tv_pingdaobofangcishu.setText(0+"");
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
