/*
 * Full-screen popup built from the activity_qiandao layout that shows a ranking line built from
 * the paiming argument. Clicks on its image button go to the caller's listener. A touch on the
 * popup's root view closes it when the finger lifts.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalia.R;

public class SelectPicPopupWindow extends PopupWindow {
	private ImageView btn_take_photo;
	private View mMenuView;

	/**
	 * paiming is inserted as given between the text's prefix and suffix, with no check or
	 * formatting.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String paiming) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_qiandao, null);
		btn_take_photo = (ImageView) mMenuView.findViewById(R.id.btn_take_photo);
		TextView tv_paiming = (TextView) mMenuView.findViewById(R.id.tv_paiming);
		tv_paiming.setText("签到排行第" + paiming + "名");
		btn_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置SelectPicPopupWindow弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// The ARGB color gives a translucent dark backdrop over the whole screen.
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听，手指抬起时根据触屏位置销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On up, the two checks together close the popup for any y except one exactly
				// equal to the top of pop_layout. Returning true consumes every touch on the root
				// view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
