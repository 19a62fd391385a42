/*
 * Overlay panel that slides a caller-supplied view in from the bottom and back out. setItems
 * inflates the cover layout on first use and swaps in the content; show and hide flip
 * mCoverViewState and call animation, which makes the whole view invisible once a hide slide ends.
 * A click on the container notifies the ViewChangeListener, then hides.
 */
package com.eltalia.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltalia.R;

/**
 * @comments 弹框
 */
public class CoverView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    public boolean mCoverViewState = false;

    private RelativeLayout mRlytContainer;
    private LinearLayout mLlytItems;

    private ViewChangeListener mViewChangeListener;

    public CoverView(Context context) {
        super(context);
        initView();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mContext = getContext();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The layout is inflated only on the first call, detected by mRlytContainer being null; later
     * calls just replace the single child of the items panel.
     */
    public void setItems(View items) {
        if (mRlytContainer == null) {
            inflate(mContext, R.layout.cover, this);
            mRlytContainer = (RelativeLayout) findViewById(R.id.llyt_cover_container);
            mLlytItems = (LinearLayout) findViewById(R.id.llyt_cover_items);
            mRlytContainer.setOnClickListener(this);
        }
        mLlytItems.removeAllViews();
        mLlytItems.addView(items);
    }

    public void show() {
        mCoverViewState = true;
        animation();
    }

    public void hide() {
        mCoverViewState = false;
        animation();
    }

    public boolean getVisible() {
        return mCoverViewState;
    }

    /**
     * Does nothing until setItems has run. Showing slides the panel from an offset of its own
     * height up to 0, hiding goes the other way; with a 400 px panel, show runs 400 to 0.
     * FillAfter keeps the panel at the end offset.
     */
    public void animation() {
        if (mLlytItems == null)
            return;
        int initY = 0, finalY = mLlytItems.getHeight();
        if (mCoverViewState) {
            initY = finalY;
            finalY = 0;
            this.setVisibility(View.VISIBLE);
        }
        Animation animation = new TranslateAnimation(0, 0, initY, finalY);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        mLlytItems.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // State is checked when the slide ends, so a show() started during a hide keeps
                // the view visible.
                if (!mCoverViewState) {
                    CoverView.this.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    public void setOnViewChangeListener(ViewChangeListener viewLChangeListener) {
        this.mViewChangeListener = viewLChangeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_cover_container:
                // The listener is told before hide() starts, while the panel is still on screen.
                readyClose();
                hide();
                break;
            default:
                break;
        }
    }

    private void readyClose() {
        if (mViewChangeListener != null) {
            mViewChangeListener.onReadyClose();
        }
    }

    public interface ViewChangeListener {
        void onReadyClose();
    }
}
