/*
 * Builds every pager page once, in the constructor, from a list of banner records. Each record
 * with a nonempty ggtpurl becomes a vertical LinearLayout holding a full-size ImageView that
 * Picasso loads. Records that also have a nonempty ggdjurl open ADWebViewActivity when tapped. The
 * pager afterwards only adds and removes these prebuilt views, so page positions index imgList
 * rather than the input list. Changes to the input list after construction are not picked up.
 */
package com.eltalia.Ui.community.bbm;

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

public class BBMVpAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> viewPagerList;
    private ArrayList<View> imgList;

    public BBMVpAdapter(Context context, ArrayList<HashMap<String, String>> viewPagerList) {
        this.context = context;
        this.viewPagerList = viewPagerList;
        initView();
    }

    private void initView() {
        imgList = new ArrayList<>();
        // Records whose ggtpurl is exactly empty are skipped, so three records with an empty
        // middle one give two pages, and a later page index no longer matches its record index.
        for (int i = 0; i < viewPagerList.size(); i++) {
            String ggtpurl = viewPagerList.get(i).get("ggtpurl");
            if (!"".equals(ggtpurl)) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout myLinearLayout = new LinearLayout(context);
                myLinearLayout.setLayoutParams(params);
                myLinearLayout.setOrientation(LinearLayout.VERTICAL);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);//适配布局

                // The loading drawable shows until the image arrives, and the failure drawable
                // replaces it if the load fails.
                Picasso.with(context).load("http://server.example:8888/" + ggtpurl).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageView);
                myLinearLayout.addView(imageView);
                final String ggdjurl = viewPagerList.get(i).get("ggdjurl");

                final String ggfxnr = viewPagerList.get(i).get("ggfxnr");
                final String ggfxtp = viewPagerList.get(i).get("ggfxtp");
                final String ggfxbt = viewPagerList.get(i).get("ggfxbt");
                // Pages without a click address get no listener, so tapping them does nothing.
                if (ggdjurl != null&&ggdjurl.length()>0) {
                    myLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ADWebViewActivity.class);
                            // The four values are captured when the page is built and passed as
                            // extras under their own keys.
                            intent.putExtra("ggfxnr", ggfxnr);
                            intent.putExtra("ggfxtp", ggfxtp);
                            intent.putExtra("ggdjurl", ggdjurl);
                            intent.putExtra("ggfxbt", ggfxbt);
                            context.startActivity(intent);
                        }
                    });
                }
                imgList.add(myLinearLayout);

            }
        }
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //取出元素添加到Container
        container.addView(imgList.get(position));
        return imgList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cached view is only detached here, so the same instance is attached again when the
        // page returns.
        container.removeView(imgList.get(position));
    }
}
