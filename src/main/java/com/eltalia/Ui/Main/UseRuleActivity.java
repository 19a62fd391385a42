/*
 * Shows a coupon-rules screen. onCreate decodes a drawable into a Bitmap through readBitMap and
 * puts it in a single ImageView, and onDestroy recycles that Bitmap. The Bitmap field is shared
 * between these two lifecycle steps so its pixel memory can be released when the screen goes away.
 * onResume and onPause report the start and end of one fixed page name to MobclickAgent.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.eltalia.Utils.BitmapUtil;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：使用规则
 */
public class UseRuleActivity extends JsonActivity {
    private ImageView ivRule;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_rule);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("优惠券规则说明");
        setRightVisibity(false);
        ivRule = (ImageView) findViewById(R.id.ivRule);
        bitmap = readBitMap(UseRuleActivity.this, R.drawable.bag_red);
        ivRule.setImageBitmap(bitmap);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, so a 1000x1000
        // image takes about 2 MB instead of 4 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        return BitmapUtil.decodeRaw(context.getResources(), resId, opt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling is guarded so that a bitmap already recycled is not recycled again.
        if (ivRule.getDrawable() != null && !bitmap.isRecycled()) {
            ivRule = null;
            bitmap.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CouponsRulesViewController");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponsRulesViewController");
        MobclickAgent.onPause(this);
    }
}
