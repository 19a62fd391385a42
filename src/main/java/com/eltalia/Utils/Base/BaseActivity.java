/*
 * Abstract base that lets subclasses swap fragments in one container. addFragment replaces the
 * container's content and pushes a back-stack entry. removeFragment and the back key pop entries
 * until one is left, then finish the activity.
 */
package com.eltalia.Utils.Base;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

/**
 * 所有 Activity 的基类：管理放在 getFragmentContentId() 容器里的 Fragment 栈。
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 布局文件ID
    protected abstract int getContentViewId();

    // 布局中Fragment的容器ID
    protected abstract int getFragmentContentId();

    /**
     * 添加fragment：替换容器中的内容并压入回退栈
     */
    public void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            // The simple class name serves as both tag and back-stack name;
            // commitAllowingStateLoss keeps a call made after state saving from throwing, but that
            // change is then not saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 删除fragment：栈里不止一个时弹出最上面的，否则关闭当前界面
     */
    public void removeFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    // 返回键：只剩最后一个fragment时直接关闭界面，不留下空白页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
