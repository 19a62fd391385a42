/*
 * Shows a bottom popup built from the pop_share layout, with three share buttons wired to this
 * class. The popup is created on the first showPop call. After that, each call closes it if it is
 * showing and reopens it at the bottom of the given view if it is not. The share text is kept from
 * the constructor.
 */
package com.eltalia.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eltalia.R;

/**
 * 自定义popwindow  分享部分---对应布局pop_share
 * 分享到QQ  微信好友  朋友圈
 */
public class SharePopupWindow implements View.OnClickListener,View.OnTouchListener {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private String shareText;

    public SharePopupWindow(Context context, String s) {
        this.mContext = context;
        this.shareText = s;
    }

    private void init(View v) {
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_share, null);
        View weixing = convertView.findViewById(R.id.fenxiang_weixin);
        View pyq = convertView.findViewById(R.id.fenxiang_pengyouquan);
        View qzone = convertView.findViewById(R.id.fenxiang_QQ);
        weixing.setOnClickListener(this);
        pyq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        // The last argument makes the popup focusable. Together with the background drawable set
        // below, this lets touches outside the popup dismiss it.
        mPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        convertView.setOnTouchListener(this);
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示在parent视图底部
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    public PopupWindow showPop(View v) {
        // Acts as a toggle: an open popup is closed, a missing one is built, and a closed one is
        // shown again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else if (mPopupWindow == null) {
            init(v);
        } else {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        return mPopupWindow;
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed, so child clicks still arrive.
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
