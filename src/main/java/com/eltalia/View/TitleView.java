/*
 * Builds a title bar from view_title and exposes its child views as public fields for the host
 * screen to configure. Tapping the back button or back layout first hides the soft keyboard. By
 * default it then finishes the host Activity; after setBackListener(false, intent), it starts that
 * intent and then finishes. The back layout's background changes on touch depending on whether the
 * host's simple class name is "MainActivity". The context is cast to Activity throughout, so the
 * view must be inflated with an Activity context.
 */
package com.eltalia.View;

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

public class TitleView extends FrameLayout implements View.OnClickListener {
    public View layoutBack, layoutOther;
    public Button btnBack, btnOther;
    public TextView textOther, textLeft;
    public TextView textTitle;
    public ImageView imgBack, imgOther;
    public View layoutLeft;
    /**
     * While true, back just finishes the Activity, and any stored intent is ignored.
     */
    private boolean defaultBack = true;
    private Intent intent;
    private Context context;

    public TitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        this.initViews();

        btnBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);

        btnBack.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The host is recognised by its simple class name, so renaming MainActivity
                // changes which backgrounds are used.
                String actName = ((Activity) context).getClass().getSimpleName();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Up or cancel restores the normal background; every other action, such as
                        // down or move, sets the pressed colour, except on MainActivity.
                        if (actName.equals("MainActivity"))
                            layoutBack.setBackgroundResource(R.drawable.bg_back_main);
                        else
                            layoutBack.setBackgroundResource(R.drawable.bg_back);
                        break;
                    default:
                        if (!actName.equals("MainActivity"))
                            layoutBack.setBackgroundResource(R.color.dark_green);
                }
                // Returning false lets the button's click still fire after the background change.
                return false;
            }
        });
    }

    /**
     * 选择后退界面
     *
     * @param defaultBack 是否返回上个界面
     * @param intent      默认跳转的界面
     */
    public void setBackListener(boolean defaultBack, Intent intent) {
        this.defaultBack = defaultBack;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the screen closes or switches.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.layout_back:
                // If defaultBack is false and no intent is set, tapping back does nothing.
                if (defaultBack)
                    ((Activity) context).finish();
                else if (intent != null) {
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                break;
        }
    }

    private void initViews() {
        textTitle = (TextView) this.findViewById(R.id.tvTitle);
        textOther = (TextView) this.findViewById(R.id.text_other);
        textLeft = (TextView) this.findViewById(R.id.text_left);
        btnBack = (Button) this.findViewById(R.id.btn_back);
        btnOther = (Button) this.findViewById(R.id.btn_other);
        imgOther = (ImageView) this.findViewById(R.id.img_other);
        layoutBack = this.findViewById(R.id.layout_back);
        layoutOther = this.findViewById(R.id.layout_other);
        imgBack = (ImageView) this.findViewById(R.id.img_addr);
        layoutLeft = this.findViewById(R.id.layout_left);
    }

}
