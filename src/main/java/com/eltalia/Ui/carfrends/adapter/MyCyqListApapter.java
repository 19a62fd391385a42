/*
 * Shows a user's Cyq posts in a ListView using the item layout id given to the constructor, and
 * opens CyqCommentActivity when a row is tapped. getView keeps child views in a ViewCache stored
 * as the row's tag. It binds date, text, address, reply count and thumbnail, alternates row
 * styling through setStyle, and puts the photo URL and the Cyq into view tags for onClick. A row
 * tap writes a one-based index into the hosting MyCyqActivity before starting the comment screen,
 * so the context must be that activity. onClick dispatches by view id: the thumbnail opens
 * ImageDialogActivity and btn_right opens the comment screen.
 */
package com.eltalia.ui.carfrends.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.ui.carfrends.CyqCommentActivity;
import com.eltalia.ui.carfrends.MyCyqActivity;
import com.eltalia.ui.common.ImageDialogActivity;
import com.eltalia.util.DateFormatUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;

import java.util.List;

public class MyCyqListApapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Held by reference and not null-checked; getCount reads its size directly.
	 */
	private List<Cyq> list;
    private LayoutInflater layoutInflater;
    
    private int itemId;
    private SmileyParser parser;
    
    private Context context;
    
    public MyCyqListApapter(List<Cyq> list,Context context,int itemId,ListView listView){
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.itemId = itemId;
        this.context = context;
        
        this.parser = new SmileyParser(context);
     }

	public int getCount() {
		return list.size();
	}

	public Object getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int index) {
        return index;
     }
	
	/**
	 * Holds the row's child views so a recycled row skips the findViewById lookups; stored as the
	 * row view's tag.
	 */
	class ViewCache{
		TextView tvDate;
		TextView tvContent;
		TextView tvAddr;
		TextView tvCommentCount;
		ImageView imgComment;
		ImageView imgWeizhang;
		ImageView imgAddr;
		View btnRight;
		TextView tvCommTip;
	 }

	public View getView(int position,  View contentView, ViewGroup parent) {
		final Cyq cyq = list.get(position);
		ViewCache viewCache = null;
		if(contentView==null){
			// The tip label is chosen only here, at inflation, from this row's cyqtype: swz gives
			// 吐槽, slk gives 围观, anything else 回答; a recycled row keeps the label it was built
			// with. cyqtype must be non-null for the equals calls.
			String cyqType = cyq.cyqtype;
			viewCache = new ViewCache();
			contentView = layoutInflater.inflate(itemId, null);
			viewCache.tvDate=((TextView) contentView.findViewById(R.id.tv_date));
			viewCache.tvContent=((TextView) contentView.findViewById(R.id.tv_content));
			viewCache.tvAddr=((TextView) contentView.findViewById(R.id.tv_addr));
			viewCache.tvCommentCount=((TextView) contentView.findViewById(R.id.comment_num));
			viewCache.imgComment=((ImageView) contentView.findViewById(R.id.img_comment));
			viewCache.imgWeizhang=((ImageView) contentView.findViewById(R.id.img_weizhang));
			viewCache.imgAddr=((ImageView) contentView.findViewById(R.id.img_addr));
			viewCache.btnRight = contentView.findViewById(R.id.btn_right);
			viewCache.tvCommTip=((TextView) contentView.findViewById(R.id.text_show_violation_comment));
			if(cyqType.equals("swz")){
				viewCache.tvCommTip.setText("吐槽");
			}else if(cyqType.equals("slk")){
				viewCache.tvCommTip.setText("围观");
			}else{
				viewCache.tvCommTip.setText("回答");
			}
			contentView.setTag(viewCache);
		}else{
			// Reuses the cache set at inflation, so a view passed in must have been built by this
			// adapter.
			viewCache = (ViewCache) contentView.getTag();
		}

		// Only a non-null, non-empty thumbnail URL is loaded; otherwise the image is hidden so a
		// recycled row does not show an old picture.
		if(cyq.thumbnailurl!=null&&!"".equals(cyq.thumbnailurl)){
			ImageUtil.loadBitmapBySize(context, cyq.thumbnailurl, viewCache.imgWeizhang,0);
			viewCache.imgWeizhang.setVisibility(View.VISIBLE);
		}else{
			viewCache.imgWeizhang.setVisibility(View.GONE);
		}
		setStyle(position, contentView);
		viewCache.tvDate.setText(DateFormatUtil.format(cyq.adddate));
		viewCache.tvContent.setText(parser.replace(cyq.text));
		viewCache.tvAddr.setText(cyq.wfdz);
		viewCache.tvCommentCount.setText(String.valueOf(cyq.replycount));
		// The tags carry what onClick needs: the full photo URL for the thumbnail and the whole
		// Cyq for btn_right.
		viewCache.imgWeizhang.setTag(cyq.photourl);
		viewCache.btnRight.setTag(cyq);
		// The address text and its icon are shown or hidden together, based on whether wfdz is
		// empty.
		if(cyq.wfdz!=null&&!"".equals(cyq.wfdz)){
			viewCache.tvAddr.setVisibility(View.VISIBLE);
			viewCache.imgAddr.setVisibility(View.VISIBLE);
		}else{
			viewCache.tvAddr.setVisibility(View.GONE);
			viewCache.imgAddr.setVisibility(View.GONE);
		}
		
		// One-based: position 0 stores 1 in MyCyqActivity.currentIndex.
		final int currentIndex = position+1;
		// Routes thumbnail taps to this adapter's onClick, which reads the photourl tag.
		contentView.findViewById(R.id.img_weizhang).setOnClickListener(this);
		// A new listener is set on every bind so it captures this row's cyq and index, not those
		// of the item the recycled view showed before.
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                //设置点击当前项的全局变量currentIndex  
                ((MyCyqActivity)context).currentIndex = currentIndex;  
                //跳转到评论界面
                Intent intent=new Intent(context,CyqCommentActivity.class);
                intent.putExtra("cyqsno", cyq.cyqsno);
                intent.putExtra("replycount", cyq.replycount);
                intent.putExtra("username", cyq.username);
                intent.putExtra("cyqType", cyq.cyqtype);
                intent.putExtra("tag", "吐槽");
            	context.startActivity(intent);
			}
		});
		
		return contentView;
	}

	private void setStyle(int currPosition,View contentView){
		int bgColor = 0;
		ImageView imgDian = (ImageView)contentView.findViewById(R.id.img_dian);
		// Even positions get opaque white and point_normal, odd ones fully transparent white and
		// point_active, so rows 0 and 1 differ and row 2 matches row 0.
		if(currPosition%2==0){
			bgColor=Color.parseColor("#FFFFFFFF");
			imgDian.setImageResource(R.drawable.point_normal);
		}else{
			bgColor=Color.parseColor("#00FFFFFF");
			imgDian.setImageResource(R.drawable.point_active);
		}
		contentView.setBackgroundColor(bgColor);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_weizhang:
			 Intent imgIntent = new Intent(context, ImageDialogActivity.class);
	         // The tag is the photourl set during binding; toString needs it to be non-null.
	         imgIntent.putExtra("url",v.getTag().toString()); 
	         context.startActivity(imgIntent);
			break;

		case R.id.btn_right:
            // The tag is the Cyq stored during binding; the extras match those sent by a row tap.
            Cyq cyq = (Cyq)v.getTag();
            //跳转到评论界面
            Intent intent=new Intent(context,CyqCommentActivity.class);
            intent.putExtra("cyqsno", cyq.cyqsno);
            intent.putExtra("replycount", cyq.replycount);
            intent.putExtra("username", cyq.username);
            intent.putExtra("cyqType", cyq.cyqtype);
            intent.putExtra("tag", "吐槽");
        	context.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
