/*
 * Runs a home screen with two pagers: a horizontal ad pager with a dot indicator and a vertical
 * pager of Cyq entries. loadSYAds or loadAds fills the ad pages and starts ScrollTipsHandler,
 * which moves to the next page every 5000 ms and reschedules itself; onPause stops that chain and
 * onResume restarts it. Cyq entries reach the shared list either from the handler parsing a
 * CarFriendLogic reply or from cyqlkshow, and both paths create the vertical adapter once per
 * view. A background updateThread ticks mHandler every 5000 ms to cycle the vertical pager until
 * onDestroy stops it.
 */
package com.eltalia.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.eltalia.R;
import com.eltalia.Ui.Main.Fragment.ShortcutFragment;
import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.bean.main.AD;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.Ui.Main.common.VerticalPager;
import com.eltalia.util.Constants;
import com.eltalia.util.GetAddrUtil;
import com.eltalia.Utils.ImageUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the ad pager's page-change listener, so the dot indicator
 * follows the selected page.
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener,Serializable {
    private static final long serialVersionUID = -3568757276700762206L;
    private ViewPager mViewPager;
    private ImageView pointsView;
    private MyFragmentPagerAdapter mAdapter;
	/**
	 * 车友窗口
	 */
	private VerticalPager verticalPager;
    /**
     * Shared by the reply handler, cyqlkshow, the vertical adapter and mHandler; it is cleared and
     * refilled in place and never replaced, so the adapter always reads the current contents.
     */
    private List<Cyq> list =new ArrayList<Cyq>();//获取车友圈信息
    private SharedPreferences preferences;
    private String username;
	private CyqData cyqBoData;//查询车友圈
    private Cyq cyq;
    /**
     * Loop condition of updateThread; only onDestroy sets it, and the thread then exits at its
     * next check.
     */
    private boolean isinterrupt = false;
	updateThread uThread;
	private MyVerticalPagerAdapter myVerticalPagerAdapter;
	private Handler mHandler;
	/**
	 * Index of the next vertical page for mHandler; it wraps to 0 once it reaches the list size.
	 */
	private int i = 0;

    private boolean toScrollTips;

    /**
     * The what-code of the ad auto-scroll message; onPause and onResume remove this code before
     * the chain is resent.
     */
    private final int scrollTips = 2;
    private final long delayMillis = 5000;
    private double mLat = 0;
	private double mLong = 0;
	/**
	 * Stays true until the first loadSYAds call, so that method starts the scroll chain only once;
	 * loadAds never checks it.
	 */
	private boolean flag = true;
    private ScrollTipsHandler mScrollTipsHandler = new ScrollTipsHandler();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The string in msg.obj is parsed with the logic object's Gson into CyqData; pages
                // change only when code is "1", and a null cyqList hides the pager.
                case Constants.HandlerMsgId.MSG_QUERY_BOslk_LIST:
                	System.out.println("返回数据时间："+System.currentTimeMillis());
                    cyqBoData = carFriendLogic.gson.fromJson(msg.obj.toString(), CyqData.class);
                    System.out.println("返回码："+cyqBoData.code);
                	if (cyqBoData.code.equals("1")) {
                		if (cyqBoData.result.cyqList != null) {
                			// Clearing and refilling keeps the same list object that the adapter
                			// reads.
                			list.clear();
                			list.addAll(cyqBoData.result.cyqList);
                			// The adapter is created once for each view; later responses reuse it and
                			// only call notifyDataSetChanged.
                			if(myVerticalPagerAdapter==null && list != null && !"".equals(list)){//如果第一次加载
                        		//设置适配器
                				myVerticalPagerAdapter = new MyVerticalPagerAdapter(getActivity().getSupportFragmentManager());
                				verticalPager.setAdapter(myVerticalPagerAdapter);
                        		System.out.println("设置适配器成功！！");
                        		
                        		//默认第一页
                        		verticalPager.setCurrentItem(0);
                        		verticalPager.setVisibility(View.VISIBLE);
                        	}else{
                        		//如果不是第一次加载，刷新数据
                        		myVerticalPagerAdapter.notifyDataSetChanged();
                        	}
						}else {
							verticalPager.setVisibility(View.GONE);
						}
                	}
                    break;
                default:
                    break;
            }
        };
    };
    
    private void queryData(String lastCyqSno){
    	// If the location callback has not filled mLat yet, the coordinates come from the
    	// launching Intent's nowlat and nowlng extras; if latitude is still 0, the pager is hidden
    	// and no request is sent.
    	if (mLat==0) {
            mLat = getActivity().getIntent().getDoubleExtra("nowlat", 0);
    		mLong = getActivity().getIntent().getDoubleExtra("nowlng", 1.1);
    		if (mLat ==0) {
    			verticalPager.setVisibility(View.GONE);
    			return;
			}
		}
    	// The request asks for 20 entries of type slk after lastCyqSno, with the coordinates sent
    	// as strings, e.g. 30.5 becomes "30.5"; the distance fields are sent empty.
    	cyq = new Cyq();
		cyq.username = username;
		cyq.cyqsno = lastCyqSno;
		cyq.cyqtype = "slk";
        cyq.cyqnum = 20;
        cyq.lat = mLat+"";
        cyq.lng = mLong+"";
        cyq.dis = "";
        cyq.minDis = "";
        cyq.maxDis = "";
        
		// The logic object was built with handler, whose MSG_QUERY_BOslk_LIST case parses the
		// reply.
		carFriendLogic.queryCyqBoList(cyq);
    }
    
    /**
     * Field initialisers run in textual order, so handler is already set here; placing this line
     * above handler would pass null.
     */
    private CarFriendLogic carFriendLogic = new CarFriendLogic(handler);
    
    public HomeFragment() {
		// Required empty public constructor
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.tips_pager);
        //装着原点的容器
        pointsView = (ImageView) view.findViewById(R.id.point);
        verticalPager = (VerticalPager) view.findViewById(R.id.slk_viewpager);
        // Its pages are built from the list on each load, so a rebuilt view must not take back
        // the pages of the old one.
        verticalPager.setSaveEnabled(false);
        // The pager stays hidden until a load creates its adapter and shows it.
        verticalPager.setVisibility(View.GONE);
        return view ;
    }
    
    public List<Fragment> mFragmentPage = new ArrayList<Fragment>();
    
    /**
     * Each call builds a fresh page list and adapter, so the pager shows exactly mList; without a
     * view the old pages stay, but the scroll flags still change.
     */
    public void loadSYAds(List<Ads> mList){
    	boolean z=false;
        if (mViewPager != null) {
            mFragmentPage = new ArrayList<Fragment>();
            mAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
            for(Ads a : mList){
            	ADSyfragment adSyfragment = ADSyfragment.newInstance(a);
                mFragmentPage.add(adSyfragment);
            }
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
        }
        // Dots are drawn only for two or more pages; drawPoints receives selected index 0, the
        // page count and sizes of 4 and 20 dp converted to pixels.
        if (mFragmentPage.size()>1) {
        	//在一开始将原点放到容器中
            Bitmap localBitmap = ImageUtil.drawPoints(0, mFragmentPage.size(), dip2px(4), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
		}
        //第一次启动，向handler发送message_scroll_next_page
        if (flag) {
        	// Since flag is true here, !flag is false and the expression yields z, which is false,
        	// so later calls skip the delayed start.
        	flag=!flag?true:z;
        	mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
		}
      //ViewPager具有滚动的状态即toScrollTips为true
        toScrollTips = true;
    }
    
    /**
     * Does the same as loadSYAds for AD items, but draws no dots and skips the flag check, so each
     * call queues another delayed scroll message.
     */
    public void loadAds(List<AD> mList){
        if (mViewPager != null) {
            mFragmentPage = new ArrayList<Fragment>();
            mAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager());
            for(AD a : mList){
                AdFragment adFragment = AdFragment.newInstance(a);
                mFragmentPage.add(adFragment);
            }
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
        } 
        //向handler发送message_scroll_next_page
        mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
      //ViewPager具有滚动的状态即toScrollTips为true
        toScrollTips = true;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ScrollTipsHandler from rescheduling itself after its current run.
        toScrollTips = false;
        // The next view has a new pager, which must get its own adapter on the next load.
        myVerticalPagerAdapter = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both child fragments replace their containers in one transaction that is committed once.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.gridFragment, new ShortcutFragment());
        ft.replace(R.id.carFragment, new CarInfoFragment()).commit();
        
        /*******************获取当前经纬度start*********************/
        GetAddrUtil.getCurrentAddr(getActivity().getApplicationContext(), new GetAddrUtil.GetAddrResultListener() {
            
            @Override
            public void onGetAddrResult(AMapLocation arg0) {
                if (!TextUtils.isEmpty(GetAddrUtil.address.toString())) {
                    mLat = GetAddrUtil.lat ;
                    mLong = GetAddrUtil.lng ;
                }
            }
        });
        /*******************获取当前经纬度end*********************/
        
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE); 
	    // The name read from the "user_info" preferences goes into each query built by queryData.
	    username = carFriendLogic.getUsernameByLocal(preferences);  //当前用户名
		
		// Handles each tick from updateThread and moves only once an adapter exists; with 3
		// entries it shows 0, 1, 2, then i reaches 3 and resets, giving 0 again.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (list != null && !"".equals(list) && myVerticalPagerAdapter != null) {
					if (i >= list.size()) {
						i = 0;
					}
					verticalPager.setCurrentItem(i++);
				}
			}
		};
		// The thread starts only after mHandler exists, because its first send is immediate.
		uThread = new updateThread(5000);
		uThread.start();
    }

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("布局显示时间："+System.currentTimeMillis());
		TCAgent.onPageStart(getActivity(), "HomeFragment");
		//如果之前推出之前有消息，将其删除，重新发送scrollTips
        if (mFragmentPage.size()>0) {
        	mScrollTipsHandler.removeMessages(scrollTips);
        	mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

    @Override
    public void onPageSelected(int position) {
        //将装着原点的容器转换成bitmap
        Bitmap localBitmap = ImageUtil.drawPoints(position, mFragmentPage.size(), dip2px(4), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
    }

    /**
     * Serves pages from mFragmentPage, which the load methods replace before they set a new
     * adapter.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentPage.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentPage.size();
        }

    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	/**
	 * Converts dp to pixels with the display density and truncates the result; at density 2.0,
	 * dip2px(4) gives 8.
	 */
	public int dip2px(int n){
    	Resources r = getResources(); 
		DisplayMetrics dm = r.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,n, dm);
    }

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume.
		TCAgent.onPageEnd(getActivity(), "HomeFragment");
		//退出之前将消息删除掉
        mScrollTipsHandler.removeMessages(scrollTips);
	}

	/**
	 * 定时切换车友圈页面
	 */
	public class updateThread extends Thread {
		int timer;
		public updateThread(int t) {
			this.timer = t;
		}

		public void run() {
			// Keeps looping until isinterrupt is set; an interrupt during sleep is only logged,
			// and then the flag is checked again.
			while (!isinterrupt) {
				mHandler.sendEmptyMessage(0);
				try {
					sleep(timer);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

    @Override
    public void onDestroy() {
		super.onDestroy();
		// The flag is set before the interrupt, so the woken thread sees it and leaves its loop.
		isinterrupt = true;
		if (uThread != null) {
			uThread.interrupt();
			uThread = null;
		}
    }
    
    class MyVerticalPagerAdapter extends FragmentStatePagerAdapter {
        public MyVerticalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is built anew on notifyDataSetChanged, so it shows the current list.
            return POSITION_NONE;
        }
        
		@Override
		public Fragment getItem(int position) {
            //使用setArguments使传来的值不会丢失（因为Fragment中的有些属性是不会被保存的）
			BolkFragment bolkFragment = new BolkFragment();
      	  Bundle data = new Bundle();
      	  // Each page gets the entry's wfdz and traffic strings as its arguments.
      	  data.putString("wfdz", list.get(position).wfdz);
          data.putString("traffic", list.get(position).traffic);
      	  bolkFragment.setArguments(data);
      	  return bolkFragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		    super.destroyItem(container, position,object);
		}
        
    }
    @SuppressLint("HandlerLeak")
	class ScrollTipsHandler extends Handler{
        //执行轮询的逻辑是在这里执行
    	public void handleMessage(Message message) {
            switch (message.what) {
            // Advances one page and wraps around: with 4 pages, index 3 goes to 0.
            case scrollTips:
            	//得到当前展示在界面上的Fragment的索引
            	int currentItemIndex = mViewPager.getCurrentItem();
            	//将该索引加1，得到下一个展示Fragment在ViewPager中的索引
            	int nextItemIndex = currentItemIndex  + 1;
            	//得到所有Fragment的数目
            	int fragmentCount = mFragmentPage.size();
            	//如果当前展示在界面上的Fragment就是最后一个了，就将第一个Fragment作为下一个
            	if (nextItemIndex >= fragmentCount) {
					nextItemIndex = 0;
				}
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(nextItemIndex);
                }
                //如果ViewPager还具有滚动的状态，继续执行scroll_next_page
                if (toScrollTips) {
                    mScrollTipsHandler.sendEmptyMessageDelayed(scrollTips, delayMillis);
                }
                break;
            default:
                break;
            }
        }
    }
	/**
	 * Follows the same first-load or refresh steps as the reply handler, but has no code check; an
	 * empty list still creates the adapter and shows the pager with zero pages.
	 */
	public void cyqlkshow(List<Cyq> listLk) {
		list.clear();
		list.addAll(listLk);
		Log.i("c0011", list.size() + "");
		
		if(myVerticalPagerAdapter==null && list != null && !"".equals(list)){//如果第一次加载
    		//设置适配器
    		myVerticalPagerAdapter = new MyVerticalPagerAdapter(getActivity().getSupportFragmentManager());
			verticalPager.setAdapter(myVerticalPagerAdapter);
    		System.out.println("设置适配器成功！！");
    		
    		//默认第一页
    		verticalPager.setCurrentItem(0);
    		verticalPager.setVisibility(View.VISIBLE);
    	}else{
    		//如果不是第一次加载，刷新数据
    		myVerticalPagerAdapter.notifyDataSetChanged();
    	}

	}
}
