/*
 * Shows one tall drawable as a rules page inside a scroll view. First it reads only the drawable's
 * pixel size, and from that it sets the ImageView to screen width with a matching height. Then
 * Picasso loads the image into it. onResume and onPause report the page and session time to
 * MobclickAgent analytics.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：怎么获得贡献值界面
 */
public class HowGetExperienceActivity extends JsonActivity {
    private ImageView iv;
    private ScrollView sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howget_experience);
        ExitUtil.getInstance().addActivity(this);

        iv = (ImageView) findViewById(R.id.iv);
        sc = (ScrollView) findViewById(R.id.sc);
        setTitleText("芯芯值规则");
        getTvBaseRight().setVisibility(View.GONE);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.experience_aboat, options);
        // 获取到这个图片的原始宽度和高度
        float picWidth = options.outHeight;
        float picHeight = options.outWidth;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        // Gives h = outHeight × screenWidth / outWidth. For example, a 1080x3000 image on a 720
        // screen gives 3000 / (1080 / 720) = 2000.
        float h = picWidth / (picHeight / width);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, (int) h);
        iv.setLayoutParams(layoutParams);
        // The size must be set before loading, so the image fills the computed bounds.
        Picasso.with(this).load(R.drawable.experience_aboat).into(iv);
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here must pair with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("ScopeLogRuleViewController_xxz"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScopeLogRuleViewController_xxz");
        MobclickAgent.onPause(this);
    }
}
