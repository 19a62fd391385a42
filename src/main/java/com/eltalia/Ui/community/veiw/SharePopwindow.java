/*
 * Shows a share popup at the bottom of the window with three targets and forwards the tapped one
 * to an OnClick callback. If a popup is showing, showPop dismisses it; otherwise init inflates the
 * layout, builds a focusable full-width PopupWindow and shows it. Each tap dismisses the popup
 * before calling back. A touch on the popup's content view dismisses it and clears the field.
 */
package com.eltalia.Ui.community.veiw;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltalia.R;

public class SharePopwindow implements View.OnClickListener,View.OnTouchListener {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private OnClick mOnClick;


    public SharePopwindow(Context contex){
        mContext = contex;

    }
    @Override
    public void onClick(View v) {
        // Dismissal happens even when no listener is set.
        mPopupWindow.dismiss();
        if(mOnClick!=null){
            // Ids other than the three share targets produce no callback.
            switch (v.getId()){
                case R.id.fenxiang_weixin :
                    mOnClick.onWeixinClick();
                    break;
                case R.id.fenxiang_pengyouquan :
                    mOnClick.onPYQClick();
                    break;
                case R.id.fenxiang_QQ :
                    mOnClick.onQZoneClick();
                    break;
                default:break;
            }
        }

    }

    /**
     * The listener is read at tap time, so it may be set before or after showPop.
     */
    public void setOnClick(OnClick onClick){
        mOnClick = onClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    private void init(View view){
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_share,null);
        View weixing = convertView.findViewById(R.id.fenxiang_weixin);
        View pyq = convertView.findViewById(R.id.fenxiang_pengyouquan);
        View qzone = convertView.findViewById(R.id.fenxiang_QQ);
        weixing.setOnClickListener(this);
        pyq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        // The last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(convertView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        //此变量是为了让点击区域外取消弹窗生效，不可删除
        convertView.setOnTouchListener(this);

        // On older Android versions the popup needs a non-null background for outside touches to
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The view supplies only the window. Gravity.BOTTOM with zero offsets pins the popup to
        // that window's bottom edge.
        mPopupWindow.showAtLocation(view,
                Gravity.BOTTOM,0,0);


    }

    /**
     * Returns this, so a call can be chained, for example showPop(v).setOnClick(listener).
     */
    public SharePopwindow showPop( View view){
        // When a popup is already showing, this only dismisses it and does not show it again.
        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }else
        init(view);
        return this;
    }

    /**
     * Returns whether the popup was showing; the field is kept, and the next showPop builds
     * a fresh popup.
     */
    public boolean disMissPop(){
        boolean isshowing = false;
        if(mPopupWindow!=null){
            isshowing = mPopupWindow.isShowing();
            mPopupWindow.dismiss();
        }
        return isshowing;
    }

    /**
     * The three methods match the three share ids in the order onClick checks them.
     */
    public interface OnClick{
        void onWeixinClick();
        void onPYQClick();
        void onQZoneClick();

    }



}
