/*
 * Builds ad-banner pages for a ViewPager, all at once in the constructor, from a list of ad maps.
 * Each page is a LinearLayout holding a full-size ImageView loaded with Picasso from a fixed host
 * prefix plus ggtpurl. Entries whose ggtpurl is empty get no page, so page positions can differ
 * from list indices. Since the pages are built only once, later changes to the passed list do not
 * appear unless a new adapter is made. Tapping a page whose ggdjurl is set opens ADWebViewActivity
 * with the ad's share fields.
 */
package com.eltalia.Ui.community.xxzj;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class XXZJVpAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> viewPagerList;
    private ArrayList<View> imgList;

    public XXZJVpAdapter(Context context, ArrayList<HashMap<String, Object>> viewPagerList) {
        this.context = context;
        this.viewPagerList = viewPagerList;
        //初始化
        initView();
    }

    private void initView() {
        imgList = new ArrayList<>();
        //从网络加载图片
        for (int i = 0; i < viewPagerList.size(); i++) {
            String ggtpurl = (String) viewPagerList.get(i).get("ggtpurl");
            // Only an empty ggtpurl is skipped; a null one still makes a page, whose address then
            // ends in "null".
            if (!"".equals(ggtpurl)) {
                ImageView imageview = new ImageView(context);
                //线性布局直装父容器的参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                imageview.setLayoutParams(params);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                // The same params object is used for both the image and its container, so both
                // fill their parent.
                Picasso.with(context).load("http://img.example:8888/" + ggtpurl).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageview);


                linearLayout.addView(imageview);
                /*ggdjurl - 广告点击地址
        ggfxnr - 广告分享内容
        ggfxtp - 广告分享图片
        ggtpurl - 广告图片
        ggfxbt - 广告分享标题*/
                final String ggdjurl = (String) viewPagerList.get(i).get("ggdjurl");
                final String ggfxnr = (String) viewPagerList.get(i).get("ggfxnr");
                final String ggfxtp = (String) viewPagerList.get(i).get("ggfxtp");
                final String ggfxbt = (String) viewPagerList.get(i).get("ggfxbt");

                // Pages with a null or empty ggdjurl get no click listener and do nothing when
                // tapped.
                if (ggdjurl != null && ggdjurl.length() > 0) {
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ADWebViewActivity.class);
                            intent.putExtra("ggfxnr", ggfxnr);
                            intent.putExtra("ggfxtp", ggfxtp);
                            intent.putExtra("ggdjurl", ggdjurl);
                            intent.putExtra("ggfxbt", ggfxbt);
                            context.startActivity(intent);

                        }
                    });
                }

                imgList.add(linearLayout);
            }

        }

    }

    /**
     * Counts the built pages, not the list entries, so skipped ads are not counted.
     */
    @Override
    public int getCount() {
        //没有数据时返回0
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //对象是一样的时候回传true
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view itself is the page key, which is why isViewFromObject compares
        // identity.
        container.addView(imgList.get(position));
        return imgList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same prebuilt view is removed and later added back if the page is shown again.
        container.removeView(imgList.get(position));
    }
}
