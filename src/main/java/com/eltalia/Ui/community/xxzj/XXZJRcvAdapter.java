/*
 * Binds the recommended-topic list to rows that each show a short tag and a title, reading the
 * list the fragment passes in and later refills in place. Clicks go from each row's view holder to
 * the listener given to setOnItemClickListener, together with the row's position.
 */
package com.eltalia.Ui.community.xxzj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class XXZJRcvAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> recyclerViewList;
    //定义了监听事件的对象
    MyRCVItemClickListener mItemClickListener;


    public XXZJRcvAdapter(Context context, ArrayList<HashMap<String, Object>> recyclerViewList) {
        this.context = context;
        this.recyclerViewList = recyclerViewList;
    }

    //监听事件的set方法
    public void setOnItemClickListener(MyRCVItemClickListener listener) {
        // Each holder takes the listener when it is created, so a listener set after rows exist
        // reaches only rows created later.
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new XXZJRCVVH(LayoutInflater.from(context).inflate(R.layout.item_tj, parent, false), mItemClickListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XXZJRCVVH xxzjrcvvh = (XXZJRCVVH) holder;
        //加载数据
        HashMap<String, Object> positionMap = recyclerViewList.get(position);

        // A null or empty map leaves the row unbound, so a reused row keeps the text it showed
        // before.
        if (positionMap != null && positionMap.size() > 0) {
            //标签最多显示4个字
            String tsbt = (String) recyclerViewList.get(position).get("tsbt");
            // The tag is cut to its first four characters, e.g. "ABCDEF" shows as "ABCD"; shorter
            // tags and null are shown as they are.
            if (tsbt != null && tsbt.length() >= 4) {
                tsbt = tsbt.substring(0, 4);
            }
            xxzjrcvvh.tvBq.setText(tsbt);
            xxzjrcvvh.tvBt.setText((String) recyclerViewList.get(position).get("ztbt"));

        }

    }

    @Override
    public int getItemCount() {
        //当传进来的集合等于空的时候
        return recyclerViewList == null ? 0 : recyclerViewList.size();
    }

    private class XXZJRCVVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        //获取组件
        private final TextView tvBq;
        private final TextView tvBt;
        //得到监听
        private MyRCVItemClickListener mListener;

        public XXZJRCVVH(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            tvBq = (TextView) itemView.findViewById(R.id.tv_bq);
            tvBt = (TextView) itemView.findViewById(R.id.tv_bt);

            mListener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * getPosition gives the row's index in recyclerViewList, which the fragment uses to look
         * up the item.
         */
        @Override
        public void onClick(View v) {
            //空处理
            if (mListener != null) {
                //使用其对象调用方法 把数据传到界面
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
