/*
 * Fills rows of the activity_jifen_lv_item layout with a credits ranking: for each
 * CreditsOnlistEntity, a rank, avatar, nickname, credit total and trend icon. The images array
 * holds drawables at fixed indexes: 0 to 2 are the medals for ranks one to three, and 3 to 5 are
 * the down, up and cp icons picked by the trend value. Avatars load through the ImageLoader passed
 * to the constructor, using the URL prefix from Constants.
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
import com.eltalia.logic.bean.carfrends.CyqJifenRank.ResultEntity.CreditsOnlistEntity;
import com.eltalia.ui.common.RoundTouxiangImageView;
import com.eltalia.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class JifenRankApapter extends BaseAdapter {

	/**
	 * Shows car_1 when the image URI is empty.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.car_1).build();

	private ImageLoader imageLoader;

	private LinkedList<CreditsOnlistEntity> credits_onlist;
	private LayoutInflater mInflater;
	private Context context;
	
	/**
	 * Order matters: getView indexes this by sort minus one and by the fixed slots 3, 4 and 5.
	 */
	private int[] images=new int[]{R.drawable.jiangpai_1_icon,R.drawable.jiangpai_2_icon,R.drawable.jiangpai_3_icon,
			R.drawable.down_icon,R.drawable.up_icon,R.drawable.cp_icon};

	public JifenRankApapter(LinkedList<CreditsOnlistEntity> credits_onlist,
			Context context, ImageLoader imageLoader) {
		this.credits_onlist = credits_onlist;
		this.context=context;
		this.imageLoader = imageLoader;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position.
		return credits_onlist != null ? credits_onlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return credits_onlist != null ? credits_onlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_jifen_lv_item,
					null);
		}
		ImageView iv_paiming = ViewHolder.get(convertView, R.id.iv_paiming);
		TextView tv_paiming = ViewHolder.get(convertView, R.id.tv_paiming);
		RoundTouxiangImageView iv_user_photo = ViewHolder.get(convertView,
				R.id.iv_user_photo);
		TextView tv_user_name = ViewHolder.get(convertView, R.id.tv_user_name);
		TextView tv_jifengshu = ViewHolder.get(convertView, R.id.tv_jifengshu);
		ImageView iv_shen_jiang = ViewHolder.get(convertView, R.id.iv_shen_jiang);
		
		CreditsOnlistEntity credits=credits_onlist.get(position);
		if (credits!=null){
			Log.i("dsh", credits.toString());
			// the top three ranks show a medal image instead of a number
			if (credits.getSort()<=3){
				// Both rank views are toggled in each branch because a recycled row may have shown
				// the other form.
				tv_paiming.setVisibility(View.GONE);
				iv_paiming.setVisibility(View.VISIBLE);
				// Sort must be at least 1 here, since the index is sort minus one: rank 2 picks
				// index 1, jiangpai_2_icon.
				iv_paiming.setBackgroundResource(images[credits.getSort()-1]);
			}
			else {
				iv_paiming.setVisibility(View.GONE);
				tv_paiming.setVisibility(View.VISIBLE);
				tv_paiming.setText(credits.getSort()+"");
			}
			// The avatar URL is the Constants prefix joined to the stored hdpurl path.
			imageLoader.displayImage(Constants.TOUXIANG_BASEURL + credits.getHdpurl(), iv_user_photo, options);
			tv_user_name.setText(credits.getNickname());
			tv_jifengshu.setText("积分 :"+credits.getCredits());
		}
		// Trend 0 shows cp_icon, 1 shows up_icon and any other value down_icon; it is set on every
		// call, so a recycled row never keeps the previous arrow.
		if (credits.getTrend()==0){
			iv_shen_jiang.setBackgroundResource(images[5]);
		}
		else if (credits.getTrend()==1){
			iv_shen_jiang.setBackgroundResource(images[4]);
		}else {
			iv_shen_jiang.setBackgroundResource(images[3]);
		}
		
		return convertView;
	}
}
