/*
 * Binds a list of article maps to RecyclerView rows through the BaseRecyclerAdapter hooks. Each
 * map supplies a title under "ztbt", a creation time under "cjsj" and a nested "postCount" map
 * with the image path ("xct") and the read, like and comment counts. Picasso loads each image from
 * a fixed base plus that path, with placeholder and error drawables. Taps are reported through a
 * listener that each holder copies when it is created, so setOnItemClickListener must be called
 * before rows are created.
 */
package com.eltalia.Ui.community.xxzj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.eltalia.R;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息之家
 */
public class XXZJHomeAdapter extends BaseRecyclerAdapter {
    //公用属性
    private Context context;
    /**
     * The list is held by reference, and the row count is read from it on each call. Callers can
     * change it and then notify the adapter.
     */
    private ArrayList<HashMap<String, Object>> xRecyclerViewList;

    //中间点击监听器
    private MyRCVItemClickListener mItemListener;

    public XXZJHomeAdapter(Context context, ArrayList<HashMap<String, Object>> xRecyclerViewList) {
        this.context = context;
        this.xRecyclerViewList = xRecyclerViewList;
    }

    /**
     * 信息之家
     */
    private class  XXZJHomeVh extends RecyclerView.ViewHolder implements View.OnClickListener {
        //声明中间点击监听变量
        private MyRCVItemClickListener mListener;
        //声明中间控件
        private final TextView tvTitle;
        private final ImageView ivImg;//图片
        private final TextView tvDate;//时间
        private final TextView tvRead;//阅读
        private final TextView tvGood;//点赞
        private final TextView tvReply;//评论
        /**
         * The listener is fixed at construction; a later setOnItemClickListener does not reach
         * this holder.
         */
        public XXZJHomeVh(View itemView, MyRCVItemClickListener listener) {
            super(itemView);
            //控件实例化
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvDate = (TextView) itemView.findViewById(R.id.tv_dates);
            tvRead = (TextView) itemView.findViewById(R.id.tv_kan);
            tvGood = (TextView) itemView.findViewById(R.id.tv_zan);
            tvReply = (TextView) itemView.findViewById(R.id.tv_ping);

            mListener=listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row at position 5 is reported as 2.
            if(mListener!=null){
                //回调的位置为条目位置减去3
                mListener.onItemClick(v,getPosition()-3);
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing the parent with attachToRoot false sizes the row for the RecyclerView without
        // adding it yet.
        return new XXZJHomeVh(LayoutInflater.from(context).inflate(R.layout.item_xxs_home, parent, false),mItemListener);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        final XXZJHomeVh xxzjHomeVh= (XXZJHomeVh) viewHolder;
        // Every row needs a "postCount" map, because its values feed the image and all three
        // counts.
        HashMap<String, String> back = (HashMap<String, String>) xRecyclerViewList.get(position).get("postCount");
        //List条目中文章标题
        xxzjHomeVh.tvTitle.setText((String) xRecyclerViewList.get(position).get("ztbt"));
        // Each bind adds a fresh pre-draw listener, so recycled rows recompute the height for
        // their current width.
        xxzjHomeVh.ivImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes this run once per bind, and returning true lets the
                // draw continue.
                xxzjHomeVh.ivImg.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams lp = xxzjHomeVh.ivImg.getLayoutParams();
                // For a 720px width, with dip2Px(24) giving 72 and dip2Px(20) giving 60, the
                // height is (720 - 72) / 2 - 60 = 264.
                lp.height = (xxzjHomeVh.ivImg.getWidth()-UiUtils.dip2Px(24))/2-UiUtils.dip2Px(20);
                xxzjHomeVh.ivImg.setLayoutParams(lp);
                return true;
            }
        });



        //List条目中文章图片
        Picasso.with(context).load("http://app.example:8888/" + back.get("xct"))
                .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(xxzjHomeVh.ivImg);
        //List条目中文章发布时间
        String cjsj = (String) xRecyclerViewList.get(position).get("cjsj");
        // The raw "cjsj" string is converted to display text by DateParserUtil.
        String resultTime = DateParserUtil.parser(cjsj);
        xxzjHomeVh.tvDate.setText(resultTime);
        //List条目中文章阅读数量
        String.valueOf(back.get("llsl"));
        // String.valueOf turns a missing count into the text "null" and does not throw.
        xxzjHomeVh.tvRead.setText(String.valueOf(back.get("llsl")));

        //List条目中文章点赞数量
        xxzjHomeVh.tvGood.setText(String.valueOf(back.get("dzsl")));
        //List条目中文章评论数量
        xxzjHomeVh.tvReply.setText(String.valueOf(back.get("plsl")));
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return xRecyclerViewList == null ? 0 : xRecyclerViewList.size();
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(MyRCVItemClickListener listener) {
        mItemListener = listener;

    }
}
