/*
 * Shows a four-page image guide the first time the installed version code is seen, and otherwise
 * goes straight to LoginActivity. On the guide path it first overwrites stored account and profile
 * values with empty strings, then attaches the pager adapter. A tap on the fourth page saves the
 * current version code under "StartAnimActivity_true", opens LoginActivity and finishes. Because
 * of that saved value, later launches of the same version skip the guide, while a new version code
 * shows it again.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.RawUtils.MobileInfoUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;

/** 引导页 */
public class StartAnimActivity extends JsonActivity {

    /**
     * Array order is page order, and the page count comes from its length. The page that finishes
     * the guide is fixed at position 3 in the click handler, so adding or removing images means
     * updating that index too.
     */
    private int[] images = {
            R.mipmap.guide_page_one,
            R.mipmap.guide_page_two,
            R.mipmap.guide_page_three,
            R.mipmap.guide_page_four
    };
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_anim);
        viewPager = (ViewPager) findViewById(R.id.awesomepager);
        // Registration happens before the branch, so the activity is registered on both the skip
        // path and the guide path.
        ExitUtil.getInstance().addActivity(this);
        String StartAnimActivity_true = ShareUtil.getString(StartAnimActivity.this , "StartAnimActivity_true" );
        // The stored value is written only by the last-page tap. A fresh install, or a new version
        // code, fails this string comparison and shows the guide.
        if (StringUtils.getVersionCode(this).equals(StartAnimActivity_true)) { //当前版本已看过引导页，直接进入登录
            Intent intent = new Intent(StartAnimActivity.this, LoginActivity.class);
            startActivity(intent);
            // Finishing keeps this blank activity out of the back stack behind LoginActivity.
            finish();
        }else {
            // The stored user data is overwritten only on the guide path, and before any page is
            // shown.
            setEmptydata();
            viewPager.setAdapter(new MyAdapter());
            ShareUtil.getBoolean(getApplicationContext(), "lcqFirst");  //记录miui系统是否第一次进行权限判定
            ShareUtil.putBoolean(getApplicationContext(),"huaweiAppRun",true);
        }
    }
    private void SethePermissionsshijian(){  //开机启动，权限该提示框
        ShareUtil.putBoolean(getApplicationContext(), "lcqFirst", true);
        DialogGeneral.Builder dialogBuilder03 = new DialogGeneral.Builder(this);
        dialogBuilder03.setMessage("请在设置中允许车主通开机自动运行，以便即时获取您的爱车信息~");
        dialogBuilder03.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobileInfoUtils.jumpStartInterface(StartAnimActivity.this);
                dialog.dismiss();
            }
        });
        dialogBuilder03.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder03.create().show();
    }
    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Each page is a bare ImageView created when the pager asks for it. Because instantiateItem
     * returns the view itself as the page key, isViewFromObject can compare by identity.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images == null ? 0 : images.length;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(images[position]);
            // The view must be attached to the container inside instantiateItem; the pager does
            // not add it itself.
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 3 is the fourth and last image. Taps on the earlier pages do nothing,
                    // so the user has to swipe to the end.
                    if (position == 3) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // The version marker is saved only after a full pass through the guide.
                        // Leaving by Back instead leaves it unset, so the guide shows again on the
                        // next launch.
                        ShareUtil.putString(getApplicationContext() , "StartAnimActivity_true" , StringUtils.getVersionCode(getApplicationContext()) );
                        finish();
                    }
                }
            });
            return imageView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes exactly the view that instantiateItem added, since the page key is that
            // view.
            container.removeView((View) object);
        }
    }
    /**
     * Blanks the cached car list in the "config" preferences, using commit so the write is
     * synchronous. It then writes empty strings to the user fields through ShareUtil and sets the
     * "LoginActivity" flag to true.
     */
    private void setEmptydata() {
        SharedPreferences sp = getSharedPreferences("config" ,MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ckLists" ,"" );//用户所有车辆
        editor.commit();
        ShareUtil.putString(this, "userid", "");//用户ID
        ShareUtil.putString(this, "account", "");//账号
        ShareUtil.putString(this, "password", "");//密码
        ShareUtil.putString(this, "mobile", "");
        ShareUtil.putString(this, "nickName", "");
        ShareUtil.putString(this, "hdpurl", "");
        ShareUtil.putString(this, "rzclsl", "");//verifiedNumber车辆数量
        ShareUtil.putString(this, "userType", "");     //用户类型
        ShareUtil.putString(this, "driveAge", "");
        ShareUtil.putString(this, "sex", "");
        ShareUtil.putString(this, "rzjsz", "");
        ShareUtil.putString(this, "userType", "");
        ShareUtil.putString(this, "jszh", "");
        ShareUtil.putBoolean(this, "LoginActivity", true);
        ShareUtil.putString(this, "qsxxtx", "");// 清除上次保存消息点击量
        ShareUtil.putString(this, "wxbindid", "");//绑定公众号后，接收的绑定id
        ShareUtil.putString(this, "gxqm", "");//清空个性签名
        ShareUtil.putBoolean(this, "AudiovisualInterfaceFragment", false);//  是否显示首页提示对话框
        ShareUtil.putString(this, "username", "");//该值用于更新个人信息
    }
}
