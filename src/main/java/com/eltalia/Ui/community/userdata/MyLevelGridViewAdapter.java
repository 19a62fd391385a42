/*
 * Adapter for one page of a paged privilege grid, showing djtqList items from index
 * curIndex*pageSize up to pageSize items. getView maps each grid position to that absolute index,
 * sizes the cell to a quarter of the screen width and loads its image and name. It greys the name
 * when flag is 0 and uses black when flag is 1. The item at absolute index 2 also gets a badge
 * counting rankGiftList entries whose lqzt is 2.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用GridView--等级页面
 */
public class MyLevelGridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String,Object>> djtqList;
    /**
     * Zero-based page number; with pageSize it turns positions into absolute indexes into
     * djtqList.
     */
    private int curIndex;
    private int pageSize;
    private ArrayList<HashMap<String, Object>> rankGiftList;
    /**
     * Recomputed from zero each time the item at absolute index 2 is bound.
     */
    private int remeberCount;

    public MyLevelGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> djtqList, int curIndex, int pageSize,ArrayList<HashMap<String,Object>> rankGiftList) {
        this.context = context;
        this.djtqList = djtqList;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.rankGiftList = rankGiftList;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize, and the last page returns the remainder. Example: 10 items
        // with pageSize 8 give 8 on page 0, while page 1 checks 10 > 16, which is false, and
        // returns 10 - 8 = 2.
        return djtqList.size() > (curIndex + 1) * pageSize ? pageSize :
                djtqList.size() - curIndex * pageSize;
    }

    @Override
    public Object getItem(int i) {
        return djtqList.get(curIndex * pageSize + i);
    }

    @Override
    public long getItemId(int i) {
        // The absolute index into djtqList serves as the id.
        return curIndex * pageSize + i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Recycled cells reuse their ViewHolder from the tag, skipping inflation and findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mylevel_gridview_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.rl_kkkkk=(RelativeLayout)convertView.findViewById(R.id.rl_kkkkk);
            holder.tvNumber=(TextView)convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = holder.rl_kkkkk.getLayoutParams();
        // Each cell is a quarter of the display width, so four cells fit a row; for example, a
        // 1080-pixel screen gives 270.
        layoutParams.width = width / 4;
        holder.rl_kkkkk.setLayoutParams(layoutParams);

        int pos = position + curIndex * pageSize;

        // Hidden first on every bind, so a recycled cell that last showed item 2 does not keep its
        // count badge.
        holder.tvNumber.setVisibility(View.GONE);
        if(pos == 2){// 第3项显示lqzt为2的数量
            remeberCount = 0;



            if (rankGiftList != null && rankGiftList.size() > 0) {
                for (int i = 0; i < rankGiftList.size(); i++) {
                    // Each lqzt must be a non-null Integer, because the comparison unboxes it.
                    // Example: lqzt values 2, 1, 2 give a count of 2, and the badge shows "2".
                    if (2 == (Integer) rankGiftList.get(i).get("lqzt")) {
                        remeberCount++;
                    }
                }

                if(remeberCount > 0){
                    holder.tvNumber.setVisibility(View.VISIBLE);
                    holder.tvNumber.setText(""+remeberCount);
                }

            }
        }



        HashMap<String, Object> map = djtqList.get(pos);

        //图片地址
        String tqpic = (String) map.get("tqpic");
        //使用Picasso加载图片
        Picasso.with(context).load("http://app.example:8888/" + tqpic).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(holder.iv);

        //特权名称
        String tqmc = (String) map.get("tqmc");
        holder.tv.setText(tqmc);

        //等级特权是否满足等级文字颜色
        Integer flag = (Integer) map.get("flag");
        // flag is unboxed, so it must not be null. Values other than 0 or 1 leave the text colour
        // from the recycled view.
        if(flag == 0){//0为不满足
            holder.tv.setTextColor(context.getResources().getColor(R.color.gray_d3));
        }else if(1 == flag){//1为满足
            holder.tv.setTextColor(context.getResources().getColor(R.color.black_text));
        }


        return convertView;
    }

    /**
     * Holds one cell's child views so that recycled cells skip repeated lookups.
     */
    private class ViewHolder {
        private RelativeLayout rl_kkkkk;
        private TextView tvNumber;
        private ImageView iv;
        private TextView tv;
    }
}
