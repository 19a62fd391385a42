/*
 * A title bar inflated from view_title that exposes its child views as public fields for the
 * hosting screen to fill. Clicking the back button or its layout hides the soft keyboard, then
 * either finishes the hosting activity or, after setBackListener(false, intent), starts that
 * intent and finishes. The context must be an Activity, because both the click and touch handlers
 * cast it.
 */
package com.eltalia.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

public class TitleView extends FrameLayout implements View.OnClickListener
{
	private boolean defaultBack = true;// 默认情况下是点击退出当前页面
	public TextView textLeft;
	public Button btnBack, btnOther;
	public View layoutBack;
	public View layoutOther;
	public ImageView imgBack;
	private Intent intent;
	public TextView textTitle;
	public TextView textOther;
	private Context context;
	public View layoutLeft;

	public TitleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_title, this);

		initViews();

		btnBack.setOnClickListener(this);
		layoutBack.setOnClickListener(this);

		btnBack.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Pressed feedback depends on the activity's simple class name: MainActivity gets
				// bg_back_main on release and no pressed color, while other activities turn
				// dark_green while pressed and get bg_back on release.
				String actName = ((Activity) context).getClass().getSimpleName();
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (actName.equals("MainActivity"))
						{
							layoutBack.setBackgroundResource(R.drawable.bg_back_main);
						}
						else
						{
							layoutBack.setBackgroundResource(R.drawable.bg_back);
						}
						break;
					default:
						if (!actName.equals("MainActivity"))
						{
							layoutBack.setBackgroundResource(R.color.dark_green);
						}
						break;
				}
				// Returning false leaves the touch unconsumed, so the button's click listener
				// still runs.
				return false;
			}
		});
	}

	/**
	 * With defaultBack false and a null intent, the back button does nothing.
	 */
	public void setBackListener(boolean defaultBack, Intent intent)
	{
		this.defaultBack = defaultBack;
		this.intent = intent;
	}

	@Override
	public void onClick(View v)
	{
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through this view's application window token before any
		// navigation happens.
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
		}

		switch (v.getId())
		{
			case R.id.layout_back:
			case R.id.btn_back:
				if (defaultBack)
				{
					((Activity) context).finish();
				}
				else
				{
					if (intent != null)
					{
						context.startActivity(intent);
						((Activity) context).finish();
					}
				}
				break;

		}
	}

	private void initViews()
	{

		textTitle = (TextView) findViewById(R.id.tvTitle);
		textOther = (TextView) findViewById(R.id.text_other);
		textLeft = (TextView) findViewById(R.id.text_left);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnOther = (Button) findViewById(R.id.btn_other);
		layoutBack = findViewById(R.id.layout_back);
		layoutOther = findViewById(R.id.layout_other);
		imgBack = (ImageView) findViewById(R.id.img_addr);
		layoutLeft = findViewById(R.id.layout_left);
	}
}
