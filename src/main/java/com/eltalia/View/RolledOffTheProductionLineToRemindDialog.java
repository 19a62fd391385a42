/*
 * Shows a dialog whose content is the dialog_v35 layout; its click handler has an empty body.
 */
package com.eltalia.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eltalia.R;

//提示用户的dialog
public class RolledOffTheProductionLineToRemindDialog extends Dialog implements View.OnClickListener{
    public RolledOffTheProductionLineToRemindDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_v35);

    }

    @Override
    public void onClick(View v) {
    }
}
