/*
 * Custom title bar that inflates R.layout.view_title into itself and exposes its child views as
 * public fields. The back button and the back layout both send clicks to onClick, which hides the
 * soft keyboard and then either finishes the host Activity or, after setBackListener(false,
 * intent), starts that intent and finishes. A touch listener on the back button swaps the back
 * layout's background between a pressed colour and a normal drawable. The Context is cast to
 * Activity, so any other Context makes those casts throw ClassCastException.
 */
package com.eltalia.logic;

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

/**
 *
 * 标头控制
 */
public class TitleView extends FrameLayout implements View.OnClickListener {
    public TextView textTitle, textOther, textLeft;
    public Button btnBack, btnOther;
    public ImageView imgBack, imgOther;// 位置标识
    public View layoutBack, layoutOther, layoutLeft;
    private Context context;
    private Intent intent;
    /**
     * True by default, so back just finishes the Activity until setBackListener changes it.
     */
    private boolean defaultBack = true;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated first, because findViewById only finds children once they
        // are attached to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_title, this);

        // Must run before the listeners are set below, or btnBack and layoutBack would still be
        // null.
        initViews();

        btnBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        btnBack.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The choice depends on the runtime simple class name, so a subclass of
                // MainActivity has a different name and gets the non-main backgrounds.
                String s = ((Activity)context).getClass().getSimpleName() ;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        if (s.equals("MainActivity")) {
                            layoutBack.setBackgroundResource(R.drawable.bg_back_main);
                        }
                        else {
                            layoutBack.setBackgroundResource(R.drawable.bg_back);
                        }
                        break;

                    // Every action other than UP and CANCEL applies the pressed colour, except in
                    // MainActivity.
                    default:

                        if (!s.equals("MainActivity")) {
                            layoutBack.setBackgroundResource(R.color.dark_green);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal click
                // handling still runs and onClick fires.
                return false;
            }
        });
    }

    /**
     * Only stores the choice; onClick reads it on the next back tap.
     */
    public void setBackListener(boolean defaultBack, Intent intent) {

        this.defaultBack = defaultBack;

        this.intent = intent;

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for every click this view handles, before deciding what back does.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }

        switch (v.getId()) {
            // 返回键
            case R.id.btn_back:
            case R.id.layout_back:
                if (defaultBack) {
                    ((Activity) context).finish();

                } else {
                    // With defaultBack false and a null intent, this branch neither navigates nor
                    // finishes, so back taps do nothing.
                    if (intent != null) {
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }
                break;

        }
    }

    /**
     * imgBack is bound to R.id.img_addr; each cast throws ClassCastException if the layout's view
     * type differs.
     */
    private void initViews() {
        textTitle = (TextView) findViewById(R.id.tvTitle);
        textOther = (TextView) findViewById(R.id.text_other);
        textLeft = (TextView) findViewById(R.id.text_left);

        btnBack = (Button) findViewById(R.id.btn_back);
        btnOther = (Button) findViewById(R.id.btn_other);

        imgOther = (ImageView) findViewById(R.id.img_other);
        layoutBack = findViewById(R.id.layout_back);
        layoutOther = findViewById(R.id.layout_other);

        imgBack = (ImageView) findViewById(R.id.img_addr);
        layoutLeft = findViewById(R.id.layout_left);
    }
}
