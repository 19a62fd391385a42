/*
 * List adapter that shows each map's "content" value in one item_for_work row and styles rows two
 * independent ways. The row at the position held in xianshiRight's first element gets a green
 * background and text, and every other row gets gray. Separately, setChooseItem marks one row
 * activated and setDefaultChoose clears it, with getView reapplying the choice on every bind.
 * Every inflated row is also kept in list so setDefaultChoose can reset each one directly.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问题分类
 */
public class DuoXuanOnlineCustomerServiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> beans;
    public int now = 0;
    /**
     * Holds every row view this adapter has inflated, in creation order; recycled views are not
     * added again, so each view appears once.
     */
    ArrayList list = new ArrayList();
    private boolean isFlag = true;
    /**
     * Only the first element is read: it is the position drawn green. A null or empty list draws
     * every row gray.
     */
    private ArrayList<Integer> xianshiRight;
    /**
     * Position of the activated row; -1 means no row is activated.
     */
    private int chosenPosition = -1;


    public DuoXuanOnlineCustomerServiceAdapter(Context context, List<HashMap<String, Object>> beans, ArrayList<Integer> xianshiRight) {
        this.mContext = context;
        this.beans = beans;
        this.xianshiRight = xianshiRight;

    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext).inflate(R.layout.item_for_work, null));
            list.add(convertView);

            holder = new ViewHolder();
            holder.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled view never keeps the activated state of the row it
        // showed before.
        convertView.setActivated(position == chosenPosition);
        if (beans != null && !beans.isEmpty()) {
            HashMap<String, Object> bean = beans.get(position);
            if (xianshiRight != null && !xianshiRight.isEmpty()) {
                // Unboxes the Integer and compares its value; for example, with xianshiRight =
                // [2], only row 2 gets the green style and rows 0, 1, 3 and so on get gray.
                if (xianshiRight.get(0) == position) {
                    holder.tv_work.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_green));
                    holder.tv_work.setTextColor(mContext.getResources().getColor(R.color.green_head));
                    // A missing or empty "content" shows blank text rather than "null"; any other
                    // value is shown through its string form.
                    if (bean.get("content") != null && !bean.get("content").toString().isEmpty()) {
                        holder.tv_work.setText(beans.get(position).get("content") + "");
                    } else {
                        holder.tv_work.setText("");
                    }
                } else {
                    holder.tv_work.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_unpressed));
                    holder.tv_work.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                    if (bean.get("content") != null && !bean.get("content").toString().isEmpty()) {
                        holder.tv_work.setText(beans.get(position).get("content") + "");
                    } else {
                        holder.tv_work.setText("");
                    }
                }
            } else {
                holder.tv_work.setBackground(mContext.getResources().getDrawable(R.drawable.bg_drawerview_button_unpressed));
                holder.tv_work.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                if (bean.get("content") != null && !bean.get("content").toString().isEmpty()) {
                    holder.tv_work.setText(beans.get(position).get("content") + "");
                } else {
                    holder.tv_work.setText("");
                }
            }

        } else {
            // When beans is null or empty getCount returns 0, so this branch only runs if beans
            // empties after the list has already asked for rows.
            holder.tv_work.setText("");
        }

        return convertView;
    }

    /**
     * Resets chosenPosition and deactivates each view in list; notifyDataSetChanged sits inside
     * the loop, so it runs once per inflated view and not at all when no view has been inflated
     * yet.
     */
    public void setDefaultChoose() {
        // 初始化单选按钮
        chosenPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            ((View) list.get(i)).setActivated(false);
            notifyDataSetChanged();//这句代码一定要加
        }
    }

    /**
     * Only one row can be activated at a time; notifyDataSetChanged rebinds the rows so getView
     * can move the activated state to the new position.
     */
    public void setChooseItem(int position) {
        //点击更新单选按钮样式
        chosenPosition = position;
        notifyDataSetChanged();//这句代码一定要加
    }

    class ViewHolder {
        public TextView tv_work;

    }

}
