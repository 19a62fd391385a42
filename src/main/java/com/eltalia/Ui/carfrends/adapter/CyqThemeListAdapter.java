/*
 * Binds a list of CyqListEntity records into rows of the activity_xcs_list_item layout for a
 * ListView. getView inflates a row only when no recycled view is given and fetches each child by
 * id through ViewHolder.get. It then fills the new marker, title, date, read count, photo and text
 * from the entity at that position. The date is reparsed and printed through the shared
 * slash-pattern formatter, and the read count is shortened by transReadCount.
 */
package com.eltalia.ui.carfrends.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqThemeList.CyqListEntity;
import com.eltalia.Utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class CyqThemeListAdapter extends BaseAdapter {
	private LinkedList<CyqListEntity> cyqThemeList;
	private Context mContext;

	private ImageLoader mImageLoader;
	/**
	 * Static, so every instance shares it; getView prints each parsed date with it, which turns a
	 * stored dash-separated date into a slash-separated one.
	 */
	private static SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd");

	public CyqThemeListAdapter( LinkedList<CyqListEntity> cyqThemeList,Context context) {
		this.cyqThemeList=cyqThemeList;
		mContext=context;

		mImageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView does not ask getView or getItem for any
		// position.
		return cyqThemeList !=null?cyqThemeList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return cyqThemeList !=null?cyqThemeList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the record, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, and a recycled view is reused as is, so its
			// fields are overwritten below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_xcs_list_item, null);
		}

		TextView tv_xcs_item_title = ViewHolder.get(convertView,
				R.id.tv_xcs_item_title);
		ImageView iv_xcs_icon_new = ViewHolder.get(convertView,
				R.id.iv_xcs_icon_new);
		TextView tv_xcs_item_title_index1 = ViewHolder.get(convertView,
				R.id.tv_xcs_item_title_index1);
		TextView tv_xcs_item_title_index2 = ViewHolder.get(convertView,
				R.id.tv_xcs_item_title_index2);
		TextView tv_xcs_item_title_index4 = ViewHolder.get(convertView,
				R.id.tv_xcs_item_title_index4);
		ImageView iv_xcs_item_tupian = ViewHolder.get(convertView,
				R.id.iv_xcs_item_tupian);
		TextView tv_xcs_item_content = ViewHolder.get(convertView,
				R.id.tv_xcs_item_content);


		CyqListEntity cyqListEntity=cyqThemeList.get(position);
		// If anything else in binding throws, the rest of this row's fields keep what the recycled
		// view last showed.
		try {
		if (cyqListEntity!=null){

			// Visibility is set in both branches because a recycled row may still show the marker
			// from its previous item.
			if (cyqListEntity.getIsNew()==1){
				iv_xcs_icon_new.setVisibility(View.VISIBLE);
			}else {
				iv_xcs_icon_new.setVisibility(View.GONE);
			}
			tv_xcs_item_title.setText(cyqListEntity.getTitle());
			String adddate=cyqListEntity.getAdddate();
			try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			// This throws for text that does not match "yyyy-MM-dd". The catch right after it
			// shows the raw text instead, so the read count, photo and content are still set.
			Date date=sdf.parse(adddate);
			// parse reads only the leading date, so any trailing text such as a time is dropped
			// from what is shown.
			String time= format.format(date);
			tv_xcs_item_title_index2.setText(time);
			}catch (Exception e){
				tv_xcs_item_title_index2.setText(adddate);
			}

            tv_xcs_item_title_index4.setText(transReadCount(cyqListEntity.getReadcount()));

			ImageUtil.loadBitmap( cyqListEntity.getPhotourl(),iv_xcs_item_tupian);
			tv_xcs_item_content.setText(cyqListEntity.getText());

		}

		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

    /**
     * 转换阅读数
     */
    private String transReadCount(String readcount){
        // Counts of ten thousand or more become a number of 万 with one decimal: 12345 gives
        // 1.2345, formatted as 1.2, so 1.2万; 20000 gives 2.0, whose trailing .0 is cut to give 2万.
        try {
          double count=  Double.parseDouble(readcount)/10000.0;
            // Below ten thousand, and for text that is not a number, the input string is returned
            // unchanged; only NumberFormatException is caught here.
            if (count>=1){
                DecimalFormat df = new DecimalFormat("#.0");
               String numStr = df.format(count);
                Log.e("numstr",""+numStr);
                if (numStr.contains(".0")){
                    readcount=numStr.substring(0,numStr.length()-2)+"万";
                }else {
                    readcount=numStr+"万";
                }

            }


        }catch (NumberFormatException e){
        }
        return readcount;
    }

}
