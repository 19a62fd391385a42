/*
 * A cancelable dialog that shows layout_quick_dialog in a window as wide as the screen and as tall
 * as its content; its back button cancels it.
 */
package com.eltalia.ui.quickhandle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.eltalia.R;

public class QuickHandleDialog extends Dialog {
    Button mBackButton;
    public QuickHandleDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.layout_quick_dialog);
        mBackButton = (Button) findViewById(R.id.pop_back);
        Window window = getWindow();
        // The attributes are edited on this object and only take effect once they are written back
        // with setAttributes below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setCancelable(true);
        window.setAttributes(params);
        mBackButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calling cancel rather than dismiss also notifies any cancel listener before the
                // dialog closes.
                cancel();
            }

        });

    }
}
