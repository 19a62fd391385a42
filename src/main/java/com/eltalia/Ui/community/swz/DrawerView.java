/*
 * A RelativeLayout that slides its first child, the panel, in from one edge and back out.
 * Attributes give the edge, an optional size as a percent of this view, and the animation
 * duration. After the first layout pass, initChildRootView sizes the panel, aligns it to that edge
 * and moves it fully out of view. start toggles between hidden and shown by animating the panel's
 * translation between zero and its size. mRunState makes calls during a running animation do
 * nothing, and a click on this view toggles it when mHasCloseSelf is set.
 */
package com.eltalia.Ui.community.swz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Utils.SystemUtil;

import java.lang.reflect.Method;

public class DrawerView extends RelativeLayout implements View.OnClickListener {

    public static final int LOCATION_TOP = 0;
    public static final int LOCATION_BOTTOM = 1;
    public static final int LOCATION_LEFT = 2;
    public static final int LOCATION_RIGHT = 3;
    private View mPanel;
    private int mLocation = LOCATION_TOP;
    /**
     * True for the left and right edges, so the animation drives translationX. For top and bottom
     * it drives translationY. Set by initChildRootView.
     */
    private boolean mHasX = true;
    /**
     * Zero means the panel keeps its own size; 1 to 100 sizes it as that share of this view along
     * the sliding axis.
     */
    private int mPercent = 0;
    /**
     * True when the panel is off-screen or animating toward it. It is flipped at the start of each
     * run, not at the end.
     */
    private boolean mHiddenState = true;
    /**
     * True from the start of an animation until onAnimationEnd.
     */
    private boolean mRunState = false;
    private int mDuration;
    private boolean mHasCloseSelf = true;

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setCloseSelf(boolean hasCloseSelf) {
        mHasCloseSelf = hasCloseSelf;
    }

    private void init(Context context, AttributeSet attrs) {
        // Read by index in the order the DrawerView styleable declares them. Defaults are percent
        // 0, top edge and 300 ms.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.DrawerView);
        mPercent = ta.getInteger(0, 0);
        mLocation = ta.getInteger(1, LOCATION_TOP);
        mDuration = ta.getInteger(2, 300);
        ta.recycle();
        setOnClickListener(this);
        // Posted so the setup runs after measurement and inflation. Before that, getChildAt(0) and
        // the measured sizes of this view and the panel are not yet available.
        post(new Runnable() {
            @Override
            public void run() {
                initChildRootView();
            }
        });
    }

    private void initChildRootView() {
        int height = 0;
        int width = 0;
        // Requires at least one child; only the first one is treated as the panel.
        mPanel = getChildAt(0);
        LayoutParams params = (LayoutParams) mPanel.getLayoutParams();
        switch (mLocation) {
            case LOCATION_TOP:
                params.addRule(ALIGN_PARENT_TOP);
                height = mPanel.getMeasuredHeight();
                if(mPercent  > 0){
                    int holderHeight = getMeasuredHeight();
                    // With a 800 px tall holder and mPercent 40, 800 / 100f * 40 = 320 px. At 100
                    // the holder height is used directly.
                    height = mPercent == 100 ? holderHeight
                            : (int)(holderHeight / 100.0f * mPercent);
                    params.height = height;
                }else if(params.height == LayoutParams.MATCH_PARENT){
                    height = getMeasuredHeight();
                    params.height = height;
                }else if(height == 0){
                    height = getTargetHeight(mPanel);
                }
                // A negative offset of the full height places the panel just above the top edge.
                mPanel.setTranslationY(-height);
                mHasX = false;
                break;
            case LOCATION_BOTTOM:
                params.addRule(ALIGN_PARENT_BOTTOM);
                height = mPanel.getMeasuredHeight();
                if(mPercent > 0){
                    height = mPercent == 100 ? getMeasuredHeight()
                            : (int)(getMeasuredHeight() / 100.0f * mPercent);
                    params.height = height;
                }else if(params.height == LayoutParams.MATCH_PARENT){
                    height = getMeasuredHeight();
                    params.height = height;
                }else if(height == 0){
                    height = getTargetHeight(mPanel);
                }
                mPanel.setTranslationY(height);
                mHasX = false;
                break;
            case LOCATION_LEFT:
                params.addRule(ALIGN_PARENT_LEFT);
                width = mPanel.getMeasuredWidth();
                if(mPercent > 0){
                    width = mPercent == 100 ? getMeasuredWidth()
                            : (int)(getMeasuredWidth() / 100.0f * mPercent);
                    params.width = width;
                }else if(params.width == LayoutParams.MATCH_PARENT){
                    width = getMeasuredWidth();
                    params.width = width;
                }else if(width == 0){
                    // The horizontal edges measure the panel directly, capped by this view's size
                    // in both directions, instead of going through getTargetHeight.
                    mPanel.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
                    width = mPanel.getMeasuredWidth();
                }
                mPanel.setTranslationX(-width);
                mHasX = true;
                break;
            case LOCATION_RIGHT:
                params.addRule(ALIGN_PARENT_RIGHT);
                width = mPanel.getMeasuredWidth();
                if(mPercent > 0){
                    width = mPercent == 100 ? getMeasuredWidth()
                            : (int)(getMeasuredWidth() / 100.0f * mPercent);
                    params.width = width;
                }else if(params.width == LayoutParams.MATCH_PARENT){
                    width = getMeasuredWidth();
                    params.width = width;
                }else if(width == 0){
                    mPanel.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
                    width = mPanel.getMeasuredWidth();
                }
                mPanel.setTranslationX(width);
                mHasX = true;
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Only toggles when SystemUtil.isFastDoubleClick returns false, so rapid repeated taps do
        // not start extra runs.
        if (mHasCloseSelf && !SystemUtil.isFastDoubleClick()) {
            start();
        }
    }

    /**
     * Runs the panel's onMeasure through reflection, using the parent's exact width and an
     * unspecified height, so the panel reports the height it wants. If reflection fails, the stack
     * trace is printed and whatever measured height the view already has, possibly 0, is returned.
     */
    private int getTargetHeight(View v) {
        try {
            Method method = View.class.getDeclaredMethod(
                    "onMeasure", int.class, int.class);
            method.setAccessible(true);
            method.invoke(v,
                    MeasureSpec.makeMeasureSpec(((View) v.getParent())
                            .getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(((View) v.getParent())
                            .getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v.getMeasuredHeight();
    }

    public void hidden() {
        // After a close finishes, onAnimationEnd sets this view to GONE, so a later call does
        // nothing.
        if (getVisibility() == View.VISIBLE) {
            start();
        }
    }

    public void start() {
        // A call during a running animation is dropped, not queued.
        if (mRunState) {
            return;
        }
        mRunState = true;
        if (mHiddenState) {
            // Made visible before an opening run so the slide-in can be seen.
            setVisibility(View.VISIBLE);
        }
        // Flipped before getDistance, which computes the run for the new state. For a 300 px panel
        // on the top edge that is opening, the run goes from -300 to 0.
        mHiddenState = !mHiddenState;
        DistanceParam distanceParam = getDistance();
        ValueAnimator animator = ValueAnimator.ofFloat(
                distanceParam.startValue,
                distanceParam.endValue);
        animator.setTarget(mPanel);
        animator.setDuration(mDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mHasX) {
                    // ofFloat produces Float values, so the animated value is cast back before
                    // use.
                    mPanel.setTranslationX((Float) animation.
                            getAnimatedValue());
                } else {
                    mPanel.setTranslationY((Float) animation.
                            getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a closing run hides this view; mRunState is cleared last so the next start
                // is accepted.
                if (mHiddenState) {
                    setVisibility(View.GONE);
                }
                mRunState = false;
            }
        });
        animator.start();
    }

    /**
     * Uses the panel's measured size at call time, so a percent height takes effect once a layout
     * pass has applied the new params.
     */
    private DistanceParam getDistance() {
        DistanceParam distanceParam = new DistanceParam();
        int distance = 0;
        switch (mLocation) {
            case LOCATION_TOP:
                distance = mPanel.getMeasuredHeight();
                distanceParam.startValue = mHiddenState ? 0 : -distance;
                distanceParam.endValue = mHiddenState ? -distance : 0;
                break;
            case LOCATION_BOTTOM:
                distance = mPanel.getMeasuredHeight();
                distanceParam.startValue = mHiddenState ? 0 : distance;
                distanceParam.endValue = mHiddenState ? distance : 0;
                break;
            case LOCATION_LEFT:
                distance = mPanel.getMeasuredWidth();
                distanceParam.startValue = mHiddenState ? 0 : -distance;
                distanceParam.endValue = mHiddenState ? -distance : 0;
                break;
            case LOCATION_RIGHT:
                distance = mPanel.getMeasuredWidth();
                distanceParam.startValue = mHiddenState ? 0 : distance;
                distanceParam.endValue = mHiddenState ? distance : 0;
                break;
        }
        return distanceParam;
    }

    /**
     * Int pixel offsets; ValueAnimator.ofFloat widens them to float.
     */
    private static class DistanceParam {
        int startValue = 0;
        int endValue = 0;
    }
}
