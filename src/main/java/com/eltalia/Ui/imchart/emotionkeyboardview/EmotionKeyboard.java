/*
 * Keeps a chat input bar's emotion panel, menu panel, soft keyboard and hold-to-talk button from
 * showing together: opening one hides the others. A chain of calls starting at with stores the
 * views and attaches click, touch and text listeners, and build then hides the keyboard and sets
 * the window to resize. Switches between a panel and the keyboard freeze the content view at its
 * current pixel height, swap what is shown, and restore its weight 200 ms later. Panels are sized
 * to the last measured keyboard height, kept in SharedPreferences, with 260dp as the fallback.
 */
package com.eltalia.Ui.imchart.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.Ui.TheAudioCommunity.Phonographic.AudioRecordButton;
import com.eltalia.Ui.imchart.utils.SharedPreferencedUtils;

/**
 * 聊天输入区的面板切换：表情面板、菜单面板（图片/拍照）、软键盘、按住说话按钮之间互斥显示。
 * 用法：EmotionKeyboard.with(activity).setEmotionView(..).setMenuView(..).bindToContent(..)
 * .bindToEditText(..).bindToEmotionButton(..).bindToVoiceButton(..).bindToAddButton(..).build()。
 * 切换时锁定内容区高度，避免内容区随键盘/面板跳动。
 */
public class EmotionKeyboard {
    /**
     * Preference key under which getSupportSoftInputHeight stores each positive keyboard height
     * and getKeyBoardHeight reads it back.
     */
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;//表情面板
    private View mMenuLayout;//菜单面板
    private EditText mEditText;
    private View mContentView;//内容区
    private Button mSendButton;
    private View mAddButton;
    private AudioRecordButton mVoiceRecordButton;

    private EmotionKeyboard() {
    }

    /**
     * This is the only way to create an instance. It captures the activity and its
     * InputMethodManager, which every show and hide call below uses.
     */
    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.mActivity = activity;
        emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionKeyboard;
    }

    /**
     * 绑定表情面板
     */
    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /**
     * 绑定菜单面板
     */
    public EmotionKeyboard setMenuView(View menuView) {
        mMenuLayout = menuView;
        return this;
    }

    /**
     * 绑定内容 view，切换面板时锁定其高度
     */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * 绑定输入框和发送按钮：有文字时显示发送按钮、隐藏加号，无文字时反之；点输入框时收起面板弹出键盘
     */
    public EmotionKeyboard bindToEditText(EditText editText, Button sendButton) {
        mEditText = editText;
        mSendButton = sendButton;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This acts only on finger-up and only while a panel is visible: the content is
                // frozen, panels are hidden and the keyboard is requested, then the content is
                // unfrozen after the delay. Returning false lets the EditText still handle the
                // touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelShown()) {
                    lockContentHeight();
                    hidePanels(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Sets the starting send/add state from any text already in the field.
        updateSendButton();
        return this;
    }

    /**
     * 绑定表情按钮：切换表情面板
     */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(mEmotionLayout);
            }
        });
        return this;
    }

    /**
     * 绑定加号按钮：切换菜单面板
     */
    public EmotionKeyboard bindToAddButton(View addButton) {
        mAddButton = addButton;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(mMenuLayout);
            }
        });
        // Refreshed here too, so the add button gets the right visibility whether it is bound
        // before or after the EditText. updateSendButton does nothing until both the EditText and
        // the send button are set.
        updateSendButton();
        return this;
    }

    /**
     * 绑定语音按钮：在“按住说话”与输入框之间切换
     */
    public EmotionKeyboard bindToVoiceButton(ImageView voiceButton, AudioRecordButton voiceRecordButton) {
        mVoiceRecordButton = voiceRecordButton;
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible hold-to-talk button means voice mode, so this switches back to typing
                // and raises the keyboard. Otherwise it enters voice mode, closing panels without
                // reopening the keyboard.
                if (mVoiceRecordButton.getVisibility() == View.VISIBLE) {
                    mVoiceRecordButton.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                    showSoftInput();
                } else {
                    hidePanels(false);
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mVoiceRecordButton.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    /**
     * Call this last. It hides the keyboard through the EditText when one is bound, otherwise
     * through the decor view.
     */
    public EmotionKeyboard build() {
        //输入法与面板互斥，先收起输入法
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * 返回键处理：面板打开时收起面板并返回 true，否则返回 false
     */
    public boolean interceptBackPress() {
        if (isPanelShown()) {
            hidePanels(false);
            return true;
        }
        return false;
    }

    private void togglePanel(View panel) {
        if (panel == null) {
            return;
        }
        // isShown also requires every ancestor to be visible, so a panel inside a hidden parent
        // counts as closed and is opened instead.
        if (panel.isShown()) {
            lockContentHeight();
            hidePanels(true);
            unlockContentHeightDelayed();
        } else {
            // The content is frozen only when the keyboard is up, since hiding it lets the resized
            // window grow before the panel fills the gap. With no keyboard up, the panel simply
            // appears.
            if (isSoftInputShown()) {
                lockContentHeight();
                showPanel(panel);
                unlockContentHeightDelayed();
            } else {
                showPanel(panel);
            }
        }
    }

    private void showPanel(View panel) {
        // The height must be measured before the keyboard is hidden, because afterwards it reads
        // 0. When no keyboard is up, the saved height (or 260dp) is used instead.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();
        //语音状态下打开面板时回到输入框
        if (mVoiceRecordButton != null && mVoiceRecordButton.getVisibility() == View.VISIBLE) {
            mVoiceRecordButton.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
        }
        // Opening one panel hides the other. This assumes panel is one of the two bound views.
        View other = panel == mEmotionLayout ? mMenuLayout : mEmotionLayout;
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        // The height is set before showing, so the panel fills exactly the space the keyboard
        // occupied. The params are changed in place and picked up by the layout that the
        // visibility change triggers.
        panel.getLayoutParams().height = softInputHeight;
        panel.setVisibility(View.VISIBLE);
    }

    private boolean isPanelShown() {
        return (mEmotionLayout != null && mEmotionLayout.isShown())
                || (mMenuLayout != null && mMenuLayout.isShown());
    }

    /**
     * 收起两个面板，showSoftInput 为 true 时弹出键盘
     */
    private void hidePanels(boolean showSoftInput) {
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        if (mMenuLayout != null) {
            mMenuLayout.setVisibility(View.GONE);
        }
        if (showSoftInput) {
            showSoftInput();
        }
    }

    private void updateSendButton() {
        if (mEditText == null || mSendButton == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        boolean hasText = !TextUtils.isEmpty(mEditText.getText());
        mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        if (mAddButton != null) {
            mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 锁定内容区高度（仅当内容区在 LinearLayout 中按权重分配高度时）
     */
    private void lockContentHeight() {
        // Only a LinearLayout child is frozen: its current pixel height becomes fixed and its
        // weight 0, so the weighted layout stops resizing it. With other layout params, nothing
        // changes.
        if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            params.height = mContentView.getHeight();
            params.weight = 0.0F;
            mContentView.setLayoutParams(params);
        }
    }

    /**
     * 面板或键盘切换完成后恢复内容区的权重
     */
    private void unlockContentHeightDelayed() {
        if (mEditText == null) {
            return;
        }
        // This is posted on the EditText, so nothing is restored if no EditText was bound. The 200
        // ms gives the keyboard and panel time to settle before the weight returns to 1.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
                    mContentView.requestLayout();
                }
            }
        }, 200L);
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        mEditText.requestFocus();
        // Posted to the view's queue so the request runs after the focus request above.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        // Any attached view in the window supplies the token. The decor view is used until an
        // EditText is bound.
        View view = mEditText != null ? mEditText : mActivity.getWindow().getDecorView();
        mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        // Because this goes through the measurement, it also refreshes the saved height.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 当前软键盘高度（窗口底部被遮住的部分，去掉导航栏），并记下来作为面板高度
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        View decorView = mActivity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        // This is the height hidden below the visible frame. For example, a root of 2000 px and a
        // visible bottom of 1100 px give 900 px; from KitKat Watch on, a 120 px navigation bar is
        // subtracted, leaving 780.
        int screenHeight = decorView.getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        // Negative results are clamped to 0, and only positive heights are saved, so a closed
        // keyboard never overwrites the stored value.
        if (softInputHeight < 0) {
            softInputHeight = 0;
        }
        if (softInputHeight > 0) {
            SharedPreferencedUtils.setInteger(mActivity, SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight);
        }
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Real display height minus usable height is the navigation bar height, or 0 when the two
        // are equal.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * 记下的键盘高度，没有时取 260dp
     */
    private int getKeyBoardHeight() {
        // 260dp is rounded to pixels: at density 3 it is 780.5, cast to 780.
        int defaultHeight = (int) (260 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
        return SharedPreferencedUtils.getInteger(mActivity, SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, defaultHeight);
    }
}
