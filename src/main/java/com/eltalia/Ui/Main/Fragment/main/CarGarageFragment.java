/*
 * Builds the car carousel. loadList turns each map in list into a CarPageFragment, may append an
 * AddCarPageFragment, then installs a fresh Carpageradapter on the ViewPager and draws a page
 * indicator with ImageUtil.drawPointsGray. loadList runs on every onResume and whenever
 * MainActivity calls the UpdateCarInfo callback registered in initView, and it relies on the views
 * that initView binds. Page changes also switch MainActivity's SlidingMenu so that only the first
 * page lets full-screen swipes open it. Tapping car_rl opens LoginActivity or NewMyCarKu depending
 * on the stored "LoginType".
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.adapter.FragmentViewPagerAdapter;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Car-garage page. Shows the car count and a pager with one CarPageFragment per car, plus an
 * AddCarPageFragment page while there are at most four cars.
 */
public class CarGarageFragment extends BaseFragment {

    private ViewPager viewPager;
    private Carpageradapter carpageradapter;
    private ImageView point;
    int i = 0;


    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;
    private String loginTypepanduan; //用户类型
    private TextView tv_youduoshaoliangaiche;

    private RelativeLayout car_rl;

    /**
     * The constructor stores the caller's reference, so loadList uses whatever that list holds
     * when it runs, and changes made by the caller appear on the next reload.
     */
    private List<HashMap> list;

    /**
     * The list is reused across reloads: cleared when it has items, otherwise replaced by a new
     * empty list.
     */
    private List<Fragment> findfragment;//装车库片段的集合

    FragmentViewPagerAdapter fragmentViewPagerAdapter;

    HashMap hashmap;


    /**
     * With this constructor list stays null, so loadList shows only the AddCarPageFragment page and
     * the count reads 0.
     */
    public CarGarageFragment() {

    }

    //带参的构造函数
    @SuppressLint("ValidFragment")
    public CarGarageFragment(List ckLists) {
        // When Android recreates this fragment it calls the no-argument constructor, so the list
        // passed here is lost and the pager then shows only the add-car page.
        Alog.i("我的车库初始化", "CarGarageFragment");
        list = ckLists;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Alog.i("我的车库初始化", "initView");
        loginTypepanduan = ShareUtil.getString(getHoldingActivity(), "LoginType");
        viewPager = (ViewPager) view.findViewById(R.id.car_vp);//拿到车子轮播的页面
        point = (ImageView) view.findViewById(R.id.point);
        car_rl = (RelativeLayout) view.findViewById(R.id.car_rl);
        tv_youduoshaoliangaiche = (TextView) view.findViewById(R.id.tv_youduoshaoliangaiche);

        car_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored type is re-read on every tap; "4" sends the user to LoginActivity
                // with the "tourists" extra, and any other value opens NewMyCarKu.
                if (ShareUtil.getString(getHoldingActivity(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getHoldingActivity(), LoginActivity.class);
                    mIntent.putExtra("tourists","4");
                    startActivity(mIntent);
                } else {
                    startActivity(new Intent(getActivity(), NewMyCarKu.class));
                }
            }
        });

        // The cast requires the host to be MainActivity. The callback rebuilds every page whenever
        // MainActivity calls update().
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCarInfoListener(new MainActivity.UpdateCarInfo() {
            @Override
            public void update() {
                loadList();
            }
        });


        // The count is the list size; for example, 3 maps show "3", and null or empty shows "0".
        // It is written only here, not in loadList.
        if(list !=null && !list.isEmpty()){
            tv_youduoshaoliangaiche.setText(""+list.size());
        }else {
            tv_youduoshaoliangaiche.setText("0");
        }

    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car;
    }


    @Override
    public void onResume() {
        super.onResume();
        Alog.i("我的车库初始化", "onResume");
        loadList();
    }



    /**
     * Rebuilds all pages from list on each call. For example, 2 maps give two CarPageFragments
     * plus one AddCarPageFragment, 3 pages in all, and the indicator starts at position 0 of 3.
     */
    public void loadList(){
        Alog.i("我的车库初始化", "" + (list != null ? list.size() : 0));

        if (findfragment != null && findfragment.size() != 0) {
            findfragment.clear();
        } else {
            findfragment = new ArrayList<>();
        }
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    HashMap map = list.get(i);
                    CarPageFragment b = CarPageFragment.newInstance(map);
                    findfragment.add(b);

                }

                // The add-car page is appended only while there are at most four cars. For
                // example, 3 cars give 4 pages and 5 cars give 5 pages with no AddCarPageFragment.
                if (list.size() <= 4) {
                    AddCarPageFragment c = AddCarPageFragment.newInstance();
                    findfragment.add(c);

                }

            } else {
                // With no list at all, the pager holds just the add-car page.
                AddCarPageFragment c = AddCarPageFragment.newInstance();
                findfragment.add(c);
            }

            // Setting a null adapter makes the ViewPager destroy the old adapter's pages before
            // the new adapter, which uses the same child fragment manager, is attached.
            if (carpageradapter != null) {
                viewPager.setAdapter(null);
                carpageradapter = null;
            }

            carpageradapter = new Carpageradapter(getChildFragmentManager(), findfragment);
            carpageradapter.notifyDataSetChanged();

            simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Position 0 enables full-screen touch on the sliding menu. Later pages
                    // disable it, so horizontal swipes there move the pager instead of opening the
                    // menu.
                    if (position == 0) {
                        setSlidingMenuEnable(true);
                    } else {
                        setSlidingMenuEnable(false);
                    }
                }
            };
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen._10dp));
            // The limit is the car count plus one. For example, 3 cars give a limit of 4, which
            // covers all 4 pages, so no page is destroyed while swiping.
            viewPager.setOffscreenPageLimit((list != null ? list.size() : 0) + 1);     //核心点!!!!当要滑动到此页面时候，加载数量整个Fragment的（数量一般大于1）
            // Both listeners are re-added on every reload. Clearing first keeps them from piling
            // up, and this clear also removes the indicator listener added after setAdapter on the
            // previous call.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(simpleOnPageChangeListener);
            viewPager.setAdapter(carpageradapter);
            //给滑动的页面添加监听
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //滑动页面时候执行该方法
                    Bitmap localBitmap = ImageUtil.drawPointsGray(position, findfragment.size(), dip2px(3), dip2px(14));
                    point.setImageBitmap(localBitmap);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
             });

            // The ViewPager does not call onPageSelected for the initial page, so the indicator
            // for position 0 is drawn here.
            Bitmap localBitmap = ImageUtil.drawPointsGray(0, findfragment.size(), dip2px(3), dip2px(14));
            point.setImageBitmap(localBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Serves fragments by position from the list that loadList fills. Returning POSITION_NONE from
     * getItemPosition makes the pager re-create every page when the data set changes.
     */
    class Carpageradapter extends FragmentStatePagerAdapter {
        List<Fragment> mfindfragment;

        public Carpageradapter(FragmentManager fm, List<Fragment> findfragment) {
            super(fm);
            mfindfragment = findfragment;

        }

        @Override
        public int getCount() {
            // The size is read live from the shared list, so it follows what loadList put there.
            return mfindfragment.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return mfindfragment.get(arg0);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates the result. For example, 14dp
     * at density 2.0 gives 28px, and 3dp at 1.5 gives 4.5, which becomes 4.
     */
    public int dip2px(int dip) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dp = dip;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    /**
     * Requires MainActivity as the holding activity. Setting TOUCHMODE_NONE stops swipes on the
     * content from opening the menu.
     */
    private void setSlidingMenuEnable(boolean enable) {
        MainActivity mainUI = (MainActivity) getHoldingActivity();
        SlidingMenu slidingMenu = mainUI.getSlidingMenu();
        if (enable) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
