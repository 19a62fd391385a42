/*
 * Builds a horizontal quantity stepper in code from three TextViews: a minus button, the count and
 * a plus button. The view is its own click listener; onClick steps amount within 1 to
 * goods_storage and redraws the count, while setGoods_storage can lower the cap and pull amount
 * down to it.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减器："-"、数量、"+"。数量从 1 起，不少于 1，不多于 setGoods_storage 设的上限。
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private int amount = 1;
    /**
     * Starts uncapped, so until setGoods_storage runs only the lower bound of 1 applies.
     */
    private int goods_storage = Integer.MAX_VALUE;
    private final TextView btnDecrease;
    private final TextView tvAmount;
    private final TextView btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Ten dp of padding in pixels, truncated; the vertical padding in button is half of it.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        btnDecrease = button(context, "-", pad);
        tvAmount = button(context, String.valueOf(amount), pad);
        btnIncrease = button(context, "+", pad);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        addView(btnDecrease);
        addView(tvAmount);
        addView(btnIncrease);
    }

    private static TextView button(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    /**
     * 设置最大数量，当前数量超出时降到上限
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        if (amount > goods_storage) {
            // A cap below 1 still leaves amount at 1: with amount 5, a cap of 3 gives 3 and a cap
            // of 0 gives 1.
            amount = Math.max(1, goods_storage);
            tvAmount.setText(String.valueOf(amount));
        }
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        // Clicks at a bound leave amount unchanged but still rewrite the same text.
        if (v == btnDecrease && amount > 1) {
            amount--;
        } else if (v == btnIncrease && amount < goods_storage) {
            amount++;
        }
        tvAmount.setText(String.valueOf(amount));
    }
}
