/*
 * Horizontal ad carousel. Load posts a request through JsonUtil, and the JsonResponse callback
 * hands the returned list of maps to setad, which wraps each map in an AdvertisementFragment and
 * feeds them to a ViewPager. With more than one ad, loadpoint draws a page-indicator bitmap and
 * redraws it on each page change. Every load builds a new adapter whose item IDs carry a
 * generation number, keeping fragments from different loads apart in the FragmentManager.
 */
package com.eltalia.Utils.View.ADview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.JsonInterface;
import com.eltalia.Utils.JsonUtils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertisementView extends LinearLayout implements JsonInterface {

    private AdvertisementPagerAdapter Adapter;

    private int adapterGeneration;

    private ViewPager viewPager;

    private List<Fragment> findfragment;

    private ImageView point;

    private JsonUtil jsonUtil;

    private Context context;

    public AdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdvertisementView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and sets context, viewPager, point and jsonUtil,
     * which Load and setad depend on, so the view works when inflated from XML.
     */
    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.advertisementview, this);
        viewPager = (ViewPager) findViewById(R.id.adview_vp);
        point = (ImageView) findViewById(R.id.point);
        jsonUtil = new JsonUtil();
        jsonUtil.setJsonInterfaceListener(this);
    }

    public void Load(String path) {
        jsonUtil.PostJson(context, path, "");
    }

    /**
     * Rebuilds the fragment list and adapter on each response; the host context must be a
     * FragmentActivity for the cast to succeed. With a null or empty list no adapter is set on the
     * pager.
     */
    private void setad(ArrayList<HashMap> list) {
        findfragment = new ArrayList<>();
        Adapter = new AdvertisementPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        if (null != list && list.size() > 0) {
            for (HashMap map : list) {
                AdvertisementFragment advertisementFragment = AdvertisementFragment.newInstance(map);
                findfragment.add(advertisementFragment);
            }
            viewPager.setAdapter(Adapter);
            // A single ad gets no indicator and no page listener.
            if (list.size() > 1) {
                loadpoint();
            }
        }

    }

    private void loadpoint() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Bitmap localBitmap = ImageUtil.drawPointsGray(position, findfragment.size(), dip2px(4), dip2px(20));
                point.setImageBitmap(localBitmap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Draws the initial indicator for page 0 out of findfragment.size() pages, since
        // onPageSelected fires only on later page changes.
        Bitmap localBitmap = ImageUtil.drawPointsGray(0, findfragment.size(), dip2px(4), dip2px(20));
        point.setImageBitmap(localBitmap);
    }

    /**
     * Converts dp to whole pixels by truncation; at density 2.0, dip2px(4) gives 8.
     */
    public int dip2px(int dips) {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, localDisplayMetrics);
    }


    class AdvertisementPagerAdapter extends FragmentPagerAdapter {

        /**
         * Assigned when each adapter is constructed, so the first adapter gets 1, the next 2, and
         * so on.
         */
        private final int generation = ++adapterGeneration;

        public AdvertisementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter tags its fragments by item ID, so putting the generation in the
         * upper 32 bits keeps IDs from an earlier load from matching new ones. Generation 2,
         * position 3 gives (2 << 32) | 3 = 8589934595.
         */
        @Override
        public long getItemId(int position) {
            return ((long) generation << 32) | position;
        }

        @Override
        public int getCount() {
            return findfragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return findfragment.get(position);
        }
    }

    public final static String LawyerUrl = "/lawyerBasic/app/queryLawyerGG.shtml";

    /**
     * Only responses whose path equals LawyerUrl and whose flag is "1" are handled, and object is
     * then taken to be a list of ad maps; any other path or flag is ignored.
     */
    @Override
    public void JsonResponse(String msg, Object object, String falg, String path) {
        switch (path) {
            case LawyerUrl:
                if (falg.equals("1")) {
                    ArrayList<HashMap> list = (ArrayList) object;
                    setad(list);
                }
                break;
        }
    }
}
