/*
 * Binds the activity's list of row maps into item_illegal_epicenter_detail views. Each row shows a
 * 1-based number, the address with its first bracketed part in gray, and a count line. Each holder
 * takes the current listener when it is created and forwards taps on rl_item as an index into the
 * list.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;

import java.util.HashMap;
import java.util.List;

public class IllegalEpicenterDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the activity's list, not a copy, so changes made there show after a notify.
     */
    private List<HashMap<String, Object>> dataList;

    private RecycleViewItemClickListener listener;



    //设置监听的方法
    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        // Each holder copies the listener when onCreateViewHolder runs. This must be called before
        // holders are created, or those holders keep null and ignore taps.
        this.listener = listener;
    }


    public IllegalEpicenterDetailAdapter(Context context, List<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        return new IllegalEpicenterDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_illegal_epicenter_detail, null),listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        IllegalEpicenterDetailViewHolder viewholder = (IllegalEpicenterDetailViewHolder) holder;
        if (dataList != null && dataList.size() > 0) {
            HashMap<String, Object> map = dataList.get(position);
            // Numbering is 1-based; position 0 shows "1".
            viewholder.tv_position.setText("" + (position + 1));
            String wzxqdd = (String) map.get("wzxqdd");
            // Full-width brackets are checked first. The gray span runs from the first opening
            // bracket through the first closing bracket. For example, in "A路（B口）" indexOf gives 2
            // and 5, so setSpan(2, 6) grays "（B口）".
            if(wzxqdd.contains("（")&&wzxqdd.contains("）")){
                //先找到置灰显示的位置
                int i_ = wzxqdd.indexOf("（");
                int _i = wzxqdd.indexOf("）");
                //控制格式
                SpannableStringBuilder builder = new SpannableStringBuilder(wzxqdd);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_9));
                //因为前闭后开，所以要数后面的需要+1
                builder.setSpan(grayColorSpan,i_,_i+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewholder.tv_address.setText(builder);
            }else if(wzxqdd.contains("(")&&wzxqdd.contains(")")){
                //先找到置灰显示的位置
                int i_ = wzxqdd.indexOf("(");
                int _i = wzxqdd.indexOf(")");
                //控制格式
                SpannableStringBuilder builder = new SpannableStringBuilder(wzxqdd);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_9));
                //因为前闭后开，所以要数后面的需要+1
                builder.setSpan(grayColorSpan,i_,_i+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewholder.tv_address.setText(builder);
            }else {
                viewholder.tv_address.setText((String) map.get("wzxqdd"));
            }
            // The row's "nums" value is shown after a fixed label.
            viewholder.tv_count.setText("违章起数："+(String) map.get("nums"));
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    private class IllegalEpicenterDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private final LinearLayout rl_item;
        private final TextView tv_position, tv_address, tv_count;
        private RecycleViewItemClickListener listener;

        public IllegalEpicenterDetailViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);

            rl_item = (LinearLayout) itemView.findViewById(R.id.rl_item);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);

            this.listener = listener;
            // Only rl_item is clickable, not the whole item view.
            rl_item.setOnClickListener(this);
        }

        //实现点击事件
        @Override
        public void onClick(View view) {
            if (listener != null) {
                //列表带有头部，返回的position从1开始，所以写成-1
                listener.onItemClick(view,getPosition()-1);
            }
        }



    }
}
