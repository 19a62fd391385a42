/*
 * Draws a row of num indicator views into a panel and highlights one of them. The constructor
 * inflates num copies of indicator_unit, each (screenWidth / 2) / num pixels wide, and keeps their
 * ImageViews. indicate then grays every view and greens the one at the given index, starting with
 * index 0.
 */
package com.eltalia.ui.shoppingmall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.List;

public class Indicator_Painter {

	/**
	 * One ImageView per added unit, in panel order, so a list index equals the page index passed
	 * to indicate.
	 */
	private List<ImageView> list = new ArrayList<ImageView>(); // 盛放小点

	private int screenWidth;
	private int num;
	private Context context;

	public Indicator_Painter(LinearLayout ll_indicator_panel, int screenWidth,
			int num, Context context) {
		super();

		this.screenWidth = screenWidth;
		this.context = context;
		this.num = num;

		init(ll_indicator_panel);
	}

	private void init(LinearLayout ll_indicator_panel) {

		paint(ll_indicator_panel);
		indicate(0);
	}

	private int indicator_width;

	/**
	 * Integer division: a width of 1080 and num 4 give 540 / 4 = 135 px each; num must be
	 * positive.
	 */
	private void paint(LinearLayout ll_indicator_panel) {

		// 指示器整体长度是屏幕的二分之一
		indicator_width = ((screenWidth / 2) / num);
		System.out.println("indicator: indicator_width = " + indicator_width);

		for (int i = 0; i < num; i++) {
			System.out.println("indicator: before getViews");
			View view = getViews();
			// 设置宽度
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = indicator_width;

			view.setLayoutParams(params);

			ll_indicator_panel.addView(view);

			System.out.println("indicator: before find iv");

			ImageView indicator = (ImageView) view.findViewById(R.id.iv);
			list.add(indicator);

		}
	}

	private View getViews() {
		System.out.println("indicator: in getViews");
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.indicator_unit, null);
		return view;
	}

	/**
	 * index must lie in 0..num-1; every view is reset to gray first, so only one is green.
	 */
	public void indicate(int index) {
		System.out.println("indicator: in indicate");
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setImageResource(R.drawable.indicator_gray);
		}
		list.get(index).setImageResource(R.drawable.indicator_green);
	}
}
