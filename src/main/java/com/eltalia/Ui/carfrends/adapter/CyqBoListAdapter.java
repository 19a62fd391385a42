/*
 * Renders each Cyq post as a row inflated from the layout id given to the constructor, showing its
 * thumbnail, address, date, reply and like counts, distance and traffic status. getView links each
 * row's like area to its icon, the icon to the like-count text, and that text to the Cyq, so
 * ClickImgGood can reach the post from the clicked view. A click flips the post's like state and
 * count at once and sends a like or cancel request through CarFriendLogic, whose reply arrives in
 * handler.
 */
package com.eltalia.ui.carfrends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.util.Constants;
import com.eltalia.util.DateFormatUtil;
import com.eltalia.Utils.ImageUtil;

import java.util.List;

/**
 * 车友圈页面加载的车友动态信息的adapter
 */

public class CyqBoListAdapter extends BaseAdapter implements View.OnClickListener{

    /** 动态信息的集合 */
    private List<Cyq> list;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * 加载的显示Layout
     */
    private int itemId;

    private String cyqType;

    private SharedPreferences preferences;

    /**
     * Replaced on every like click; handler parses replies with the most recent one.
     */
    private CarFriendLogic carFriendLogic;

    class ViewCache {
        // 用户头像
        ImageView imgTouxiang;
        // 用户名显示控件
        TextView tvName, text_praise;

        // 赞
        ImageView imgGood;

        // 赞数量
        TextView praise_num;

        //路况内容、距离
        TextView tvContent,uerlength;

        //位置
        TextView tvAddr,tvAddrTitle;

        //路况图标、缩略图
        ImageView img_clpp,imgAddr;

        //评论数量
        TextView tvNumber;

        //举报 评论
        TextView report, comments;
        // 评论
        ImageView imgComment;
        //违章
        ImageView imgWeizhang;
        //日期
        TextView tvDate;

        TextView tvComment;
        //荣耀模块里面
        LinearLayout glory_linearlayout;

        //评论
        View layoutComment,imglayoutView;


    }

    /**
     * The list is rendered as given, and itemId must name a layout holding every view id looked up
     * in getView.
     */
    public CyqBoListAdapter(List<Cyq> list, Context context, int itemId,String cyqType) {
        super();
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.itemId = itemId;
        this.cyqType = cyqType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cyq cyqBolist = list.get(position);
        ViewCache cache;
        if (convertView == null) {
            cache = new ViewCache();
            convertView = layoutInflater.inflate(itemId, null);
            cache.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            cache.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            cache.tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
            cache.tvAddrTitle = (TextView) convertView.findViewById(R.id.tv_addrtitle);
            cache.tvComment = (TextView) convertView
                    .findViewById(R.id.text_show_violation_comment);
            cache.imgGood = (ImageView) convertView.findViewById(R.id.img_good);
            cache.imgAddr = (ImageView) convertView.findViewById(R.id.img_addr);
            cache.img_clpp = (ImageView) convertView.findViewById(R.id.img_clpp);

            cache.tvNumber = (TextView) convertView.findViewById(R.id.comment_num);
            cache.praise_num = (TextView) convertView.findViewById(R.id.praise_num);
            cache.uerlength =(TextView) convertView.findViewById(R.id.length_user);

            cache.imglayoutView = convertView.findViewById(R.id.imgGood_layout);

            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        //根据尺寸加载图片
        ImageUtil.loadBitmapBySize(context, cyqBolist.thumbnailurl, cache.imgAddr, 4);

        //显示地址
        if (null != cyqBolist.wfdz && !"".equals(cyqBolist.wfdz)){
            String[] cityName = cyqBolist.wfdz.split(";");
            if (cityName.length == 1){
                cache.tvAddrTitle.setText(cityName[0]);
                cache.tvAddr.setText(cityName[0]);
            } else if (cityName.length == 2){
                cache.tvAddrTitle.setText(cityName[0]);
                cache.tvAddr.setText(cityName[1]);
            }
        }
        cache.tvDate.setText(DateFormatUtil.format(cyqBolist.adddate));

        //评论数量
        cache.tvNumber.setText(String.valueOf(cyqBolist.replycount));

        //点赞数量
        cache.praise_num.setText(String.valueOf(cyqBolist.agreecount));
        // A null or empty agree leaves the icon as it was; "0" shows the unliked icon, and any
        // other value shows the pressed one.
        if (null == cyqBolist.agree || cyqBolist.agree.equals("")){
        }else if (cyqBolist.agree.equals("0")){
            cache.imgGood.setImageResource(R.drawable.dz_icon);
        }else{
            cache.imgGood.setImageResource(R.drawable.icon_dz_press);
        }
        //距离
        cache.uerlength.setText("距离"+cyqBolist.dis+"公里");


        // These three tags form the chain that ClickImgGood reads back; they are reset on every
        // bind so a recycled row points at its current post.
        cache.imglayoutView.setTag(cache.imgGood);

        //把点赞数量的文本框设置成标签，以便点赞的时候方便修改数量
        cache.imgGood.setTag(cache.praise_num);

        //把当前内容设置为标签
        cache.praise_num.setTag(cyqBolist);

        // block and heavy each choose their own icon, text and color, any other non-null value is
        // shown as free flowing, and null leaves the row's previous state.
        if(null!= cyqBolist.traffic){
            if(cyqBolist.traffic.equals("block")){
                cache.img_clpp.setImageResource(R.drawable.blk_icons_zl);
                cache.tvContent.setText("行车滞留");
                cache.tvContent.setTextColor(Color.parseColor("#FF7200"));
            }else if(cyqBolist.traffic.equals("heavy")){
                cache.img_clpp.setImageResource(R.drawable.blk_icons_hm);
                cache.tvContent.setText("行车缓慢");
                cache.tvContent.setTextColor(Color.parseColor("#FFBF00"));
            }else{
                cache.img_clpp.setImageResource(R.drawable.blk_icons_ct);
                cache.tvContent.setText("行车畅通");
                cache.tvContent.setTextColor(context.getResources().getColor(R.color.green));
            }
        }

        //点赞
        cache.imglayoutView.setOnClickListener(this);
        return convertView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgGood_layout:
                ClickImgGood(v);
                break;
            default:
                break;
        }

    }

    /**
     * 点赞
     * @param v
     */
    private void ClickImgGood(View v){
        // Walks the tag chain back: like area, then icon, then count text, then the post.
        ImageView img_view=(ImageView)v.getTag();
        TextView praise_num=(TextView)img_view.getTag();

        Cyq entity =  (Cyq)praise_num.getTag();

        // Posts with a null or empty agree ignore the tap.
        if (null == entity.agree || "".equals(entity.agree)) {
        }
        else{
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // The user name stored under "username" in user_info goes on the post before it is
            // sent; it is null if none is stored.
            entity.username = preferences.getString("username", null);

            // A new logic object is created on each click. Its reply goes to handler as message
            // MSG_CYQ_GOOD.
            carFriendLogic = new CarFriendLogic(handler);
            //点赞
            if (entity.agree.equals("0")) {
                carFriendLogic.cyqGood(entity);
                entity.agree="1";
                entity.agreecount=entity.agreecount+1;
                img_view.setImageResource(R.drawable.icon_dz_press);

            } else {
                carFriendLogic.cancelCyqGood(entity);
                entity.agree="0";
                entity.agreecount=entity.agreecount-1;
                img_view.setImageResource(R.drawable.dz_icon);
            }
            praise_num.setText(entity.agreecount+"");
        }

    }



    /**
     * Built with the adapter, on the looper of the thread that creates it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Replies to like and cancel requests arrive here as message MSG_CYQ_GOOD.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HandlerMsgId.MSG_CYQ_GOOD:// 赞
                    System.out.println(msg.obj.toString());
                    // Parses with the carFriendLogic set by the last click, and msg.obj must be
                    // non-null.
                    CyqData cyqData = carFriendLogic.gson.fromJson(msg.obj.toString(),
                            CyqData.class);
                    break;
            }
        }
    };

}
