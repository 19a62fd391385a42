/*
 * Supplies a ViewPager with pages that each show one drawable resource. The constructor stores the
 * requested size and then builds every page up front: each resource is decoded, scaled with
 * ImageUtil.decodeBitmapToSpecifySize and wrapped in an ImageView. The pager callbacks add and
 * remove these same prebuilt views, and the view itself serves as the page key.
 */
package com.eltalia.ui.insured.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.Utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {

	private List<View> resViews;
	private Context context;
	private int reqWidth;
	private int reqHeight;

	public ImageAdapter(Context context, int[] resIds, int reqWidth, int reqHeight) {
		this.context = context;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		initViews(resIds);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public int getCount() {
		return resViews.size();
	}

	/**
	 * Detaches the page from the pager but keeps it in resViews, so the same view is added again
	 * later.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(resViews.get(position));
	}

	/**
	 * Adds the prebuilt view for this position and returns it as the page key.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(resViews.get(position));
		return resViews.get(position);
	}

	/**
	 * Replaces the whole list and decodes every bitmap again; all bitmaps stay in memory while the
	 * adapter is held.
	 */
	public void initViews(int[] resIds) {
		resViews = new ArrayList<View>();

		Resources res = context.getResources();
		for (int i = 0; i < resIds.length; i++) {
			int resId = resIds[i];
			Bitmap resBitmap = BitmapFactory.decodeResource(res, resId);
			resBitmap = ImageUtil.decodeBitmapToSpecifySize(resBitmap, reqWidth, reqHeight);
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(resBitmap);
			imageView.setLayoutParams(new ViewPager.LayoutParams());
			resViews.add(imageView);
		}
	}
}
