/*
 * Lists MyStore entries, with an optional check box per row for choosing rows to delete. getView
 * binds two kinds of entry by ftype and restores each box from selectMap, which is keyed by row
 * position. A box click records its state in selectMap and adds or removes the entry in
 * deleteList; both are exposed through getters. setCb_is_show switches the boxes on or off, and
 * clears the position map when switching off.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.me.MyStore;
import com.eltalia.ui.carfrends.adapter.ViewHolder;
import com.eltalia.util.DateFormatUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.LogUtils;
import com.eltalia.Utils.SmileyParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyStore.CyqListEntity> list;
    private List<MyStore.CyqListEntity> deleteList;
    /**
     * One static formatter shared by all instances, used for each row's focustime.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SmileyParser parser;
    private boolean cb_is_show=false;//默认是不显示checkbox的
    /**
     * Maps a row position to the last box state the user set; positions never clicked have no
     * entry.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();
    private int width;

    public MeAdapter(Context mContext, List<MyStore.CyqListEntity> list) {
        this.mContext = mContext;
        this.list = list;
        parser = new SmileyParser(mContext);
    }

    //设置是否显示checkbox
    public void setCb_is_show(boolean cb_is_show) {
        // Turning the boxes off drops every position's state, while deleteList keeps its entries.
        if(!cb_is_show){
            if(selectMap!=null){
                selectMap.clear();
            }
        }
        this.cb_is_show = cb_is_show;
    }
    //返回选择了那些item的集合
    public Map<Integer,Boolean> getSelectMap(){
        return selectMap;
    }
    //返回要删除item的集合
    public List<MyStore.CyqListEntity> getDeleteList() {
        // Null until the first box click, because the list is created lazily in the click
        // listener.
        return deleteList;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_me_shoucang_list_item, null);
        }
        ImageView iv_tiezi_photo = ViewHolder.get(view, R.id.iv_tiezi_photo);
        ImageView iv_user_photo = ViewHolder.get(view, R.id.iv_user_photo);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_content = ViewHolder.get(view, R.id.tv_content);
        TextView tv_date = ViewHolder.get(view, R.id.tv_date);
        ImageView iv_picture = ViewHolder.get(view, R.id.iv_picture);
        final CheckBox cb_select = ViewHolder.get(view, R.id.cb_select);

        final MyStore.CyqListEntity cyqListEntity = list.get(i);

        if (cyqListEntity != null) {
            // Type "1" shows the text with a large image from photourl and hides the avatar. Type
            // "2" shows the avatar and a picture taken from the first medium, or from photourl
            // when there is none. Any other ftype leaves visibility as the reused row had it.
            if ("1".equals(cyqListEntity.ftype)) {
                iv_picture.setVisibility(View.GONE);
                iv_tiezi_photo.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(parser.replace(cyqListEntity.text));
                iv_user_photo.setVisibility(View.GONE);
                ImageUtil.loadBitmapBySize(mContext, cyqListEntity.photourl, iv_tiezi_photo, 1);
            } else if ("2".equals(cyqListEntity.ftype)) {
                iv_picture.setVisibility(View.VISIBLE);
                iv_tiezi_photo.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                iv_user_photo.setVisibility(View.VISIBLE);
                ImageUtil.loadRoundedBitmap(mContext, cyqListEntity.hdpurl, iv_user_photo, null);
                if (cyqListEntity.mediumList != null && !cyqListEntity.mediumList.isEmpty()) {
                    ImageUtil.loadBitmapBySize(mContext, cyqListEntity.mediumList.get(0).content, iv_picture, 3);
                } else {
                    ImageUtil.loadBitmapBySize(mContext, cyqListEntity.photourl, iv_picture, 3);
                }
            }

            tv_name.setText(parser.replace(cyqListEntity.nickname));
            String time = DateFormatUtil.format(cyqListEntity.focustime, format);
            tv_date.setText(time);
            //设置checkbox状态(非常重要 ---- 主要为了checkBox的初始化.)
            cb_select.setChecked(false);
            for(Map.Entry<Integer,Boolean> entry:selectMap.entrySet()){
                // getKey() unboxes to int here, so the comparison is by value.
                if(entry.getKey()==i){//如果map中存在,更改CheckBox状态
                    cb_select.setChecked(entry.getValue());
                }
            }
            //CheckBox正常显示
            cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs the box has already toggled, so this is the new
                    // state; an unchecked state is stored as false rather than removed.
                    boolean checked = cb_select.isChecked();//得到当前状态
                    LogUtils.i("item " + i + "   checked " + checked);
                    selectMap.put(i, checked);
                    if(deleteList==null){
                        deleteList = new ArrayList<>();
                    }
                    if(checked){
                        // contains and remove match by equals, so the same entry is never added
                        // twice.
                        if(!deleteList.contains(cyqListEntity)){
                            deleteList.add(cyqListEntity);
                        }
                    }else {
                        if(deleteList.contains(cyqListEntity)){
                            deleteList.remove(cyqListEntity);
                        }
                    }
                }
            });
            //根据标记确定是否显示checkbox
            if(cb_is_show){
                cb_select.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the box's space, so the row layout does not shift when the boxes
                // are toggled.
                cb_select.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }
}
