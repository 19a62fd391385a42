/*
 * Shows a paged goods list with an ad pager as its header. onResume asks GoodsLogic for page 1 and
 * AdLogic for ads, and both post replies to handler. For goods, handler parses the JSON and fills
 * list, which is shared with GoodsListAdapter; for ads, it builds one AdFragment per ad for the
 * pager. Loading more increments the static pageno and clears reload, so the next page is appended
 * instead of replacing the list. ScrollTipsHandler advances the pager every five seconds, and
 * onPause stops both the adapter countdown and that auto-scroll.
 */
package com.eltalia.ui.shoppingmall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.ad.AdLogic;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.ad.data.JFAdData;
import com.eltalia.logic.bean.shoppingmall.DataAds;
import com.eltalia.logic.bean.shoppingmall.GoodsData;
import com.eltalia.logic.bean.shoppingmall.GoodsList;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.ui.common.XListView;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.Constants;
import com.eltalia.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods list with an ad pager as a list header. Goods arrive as message GOODS_LIST and ads as
 * JF_AD on the handler below.
 */
public class IntegralFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener {

	/** xListView */
	private XListView xListView;
	
	/** 加载中界面 */
	private LinearLayout progressBar;

	/**
	 * These fields are static, so every instance of this fragment shares them; pageno is the last
	 * page requested.
	 */
	private static String CONVERSE_TYPE = "";
	private static int pageno = 1;
	private static int pagesize = 10;
	private static int createTime = 0;

	public GoodsListAdapter adapter;
	private List<GoodsList> list = new ArrayList<GoodsList>();
	private List<Ads> listAd = new ArrayList<Ads>();
	private GoodsData goodsData;
	private DataAds dataAds;

	/**
	 * True makes the next goods reply replace list; loadMore sets it false to append, and the
	 * reply's finally block sets it back.
	 */
	private boolean reload;

	// 广告部分的数据
	private LinearLayout ll_indicator_panel;
	private ViewPager mViewPager;
	private FragmentPagerAdapter fpadapter;
	private ImageView pointsView;

	private int screenWidth;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constants.HandlerMsgId.GOODS_LIST) {
				if (null != msg.obj) {
					System.out
							.println("HandlerMsgId.GOODS_LIST, msg.obj = "
									+ msg.obj.toString());

					try {
						System.out.println("---: 1");
						// A null result, an empty goodslist or a parse exception all end in
						// showViewWithoutData.
						goodsData = logic.gson.fromJson(msg.obj.toString(),
								GoodsData.class);
						System.out.println("---: 2");
						if (goodsData.result == null
								|| "".equals(goodsData.result)
								|| goodsData.result.goodslist == null
								|| goodsData.result.goodslist.length <= 0) {
							// 数据为空
							showViewWithoutData();
						} else {
							System.out.println("---: 3");
							if (reload) {
								System.out.println("---: 4");
								// On a first-page load the old items are dropped before the new
								// page is copied in; on load more they are kept.
								list.clear();
								System.out.println("---: 5");
							}
							System.out.println("---: 6");
							for (GoodsList data : goodsData.result.goodslist) {
								System.out.println("---: 7");
								list.add(data);
							}
							System.out.println("---: 8");
							// list is the adapter's own list, so the change only needs notifying.
							adapter.notifyDataSetChanged();
							System.out.println("---: 9");
						}
						
					} catch (Exception e) {
						System.out.println(e);
						showViewWithoutData();

						return;
					} finally {
						// 恢复reload, also when a parse failure returns early.
						reload = true;
					}

					// An empty list leaves the view as set above; otherwise the list is shown and
					// the loading view hidden.
					if (list.size() < 1) {
						LogUtils.i("in integral fragment list'size is 0");
					} else {
						xListView.setAdapter(adapter);
						xListView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

						// Loading more is enabled only when every loaded page was full. For
						// example, 10 after the first page or 20 after a second page enables it.
						if (list.size() == pageno * pagesize) {
							

							xListView.setPullLoadEnable(true);
						} else {

							// A page shorter than pagesize, such as 7 items after page 1, turns
							// load more off and removes the footer.
							xListView.setPullLoadEnable(false);
							xListView.removeFooterView();
						}
					}
				} else {
					showViewWithoutData();
				}
			}

			if (msg.what == Constants.HandlerMsgId.JF_AD) {
				// 获取到广告，展示广告
				try{
					// A null obj or malformed JSON throws here and is only printed, leaving the
					// current ads on screen.
					JFAdData adData = adLogic.gson.fromJson(msg.obj.toString(),
							JFAdData.class);
					// Only code "1" with a non-empty ad list shows ads. Both lists are cleared
					// first, so a repeated response replaces the ads instead of adding to them.
					if (adData.code.equals("1") && adData.result != null
							&& adData.result.advertisingJFList != null
							&& !adData.result.advertisingJFList.isEmpty()) {

						listAd.clear();
						listAdFragment.clear();
						
						listAd.addAll(adData.result.advertisingJFList);
						
						
						// A single ad gets no dot image.
						if(listAd.size() > 1){
							Bitmap localBitmap = ImageUtil.drawPoints(0, listAd.size(),
									dip2px(4), dip2px(20));
							pointsView.setImageBitmap(localBitmap);
						}
						
						
						showAds();
					}
				}catch(Exception e){
					System.out.println(e);
				}
				

			}

		}
	};

	/**
	 * Field initializers run in declaration order, so handler is already assigned when it is
	 * passed here; both logic objects post their replies to it.
	 */
	private GoodsLogic logic = new GoodsLogic(this.handler);
	private AdLogic adLogic = new AdLogic(this.handler);

	private List<AdFragment> listAdFragment = new ArrayList<AdFragment>();

	/**
	 * Used for empty, failed and null replies: it shows the list with whatever the adapter holds,
	 * hides the loading view and removes the footer so load more cannot be triggered.
	 */
	private void showViewWithoutData() {
		
		xListView.setAdapter(adapter);

		xListView.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);
		xListView.removeFooterView();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_integral, container,
				false);// 关联布局
		IntegralFragment.this.pp("create view");
		reload = true;
		initView(view);
		
		// Width in pixels, used when the indicator is built in showAds; it is set in this same
		// call, before any ad reply can be handled.
		screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		return view;
	}

	private void pp(String tag) {
		System.out.println("IntegralFragment life cirlce: " + tag);
	}

	@Override
	public void onResume() {
		IntegralFragment.this.pp("resume");
		// Each resume reloads from page 1; reload is true here because each handled reply resets
		// it, so the reply replaces the list.
		pageno = 1;

		findGoods(pageno);
		findAds();

		super.onResume();
		MobclickAgent.onPageStart("integralfragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntegralFragment.this.pp("create");
	}

	@Override
	public void onStart() {
		super.onStart();
		IntegralFragment.this.pp("start");
	}

	@Override
	public void onStop() {
		super.onStop();
		IntegralFragment.this.pp("stop");

		// The thread was already stopped in onPause; clearing isStarted lets the next getView
		// start a new one.
		if (adapter != null)
			adapter.isStarted = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		IntegralFragment.this.pp("destroy");
	}

	@Override
	public void onPause() {
		IntegralFragment.this.pp("pause");
		// Removing message 2 cancels the queued auto-scroll; toScrollTips stays true, but with no
		// message queued the chain of reposts ends.
		adapter.stopCount();
		MobclickAgent.onPageEnd("integralfragment");
		mScrollTipsHandler.removeMessages(2);
		super.onPause();
	}
	
	private void initView(View view) {
		
		progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		TextView tv = (TextView) progressBar.findViewById(R.id.text);
		tv.setText("正在加载");
		
		xListView = (XListView) view.findViewById(R.id.xListView);
		
		//初始化隐藏头布局
		xListView.mHeaderView.setVisibility(View.GONE);
		xListView.setPullRefreshEnable(false);
		
		xListView.setVisibility(View.GONE);
		xListView.setXListViewListener(this);
		
		adapter = new GoodsListAdapter(list, getActivity()
				.getApplicationContext());
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到商品详情界面
				
				MobclickAgent.onEvent(getActivity(), "shop_list");
				
				// With two header rows, position 2 maps to item 0 and position list.size() + 1 to
				// the last item; header and footer positions are ignored.
				if(position >= 2 && position < list.size() + 2){
					//需要减去头布局的2个item
					GoodsList gl = (GoodsList)adapter.getItem(position - 2);
					
					Intent i = new Intent(getActivity(), GoodsDetailsActivity.class);
					i.putExtra("goods_id", gl.id);
					
					startActivity(i);
				}
				
			}

		});
		
		// 初始化广告界面
		View view_head = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_integral_header, null);
		
		//添加小点们
		pointsView = (ImageView)view_head.findViewById(R.id.point);
		
		mViewPager = (ViewPager) view_head.findViewById(R.id.tips_pager);
		// view_head becomes a list header, which is why item positions in the click listener are
		// offset.
		xListView.addHeaderView(view_head);
		
		//放这个数据来存放Indicator_painter
		ll_indicator_panel = (LinearLayout)view_head.findViewById(R.id.ll_indicator_panel);
	}

	/**
	 * The parameter shadows the static pageno, while pagesize is always the static value.
	 */
	private void findGoods(int pageno) {
		logic.queryGoodsList(Constants.HandlerMsgId.GOODS_LIST,
				CONVERSE_TYPE, pageno, pagesize);
	}

	private void findAds() {

		adLogic.JFAd();

	}

	/**
	 * 展示广告
	 * 
	 * 由广告队列的size，创建相应数目的view
	 */
	private void showAds() {

		// The caller clears listAdFragment first, so it ends with one fragment per ad, in listAd
		// order.
		for (Ads ads : listAd) {
			AdFragment aF = new AdFragment();
			aF.setEntity(ads);
			listAdFragment.add(aF);
		}

		
		// Queues the first auto-scroll after five seconds; ScrollTipsHandler keeps reposting while
		// toScrollTips is true.
		mScrollTipsHandler.sendEmptyMessageDelayed(2, 5000);
		toScrollTips = true;
		// 设置适配器

		fpadapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int poi) {
				return listAdFragment.get(poi);
			}

			@Override
			public int getCount() {
				return listAdFragment.size();
			}

		};
		mViewPager.setAdapter(fpadapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Redraws the dot image with the newly selected page marked.
				Bitmap localBitmap = ImageUtil.drawPoints(arg0, listAdFragment.size(),
						dip2px(4), dip2px(20));
				pointsView.setImageBitmap(localBitmap);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				// The listener is attached before indicator_Painter is built below, so scroll
				// callbacks that come earlier are skipped.
				if (indicator_Painter != null) {
					System.out.println("indicator: onpagescrolled i=" + arg0);
					indicator_Painter.indicate(arg0);
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		
		System.out.println("indicator: before new");
		// listAd is non-empty here because the caller checks it, which keeps the painter's width
		// division from dividing by zero.
		indicator_Painter = new Indicator_Painter(ll_indicator_panel, screenWidth,
				listAd.size(), getActivity());
		System.out.println("indicator: after new");
		
	}

	private Indicator_Painter indicator_Painter;

	/**
	 * 轮循
	 */
	private final int scrollTips = 2;
	private final long delayMillis = 5000;
	private boolean toScrollTips;

	private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();

	@SuppressLint("HandlerLeak")
	class ScrollTipsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Advances one page and wraps around, so with 3 pages, index 2 goes back to 0.
			if (msg.what == scrollTips) {
				int i = mViewPager.getCurrentItem();
				if (++i >= listAdFragment.size()) {
					i = 0;
				}

				if (mViewPager != null)
					mViewPager.setCurrentItem(i);

				// This repost makes the scroll repeat; without it, only one advance would happen.
				if(toScrollTips){
					mScrollTipsHandler.sendEmptyMessageDelayed(2, delayMillis);
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		
		//先不处理下拉刷新
		System.out.println("onRefresh");
	}

	@Override
	public void onLoadMore() {
		
		loadMore();
	}
	
	/**
	 * reload false keeps the existing items and the next page number is requested; the reply's
	 * finally block restores reload.
	 */
	private void loadMore(){
		System.out.println("LoadMore");
		//加载列表数据
		reload = false;
		pageno++;
		findGoods(pageno);
	}
	
	//主要为将界面的dip转为px
	public int dip2px(int paramInt) {
		DisplayMetrics localDisplayMetrics = getResources()
				.getDisplayMetrics();
		// At density 2.0, an input of 4 gives 8 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramInt,
				localDisplayMetrics);
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
