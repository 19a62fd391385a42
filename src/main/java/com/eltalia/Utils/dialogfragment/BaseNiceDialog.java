/*
 * A DialogFragment configured through chained setters and added by show. onCreateView inflates
 * layoutId and hands the view, wrapped in a ViewHolder, to the ViewConvertListener. onStart
 * applies cancelability, gravity, width, height, dim and animation to the dialog window on every
 * start. Only layoutId is written to the saved state, and an instance restored from state
 * dismisses itself in onCreate.
 */
package com.eltalia.Utils.dialogfragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以 DialogFragment 显示的对话框：内容是 setLayoutId 给的布局，建好后交给 ViewConvertListener 填充。
 * setShowBottom(true) 时贴底、宽度铺满；setWidth 以 dp 为单位（0 为铺满）；setOutCancel 决定点外部和返回键能否关闭；
 * setAnimStyle 是窗口进出动画。设置方法都返回自身，最后 show(FragmentManager)。
 */
public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Fragment tag used by show. Each show adds a fragment under this tag without looking for an
     * earlier one.
     */
    private static final String TAG = "NiceDialog";
    private static final String LAYOUT_ID = "layoutId";

    @LayoutRes
    private int layoutId;
    private ViewConvertListener convertListener;
    private boolean showBottom;
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;
    /**
     * Window width in dp; 0 or less means full width.
     */
    private int width;

    public BaseNiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseNiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // commitAllowingStateLoss lets show run even after the host has saved its state. The
        // transaction can then be lost when that state is restored.
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title area, so the inflated layout is the whole dialog content; theme 0 keeps the
        // default.
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            // 转屏或进程恢复后重建：界面的 ViewConvertListener 无法保存，对话框没有内容和按钮响应，
            // 所以只恢复布局让重建走完，随即关闭；需要时由界面重新打开。
            layoutId = savedInstanceState.getInt(LAYOUT_ID);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a rebuilt instance can still inflate its layout before it closes.
        outState.putInt(LAYOUT_ID, layoutId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId must have been set, because inflating id 0 fails.
        View view = inflater.inflate(layoutId, container, false);
        if (convertListener != null) {
            // The listener gets a new ViewHolder over this view plus the dialog itself, so it can
            // wire up controls and dismiss.
            convertListener.convertView(ViewHolder.create(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setCancelable covers the back key; setCanceledOnTouchOutside below covers touches
        // outside the window.
        setCancelable(outCancel);
        // Without a dialog window there is nothing more to configure.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM;
        }
        // Example: width 300 on a density-2 screen gives 600 px; width 0 gives MATCH_PARENT.
        lp.width = width > 0
                ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics())
                : WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 0 keeps the theme's default window animation.
        if (animStyle != 0) {
            lp.windowAnimations = animStyle;
        }
        window.setAttributes(lp);
        // dimAmount 0.5 takes effect only with FLAG_DIM_BEHIND set, which this line adds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
