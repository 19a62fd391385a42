/*
 * Base Fragment that creates subclasses by reflection with arguments attached, and guarantees args
 * is a non-null Bundle from onCreate on.
 */
package com.eltalia.Ui.imchart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 聊天输入区各 Fragment 的基类：创建时把参数放到 args。
 */
public class BaseFragment extends Fragment {
    protected Bundle args;

    /**
     * 创建实例并带上参数。clazz 需有无参公共构造方法。
     */
    public static <T extends Fragment> T newInstance(Class<T> clazz, Bundle bundle) {
        T mFragment;
        try {
            // Instantiation or access failures are rethrown as IllegalArgumentException carrying
            // the class name.
            mFragment = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        // Missing arguments become an empty Bundle, so subclasses can read defaults without null
        // checks.
        if (args == null) {
            args = new Bundle();
        }
    }
}
