/*
 * Custom layout view that shows ad images in a ViewPager with a gray dot indicator and rotates
 * them every five seconds. setAdList builds the pages from a given list, or, when that list is
 * null or empty, posts a request whose reply comes back through JsonResponse and builds them the
 * same way. That reply shows or hides the container view passed to setAdList, so setAdList must be
 * called first. Rotation runs through ScrollTipsHandler while the view is attached to a window.
 */
package com.eltalia.Ui.Main.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.JsonInterface;
import com.eltalia.Utils.JsonUtils.JsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdView extends LinearLayout implements JsonInterface {

	private ViewPager viewPager;
	private List<Fragment> findfragment;
	private AdvertisementPagerAdapter Adapter;
	private Context context;
	private View view;
	private ImageView point;
	public AdView(Context context) {
		super(context);
	}

	private boolean toScrollTips;
	private final int scrollTips = 2;
	private final long delayMillis = 5000;
	private boolean flag=true;
	/**
	 * Inflates the layout into this view and keeps the context, which is later cast to
	 * FragmentActivity to reach its fragment manager.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.adview, this);
		viewPager=(ViewPager)findViewById(R.id.adview_vp);
		point=(ImageView)findViewById(R.id.point);
	}




	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}


	@Override
	public void JsonResponse(String msg, Object object, String code,
			String url) {
		switch (url) {
			case "/wzcx/app/cxwzgg.shtml"://请求广告消息
				if(code.equals("1")){
					ArrayList<HashMap<String, Object>> mList=(ArrayList<HashMap<String, Object>>) object;
					// An empty list hides the container; any other reply, including null, shows
					// it. Unlike setAdList, this path draws dots for any page count.
					if(mList!=null&&mList.size()==0){
						view.setVisibility(GONE);
					}else{
						view.setVisibility(VISIBLE);
					}
					findfragment=new ArrayList<>();
					Adapter = new AdvertisementPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
					if (mList != null) for (HashMap<String, Object> mmap : mList) {
						AdViewFragment findadfragment = AdViewFragment.newInstance(mmap);
						findfragment.add(findadfragment);
					}
					viewPager.setAdapter(Adapter);
					loadpoint();
					if(flag){
						flag=false;
						mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
					}
					toScrollTips = true;
				}else{
					UiUtils.getSingleToast(APP.getContext(),msg);
				}
				break;
		}
	}

	public void setAdList(ArrayList<HashMap<String, Object>> list, View view){
			this.view = view;
			// A supplied list is used as is, dots appear only for two or more pages, and the first
			// call schedules the first rotation step; a null or empty list falls back to fetching
			// the ads.
			if(list!= null&&list.size()!= 0){
					findfragment = new ArrayList<>();
					Adapter = new AdvertisementPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
					for (HashMap<String, Object> map : list) {
						AdViewFragment findadfragment = AdViewFragment.newInstance(map);
						findfragment.add(findadfragment);
					}
					viewPager.setAdapter(Adapter);

			if(list.size()>1) {
				loadpoint();
			}

					if(flag){
						flag=!flag?true:false;
						mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
					}
					toScrollTips = true;
			}else{
					Map<String,Object> map=new HashMap<>();
					map.put("ggwz", "WZCX_GG");
				new JsonUtil().PostJson(APP.getContext(), "/wzcx/app/cxwzgg.shtml", map);
			}
	}




	 /**
	  * Sets a page listener that redraws the gray dot bitmap on each selection, then draws it for
	  * page 0.
	  */
	 private void loadpoint(){
			 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			 			@Override
			 			public void onPageScrolled(int arg0, float arg1, int arg2) {

			 			}

			 			@Override
			 			public void onPageSelected(int arg0) {
			 				Bitmap localBitmap= ImageUtil.drawPointsGray(arg0, findfragment.size(),dip2px(4) , dip2px(20));
			 				point.setImageBitmap(localBitmap);
			 			}

			 			@Override
			 			public void onPageScrollStateChanged(int arg0) {

			 			}
			 		});
					Bitmap localBitmap= ImageUtil.drawPointsGray(0, findfragment.size(),dip2px(4) , dip2px(20));
					point.setImageBitmap(localBitmap);

	 }

	public int dip2px(int dip) {
	     DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	     return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
	}

	/**
	 * Restarts rotation on reattach, clearing any pending step first so only one chain runs;
	 * detaching removes it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(toScrollTips){
			mScrollTipsHandler.removeMessages(scrollTips);
			mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mScrollTipsHandler.removeMessages(scrollTips);
		super.onDetachedFromWindow();
	}


		/**
	    * 定时轮播
	    */
	@SuppressLint("HandlerLeak")
	class ScrollTipsHandler extends Handler{
	     @Override
	       public void handleMessage(android.os.Message msg) {
	           // Steps to the next page and wraps to 0 past the last; with 2 pages it alternates
	           // 0, 1, 0. It re-posts itself every 5000 ms while toScrollTips is set.
	           if(msg.what == scrollTips){
	               int currentItem = viewPager.getCurrentItem();
	               currentItem++;
	               int count = findfragment.size();
	               if(currentItem >= count){
	                   currentItem = 0;
	               }

	              if(viewPager !=null)
	            	  viewPager.setCurrentItem(currentItem);
	               if(toScrollTips)
	            	   mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
	           }
	       }
	 }
	private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();

	/**
	 * Reads findfragment live, so each rebuild replaces that list before setting the new adapter.
	 */
	class AdvertisementPagerAdapter extends FragmentPagerAdapter {

		public AdvertisementPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return findfragment.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return findfragment.get(arg0);
		}

	}


 
}
