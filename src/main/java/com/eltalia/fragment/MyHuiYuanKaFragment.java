/*
 * Shows the member cards passed in at construction as swipeable pages, with the card count in a
 * text view and a row of page dots under the pager. initView builds one HuiYuanKaDetailFragment
 * per card, or a single NoHuiuanKaiFragment when the list is empty, and hands them to a
 * FragmentPagerAdapter on the child fragment manager. Each page change redraws the dot bitmap for
 * the new position. It also switches the host activity's sliding menu: swipe-open across the full
 * screen on the first page, and no swipe on later pages.
 */
package com.eltalia.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.bean.LoveCarBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyHuiYuanKaFragment extends BaseFragment {

    RelativeLayout car_rl;
    TextView tv_youduoshaoliangaiche;
    ViewPager car_vp;
    ImageView point;

    /**
     * Cards given to the constructor; initView reads its size right away, so it must be set before
     * the view is built.
     */
    private List<LoveCarBean.HykList> hykList;
    private List<Fragment> fragments;

    public MyHuiYuanKaFragment(List<LoveCarBean.HykList> hykList) {
        this.hykList = hykList;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        car_rl = (RelativeLayout) view.findViewById(R.id.car_rl);
        tv_youduoshaoliangaiche = (TextView) view.findViewById(R.id.tv_youduoshaoliangaiche);
        tv_youduoshaoliangaiche.setText(hykList.size() + "");
        car_vp = (ViewPager) view.findViewById(R.id.car_vp);
        point = (ImageView) view.findViewById(R.id.point);
        fragments = new ArrayList<>();
        // An empty list still gives the pager one page, so the dot bitmap below is drawn for a
        // count of at least 1.
        if (hykList.size() > 0) {
            for (int i = 0; i < hykList.size(); i++) {
                fragments.add(new HuiYuanKaDetailFragment(hykList.get(i)));
            }
        } else {
            fragments.add(new NoHuiuanKaiFragment());
        }

        car_vp.setAdapter(new MyHykAdapter(getChildFragmentManager(), fragments));
        car_vp.setCurrentItem(0);

        // Dot sizes are given in dp and converted to pixels. At density 2.0, dip2px(3) = 6 and
        // dip2px(14) = 28.
        Bitmap localBitmap = ImageUtil.drawPointsGray(0, fragments.size(), dip2px(3), dip2px(14));
        point.setImageBitmap(localBitmap);

        car_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The sliding menu is swipeable only on page 0; on other pages it is turned off so
                // a horizontal swipe moves the pager instead.
                if (position == 0) {
                    setSlidingMenuEnable(true);
                } else {
                    setSlidingMenuEnable(false);
                }
                // Uses the same sizes as the first drawing, with the new position as the selected
                // dot.
                Bitmap localBitmap = ImageUtil.drawPointsGray(position, fragments.size(), dip2px(3), dip2px(14));
                point.setImageBitmap(localBitmap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.myhuiyuankafragment;
    }

    /**
     * 设置SlidingMenu是否可使用
     */
    private void setSlidingMenuEnable(boolean b) {
        // The holding activity is cast to MainActivity, so this fragment must be hosted by that
        // activity.
        MainActivity mainUI = (MainActivity) getHoldingActivity();
        SlidingMenu slidingMenu = mainUI.getSlidingMenu();
        if (b) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }
    private class MyHykAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyHykAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed when
            // notifyDataSetChanged is called, so all pages are rebuilt from the list.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * applyDimension returns a float and the cast truncates it: at density 1.5, 3 dp gives 4.5 and
     * then 4 px.
     */
    public int dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }
}
