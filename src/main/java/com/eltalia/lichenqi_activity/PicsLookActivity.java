package com.eltalia.lichenqi_activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.fragment.ImageDetailFragment;
import com.eltalia.Utils.ExitUtil;

import java.util.ArrayList;

/**
 * 动态图片浏览：左右滑动查看"list_pics"里的图片，从"position"那张开始，点图片返回
 */
public class PicsLookActivity extends FragmentActivity {
    private ViewPager vpPics;
    private TextView tvIndex;
    private ArrayList<String> listPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_look);
        ExitUtil.getInstance().addActivity(this);
        listPics = getIntent().getStringArrayListExtra("list_pics");
        if (listPics == null) {
            listPics = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        vpPics = (ViewPager) findViewById(R.id.vp_pics);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        vpPics.setAdapter(new PicsAdapter(getSupportFragmentManager()));
        vpPics.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < listPics.size()) {
            vpPics.setCurrentItem(position);
        }
        showIndex(vpPics.getCurrentItem());
    }

    private void showIndex(int position) {
        tvIndex.setText(listPics.isEmpty() ? "" : (position + 1) + "/" + listPics.size());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_me, R.anim.fade_out_me);
    }

    private class PicsAdapter extends FragmentStatePagerAdapter {

        PicsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listPics.size();
        }

        @Override
        public Fragment getItem(int position) {
            // 动态里存的是图片服务器上的相对路径
            return ImageDetailFragment.newInstance("http://images.example:8888/" + listPics.get(position));
        }
    }
}
