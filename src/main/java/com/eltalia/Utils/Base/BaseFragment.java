/*
 * Gives fragments a layout that is inflated once and then kept, plus a JsonUtil whose parsed
 * responses pass through JsonResponse to the subclass's Response. On every start the fragment
 * registers with the host activity for back handling. Subclasses supply getLayoutId, initView,
 * Response and CanNotBackPressed. Adding and removing fragments goes to the BaseActivity stored at
 * attach time. The int returned by the last PostJson call is kept, and initDatas turns it into a
 * LoadingPager result.
 */
package com.eltalia.Utils.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.Ui.Main.Fragment.BackHandledInterface;
import com.eltalia.Ui.Main.LoadingPager;
import com.eltalia.Utils.JsonUtils.JsonInterface;
import com.eltalia.Utils.JsonUtils.JsonUtil;

public abstract class BaseFragment extends Fragment implements JsonInterface {

    /**
     * Replaced with a fresh instance on the first inflate and created lazily by getJsonUtil
     * otherwise; both paths register this fragment as the listener, so results reach Response.
     */
    public JsonUtil jsonUtil;
    public static final String JSONCODE_SUCCESS = "1";
    protected BackHandledInterface mBackHandledInterface;
    View view;//缓存的根布局，只创建一次
    private LoadingPager mLoadingPager;
    protected Bundle args;
    /**
     * Starts true so the first Once() call passes; it is only consumed when JustOnceInit returns
     * true.
     */
    private boolean once = true;

    public LoadingPager getLoadingPager() {
        return mLoadingPager;
    }

    public JsonUtil getJsonUtil() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
            jsonUtil.setJsonInterfaceListener(this);
            return jsonUtil;
        } else {
            return jsonUtil;
        }
    }

    protected BaseActivity mActivity;

    /**
     * 获取管理器
     *
     * @return
     */
    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a BaseActivity. The Context overload below
        // only calls super, so this is the one place mActivity is set, and it stays null before
        // attach.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 添加fragment
     *
     * @param baseFragment
     */
    protected void addFragment(BaseFragment baseFragment) {
        if (baseFragment != null) {
            // A null fragment is ignored; a non-null one is handed to the BaseActivity stored in
            // onAttach.
            getHoldingActivity().addFragment(baseFragment);
        }
    }

    /**
     * 删除fragment
     */
    protected void removeFragment() {
        getHoldingActivity().removeFragment();
    }

    /**
     * 创建实例 Fragment
     *
     * @param clazz
     * @param bundle
     * @param <T>
     * @return
     */
    public static <T extends Fragment> T newInstance(Class clazz, Bundle bundle) {
        T mFragment = null;
        try {
            // Reflection needs clazz to have an accessible no-argument constructor.
            mFragment = (T) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // The bundle becomes the fragment's arguments, which onCreateView reads back into args.
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // args is re-read on every onCreateView call, even when the cached view is returned.
        args = getArguments();//接受 activity传递的值

        // Returning the cached view means inflation, JsonUtil setup and initView run once per
        // fragment instance, not each time the view is re-created.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(getLayoutId(), container, false);
            jsonUtil = new JsonUtil();
            jsonUtil.setJsonInterfaceListener(this);

            // Back handling is wired only when the host implements BackHandledInterface; otherwise
            // the field stays null and onStart skips registration.
            if (getActivity() instanceof BackHandledInterface) {
                this.mBackHandledInterface = (BackHandledInterface) getActivity();
            }

            if (Once()) {
                initView(view, savedInstanceState);
            }

            return view;
        }

    }

    /*
    子Fragment 重写这个方法 决定是否开启这这个特性
    */
    public boolean JustOnceInit() {
        return false;
    }

    /**
     * Returns true on every call unless JustOnceInit returns true, in which case only the first
     * call returns true.
     */
    private boolean Once() {
        if (JustOnceInit()) {
            if (once) {
                once = false;
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /*
    与CanNotBackPressed 一起使用的，两个方法定义 阻止Fragment的back 返回 上一个Fragment
     */
    public abstract boolean CanNotBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // Re-registering on each start makes the activity's selected fragment follow the most
        // recently started one.
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    // 当前页面布局ID
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void initView(View view, Bundle savedInstanceState);


    /**
     * 请求网络之后回调函数
     *
     * @param s
     * @param result
     * @param code
     * @param classType
     */
    @Override
    public void JsonResponse(String s, Object result, String code, String classType) {
        // Passes the parsed result through unchanged to the subclass.
        Response(s, result, code, classType);
    }

    /**
     * 解析json之后的回调
     *
     * @param s         读入的json字符串
     * @param result    实体类
     * @param code      code 码
     * @param classType 实体类的名字
     */
    protected abstract void Response(String s, Object result, String code, String classType);


    /**
     * 请求网络封装  再je成功后会回调 Response(String s, Object result, String code, String classType)
     *
     * @param context
     * @param url
     * @param re
     */
    public void JsonUtilsPostJson(Context context, String url, Object re) {
        // Each call overwrites networkint, so initDatas reflects only the most recent request.
        networkint = getJsonUtil().PostJson(context, url, re);
    }

    public void JsonUtilsPostJson(Context context, String url, Object re, View view) {
        networkint = getJsonUtil().PostJson(context, url, re, view);
    }

    private int networkint;

    /**
     * 重写该方法，可以在子类中接收LoadingPager 的回调
     *
     * @return
     */
    public LoadingPager.LoadedResult initDatas() {
        // -100 is JsonUtil's time-out result; every other result counts as loaded.
        return networkint == -100 ? LoadingPager.LoadedResult.EMPTY : LoadingPager.LoadedResult.SUCCESS;
    }
}
