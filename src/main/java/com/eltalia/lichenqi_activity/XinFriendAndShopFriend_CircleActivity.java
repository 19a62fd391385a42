package com.eltalia.lichenqi_activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

/**
 * 芯圈：两个标签页，芯友动态（XinFriendCircleFragment）和商友动态（BusinessFriendFragment）
 */
public class XinFriendAndShopFriend_CircleActivity extends JsonActivity implements View.OnClickListener {
    private Fragment currFragment;
    private TextView tvXinFriend;
    private TextView tvShopFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_friend_and_shop_friend_circle);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("芯圈");
        setRightVisibity(false);
        tvXinFriend = (TextView) findViewById(R.id.tv_xin_friend);
        tvShopFriend = (TextView) findViewById(R.id.tv_shop_friend);
        tvXinFriend.setText("芯友");
        tvShopFriend.setText("商友");
        tvXinFriend.setOnClickListener(this);
        tvShopFriend.setOnClickListener(this);
        replaceFragment(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xin_friend:
                replaceFragment(0);
                break;
            case R.id.tv_shop_friend:
                replaceFragment(1);
                break;
        }
    }

    /**
     * 0为芯友，1为商友；已建过的页面只显示不重建
     */
    private void replaceFragment(int index) {
        tvXinFriend.setSelected(index == 0);
        tvShopFriend.setSelected(index == 1);
        if (currFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currFragment).commit();
        }
        currFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
        if (currFragment == null) {
            currFragment = index == 0 ? new XinFriendCircleFragment() : new BusinessFriendFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_circle, currFragment, String.valueOf(index)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(currFragment).commit();
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
