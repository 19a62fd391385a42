/*
 * Builds simple alert dialogs entirely in code, without a layout file. Builder collects the title,
 * message, button texts, emphasis flag and listeners. create() assembles a rounded white card
 * inside a FrameLayout: an optional title, the message, a divider and a button row when any button
 * text is set, and an optional close mark overlaid at the top right. Each button forwards to its
 * listener with a which code, or dismisses the dialog when it has none, and the window is sized to
 * 80% of the screen width.
 */
package com.eltalia.Ui.Main.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;

/**
 * 通用提示框：可选标题、消息、底部“取消 | 确定”两个按钮，可选右上角的关闭“×”。
 * 点按钮只回调监听（which 为 BUTTON_NEGATIVE / BUTTON_POSITIVE / BUTTON_NEUTRAL），由监听自己 dismiss；
 * 没有设监听的按钮点了直接关闭对话框。
 */
public class DialogGeneral extends Dialog {

    public DialogGeneral(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private static final int COLOR_EMPHASIS = Color.parseColor("#FF9000");
        private static final int COLOR_PLAIN = Color.parseColor("#333333");

        protected final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        /**
         * Positive text is orange unless setPositiveButton is called with emphasis false.
         */
        private boolean positiveEmphasis = true;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * This is non-null only after setCloseButton, and it alone decides whether the close mark
         * is added.
         */
        private DialogInterface.OnClickListener closeClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Takes a string resource id and resolves it at once through the builder's context.
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        /**
         * @param emphasis true 时按钮文字用醒目的橙色，false 时用普通颜色
         */
        public Builder setPositiveButton(String positiveButtonText, boolean emphasis,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveEmphasis = emphasis;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 显示右上角的关闭按钮，点它回调 BUTTON_NEUTRAL
         */
        protected void setCloseButton(DialogInterface.OnClickListener listener) {
            // Protected so that subclass builders can expose it under their own names. Passing
            // null leaves the close mark out.
            this.closeClickListener = listener;
        }

        /**
         * Converts dp to pixels for the current density and truncates the result: 12 dp at density
         * 2.75 gives 33 px, and 8 dp at 1.5 gives 12.
         */
        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        private TextView button(final DialogGeneral dialog, String text, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, dp(12), 0, dp(12));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open until the listener dismisses it.
                    // Without one, the click only closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return tv;
        }

        public DialogGeneral create() {
            final DialogGeneral dialog = new DialogGeneral(context, R.style.Dialog);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            root.setBackground(bg);

            // A null or empty title adds no view, so the message becomes the first row.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextColor(COLOR_PLAIN);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setPadding(dp(16), dp(16), dp(16), 0);
                root.addView(tvTitle);
            }
            // The message row is always added, even when no message was set.
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.parseColor("#666666"));
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setPadding(dp(20), dp(20), dp(20), dp(20));
            root.addView(tvMessage);

            // Only null texts count as missing, so an empty string still produces a button and the
            // separator line above the row.
            if (positiveButtonText != null || negativeButtonText != null) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // Width 0 with weight 1 splits the row evenly: with both buttons, each gets half
                // of what the 1 px divider leaves.
                LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (negativeButtonText != null) {
                    // The negative button is added first, so it sits on the left and the positive
                    // button on the right.
                    buttons.addView(button(dialog, negativeButtonText, COLOR_PLAIN, negativeButtonClickListener,
                            DialogInterface.BUTTON_NEGATIVE), weight);
                }
                if (negativeButtonText != null && positiveButtonText != null) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (positiveButtonText != null) {
                    buttons.addView(button(dialog, positiveButtonText, positiveEmphasis ? COLOR_EMPHASIS : COLOR_PLAIN,
                            positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE), weight);
                }
                root.addView(buttons);
            }

            // The FrameLayout lets the close mark sit over the card's top-right corner without
            // taking space in the vertical layout.
            FrameLayout frame = new FrameLayout(context);
            frame.addView(root);
            if (closeClickListener != null) {
                // The close mark follows the same click rule as the other buttons and reports
                // BUTTON_NEUTRAL.
                TextView close = button(dialog, "×", Color.parseColor("#999999"), closeClickListener,
                        DialogInterface.BUTTON_NEUTRAL);
                close.setPadding(dp(12), dp(4), dp(12), dp(4));
                frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }

            dialog.setContentView(frame);
            // getWindow can be null, so the layout is set only when a window exists. The width is
            // 80% of the screen, which is 864 px on a 1080 px wide display, and the height wraps
            // the content.
            if (dialog.getWindow() != null) {
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
