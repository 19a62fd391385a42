/*
 * A custom header view with an auto-playing ad carousel, a section of up to three limited-time
 * entries, and a "more" link. init inflates the layout, gathers each slot's image, title and
 * container into parallel lists indexed 0 to 2, and wires the click handlers. SetHeadJson keeps
 * the two lists it is given as adData (ads) and xscy (entries) and fills both areas. The click
 * handlers read those stored lists later, so they depend on SetHeadJson having run. Ad taps open
 * AdvertisementActivity with the ad's fields, and entry taps open XXDetailActivity with the
 * entry's ztid and the fields of its postCount map.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadView extends RelativeLayout {

    public final String LOG = "HeadView";
    private Context context;
    private RollPagerView rool_page_view;
    private RelativeLayout rl_more;
    private RelativeLayout fl_viewpager;
    private RelativeLayout rl_viewById01;
    private RelativeLayout rl_viewById02;
    private RelativeLayout rl_viewById03;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private LinearLayout ll_xianshicanyu;

    /**
     * Parallel lists: index i holds slot i's image, title and container. init fills them in slot
     * order 1, 2, 3, and SetHeadJson relies on that order.
     */
    private ArrayList<ImageView> ivlist = new ArrayList<>();
    private ArrayList<TextView> tvlist = new ArrayList<>();
    private ArrayList<Fragment> adFragments = new ArrayList<>();
    private ArrayList<RelativeLayout> rllist = new ArrayList<RelativeLayout>();
    private List<HashMap<String, Object>> guangGaoList;
    /**
     * Entry list from the last SetHeadJson call, read by the three slot click handlers; it is null
     * until that call.
     */
    private List<HashMap<String, Object>> xscy;
    /**
     * Ad list from the last SetHeadJson call; carousel positions index into it.
     */
    private List<HashMap<String, Object>> adData;

    /**
     * Each constructor runs init, so the view is complete whether it is built in code or inflated
     * from XML.
     */
    public HeadView(Context context) {
        super(context);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.sample_header, this);
        rool_page_view = (RollPagerView) view.findViewById(R.id.rool_page_view);
        rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
        iv1 = (ImageView) view.findViewById(R.id.iv_1);
        iv2 = (ImageView) view.findViewById(R.id.iv_2);
        iv3 = (ImageView) view.findViewById(R.id.iv_3);
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv3 = (TextView) view.findViewById(R.id.tv_3);
        fl_viewpager = (RelativeLayout) view.findViewById(R.id.fl_viewpager);
        ll_xianshicanyu = (LinearLayout) view.findViewById(R.id.ll_xianshicanyu);
        rl_viewById01 = (RelativeLayout) view.findViewById(R.id.sample_rl_imageview01);
        rl_viewById02 = (RelativeLayout) view.findViewById(R.id.sample_rl_imageview02);
        rl_viewById03 = (RelativeLayout) view.findViewById(R.id.sample_rl_imageview03);
        ivlist.add(iv1);
        ivlist.add(iv2);
        ivlist.add(iv3);
        tvlist.add(tv1);
        tvlist.add(tv2);
        tvlist.add(tv3);
        rllist.add(rl_viewById01);
        rllist.add(rl_viewById02);
        rllist.add(rl_viewById03);
        guangGaoList = new ArrayList<HashMap<String, Object>>();
        rl_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, XscyActivity.class));
            }
        });
        rl_viewById01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 1 reads entry 0 of the list passed to SetHeadJson; the section stays hidden
                // until that call brings events. Each entry needs a "postCount" map. A missing key is
                // passed on as the text "null", because "" + null gives "null".
                HashMap<String, Object> outmaps01 = xscy.get(0);
                HashMap<String, Object> inmaps01 = (HashMap<String, Object>) outmaps01.get("postCount");
                Intent intent = new Intent(context, XXDetailActivity.class);
                intent.putExtra("bk","cyh");
                intent.putExtra("ztid", "" + outmaps01.get("ztid"));
                intent.putExtra("fwlj", "" + inmaps01.get("fwlj"));
                intent.putExtra("fxtp", "" + inmaps01.get("fxtp"));
                intent.putExtra("fxlj", "" + inmaps01.get("fxlj"));
                intent.putExtra("fxbt", "" + inmaps01.get("fxbt"));
                intent.putExtra("fxfbt", "" + inmaps01.get("fxfbt"));
                context.startActivity(intent);
            }
        });
        rl_viewById02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as slot 1 but reads entry 1. SetHeadJson hides this slot when three or
                // fewer entries arrive and there are fewer than two.
                HashMap<String, Object> outmaps02 = xscy.get(1);
                HashMap<String, Object> inmaps02 = (HashMap<String, Object>) outmaps02.get("postCount");
                Intent intent = new Intent(context, XXDetailActivity.class);
                intent.putExtra("bk","cyh");
                intent.putExtra("ztid", "" + outmaps02.get("ztid"));
                intent.putExtra("fwlj", "" + inmaps02.get("fwlj"));
                intent.putExtra("fxtp", "" + inmaps02.get("fxtp"));
                intent.putExtra("fxlj", "" + inmaps02.get("fxlj"));
                intent.putExtra("fxbt", "" + inmaps02.get("fxbt"));
                intent.putExtra("fxfbt", "" + inmaps02.get("fxfbt"));
                context.startActivity(intent);
            }
        });
        rl_viewById03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as slot 1 but reads entry 2. SetHeadJson hides this slot when fewer than
                // three entries arrive.
                HashMap<String, Object> outmaps03 = xscy.get(2);
                HashMap<String, Object> inmaps03 = (HashMap<String, Object>) outmaps03.get("postCount");
                Intent intent = new Intent(context, XXDetailActivity.class);
                intent.putExtra("bk","cyh");
                intent.putExtra("ztid", "" + outmaps03.get("ztid"));
                intent.putExtra("fwlj", "" + inmaps03.get("fwlj"));
                intent.putExtra("fxtp", "" + inmaps03.get("fxtp"));
                intent.putExtra("fxlj", "" + inmaps03.get("fxlj"));
                intent.putExtra("fxbt", "" + inmaps03.get("fxbt"));
                intent.putExtra("fxfbt", "" + inmaps03.get("fxfbt"));
                context.startActivity(intent);
            }
        });
        // Moves to the next ad every 5000 ms, which is five seconds per ad.
        rool_page_view.setPlayDelay(5000);
        //设置切换动画时长
        rool_page_view.setAnimationDurtion(500);
        //设置指示点
        rool_page_view.setHintView(new ColorPointHintView(context, R.color.black, R.color.white));
        rool_page_view.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An ad whose gglj is empty does nothing on tap. Each ad map needs gglj, fxtp,
                // fxnr and fxbt: equals on a missing gglj, or toString on a missing other key,
                // throws NullPointerException.
                if (!adData.get(position).get("gglj").equals("")) {
                    Intent intent = new Intent(APP.getContext(), AdvertisementActivity.class);
                    intent.putExtra("gglj", adData.get(position).get("gglj").toString());
                    intent.putExtra("fxtp", adData.get(position).get("fxtp").toString());
                    intent.putExtra("fxnr", adData.get(position).get("fxnr").toString());
                    intent.putExtra("fxbt", adData.get(position).get("fxbt").toString());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取成功时主页数据的赋值
     */
    public void SetHeadJson(List<HashMap<String, Object>> ggw, List<HashMap<String, Object>> cy) {
        // Both lists must be non-null. When cy is empty, the limited-time section is hidden; the ad
        // carousel is updated either way.
        xscy = cy;
        adData = ggw;
        if (cy.size() == 0) {
            Alog.e(LOG, "限时参与不显示");
            ll_xianshicanyu.setVisibility(View.GONE);
        } else {
            Alog.e(LOG, "限时参与显示");
            ll_xianshicanyu.setVisibility(View.VISIBLE);
            //存放图片
            if (cy.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    // The image address is the fixed base plus the xct value of the entry's
                    // postCount map. The placeholder shows while the image loads, and the error
                    // image shows if loading fails.
                    Glide.with(context).load("http://t.app.example:8888/" + ((HashMap) xscy.get(i).get("postCount")).get("xct")).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(ivlist.get(i));
                    rllist.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                for (int i = 0; i < cy.size(); i++) {
                    Glide.with(context).load("http://t.app.example:8888/" + ((HashMap) xscy.get(i).get("postCount")).get("xct")).placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai).into(ivlist.get(i));
                    rllist.get(i).setVisibility(View.VISIBLE);
                }
                for (int i = cy.size(); i < 3; i++) {
                    rllist.get(i).setVisibility(View.GONE);
                }
            }
            //存放标题内容
            if (cy.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    tvlist.get(i).setText(cy.get(i).get("ztbt") + "");
                }
            } else {
                for (int i = 0; i < cy.size(); i++) {
                    tvlist.get(i).setText(cy.get(i).get("ztbt") + "");
                }
            }
        }
        Alog.e(LOG, "广告位的集合长度为:" + ggw.size());
        // ggw.size() above already needs ggw to be non-null. An empty list hides the whole
        // carousel.
        if (ggw.isEmpty()) {
            Alog.e(LOG, "广告位不显示");
            fl_viewpager.setVisibility(View.GONE);
        } else {
            fl_viewpager.setVisibility(View.VISIBLE);
            //广告位的轮播
            rool_page_view.setAdapter(new TestNormalAdapter(ggw));
            //广告位小点
            if (ggw.size() <= 1) {
                rool_page_view.setHintView(null);
            } else {
                rool_page_view.setHintView(new ColorPointHintView(context, Color.YELLOW, Color.WHITE));
            }
        }
    }

    //设置广告位Adapter
    private class TestNormalAdapter extends StaticPagerAdapter {
        /**
         * The same list object passed to SetHeadJson, which also stores it as adData, so page
         * positions line up with onItemClick's lookups.
         */
        private final List<HashMap<String, Object>> ad;

        public TestNormalAdapter(List<HashMap<String, Object>> ad) {
            this.ad = ad;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page gets a new ImageView stretched with FIT_XY to fill the pager. Its image
            // address is the fixed base plus the ad's wjlj value.
            ImageView view = new ImageView(APP.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(context).load("http://t.app.example:8888/" + (String) ad.get(position).get("wjlj")).placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai).into(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            // Both branches give ad.size(); an empty list yields 0 pages.
            return !ad.isEmpty() ? ad.size() : 0;
        }
    }
}
