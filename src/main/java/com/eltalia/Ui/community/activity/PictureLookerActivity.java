/*
 * Shows a swipeable gallery of images passed in by the launching intent. onCreate splits the
 * comma-separated "img" extra into URLs, gives them to ImagePagerAdapter and opens the page chosen
 * by the "index" extra. The adapter builds one ImageDetailFragment per page on demand. Before
 * doing so it turns relative paths into full URLs on the picture server.
 */
package com.eltalia.Ui.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Ui.community.fragment.ImageDetailFragment;
import com.eltalia.Ui.community.veiw.HackyViewPager;
import com.eltalia.Utils.ExitUtil;

public class PictureLookerActivity extends FragmentActivity {
    private HackyViewPager hvp;
    private LinearLayout llConteainer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturelooker);
        ExitUtil.getInstance().addActivity(this);
        // Both extras are required, because split and decode are called on them with no null
        // check.
        String img = getIntent().getStringExtra("img");
        String index = getIntent().getStringExtra("index");
        // For example, "a.jpg,b.jpg" gives two pages, and an empty string gives one page with an
        // empty path.
        String [] urls = img.split(",");
        // decode also accepts "0x" hex and leading-zero octal, so an index of "010" selects page
        // 8, not page 10.
        Integer pagerPosition = Integer.decode(index);
            hvp = (HackyViewPager) findViewById(R.id.hvp);

            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
            hvp.setAdapter(mAdapter);
            hvp.setCurrentItem(pagerPosition);
            llConteainer = (LinearLayout) findViewById(R.id.ll_container);
    }
    /**
     * The state adapter keeps only the saved state of off-screen pages and drops their fragments,
     * so a long list does not hold every image view.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] urls;

        public ImagePagerAdapter(FragmentManager fm, String[] urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A null array yields zero pages.
            return urls == null ? 0 : urls.length;
        }

        @Override
        public Fragment getItem(int position) {
            String u = urls[position];
            Log.i("PictureServerIP","     "+ u);
            String url ;
            // Relative paths ("item..."/"other...") are resolved against the picture server
            if (u.startsWith("item")||u.startsWith("other")){
                url = "http://pictures.example:8888/" + urls[position];
            }else {
                url = u;
            }
        return ImageDetailFragment.newInstance(url);
    }

    }
}
