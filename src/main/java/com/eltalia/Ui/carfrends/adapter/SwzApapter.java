/*
 * Binds one search-result row. The title is always set. The body text view is shown only when the
 * text is non-empty. The image view is shown only when a photo path exists, and ImageLoader then
 * fetches the base prefix plus that path. Child views come from ViewHolder's per-row cache, so a
 * recycled row skips findViewById.
 */
package com.eltalia.ui.carfrends.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;
import com.eltalia.logic.bean.carfrends.CyqSearch.SwzListEntity;
import com.eltalia.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果里"说为知"的条目：标题、正文（为空时隐藏）和图片（没有时隐藏）。
 */
public class SwzApapter extends ListRowAdapter<SwzListEntity> {

	public SwzApapter(List<SwzListEntity> list) {
		super(list, R.layout.item_cyq_swz);
	}

	@Override
	protected void bind(View convertView, SwzListEntity entity) {
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_text = ViewHolder.get(convertView, R.id.tv_text);
		ImageView iv = ViewHolder.get(convertView, R.id.iv);
		tv_title.setText(entity.getTitle());//标题
		// Visibility is set in both branches because rows are recycled: a row hidden for one entry
		// must be shown again for the next.
		if (TextUtils.isEmpty(entity.getText())) {
			tv_text.setVisibility(View.GONE);
		} else {
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setText(entity.getText());
		}
		// Only null hides the image; an empty path is still appended to the prefix and loaded.
		if (entity.getPhotourl() == null) {// 无图片
			iv.setVisibility(View.GONE);
		} else {// 有图片
			iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(Constants.TOUXIANG_BASEURL + entity.getPhotourl(), iv);
		}
	}
}
