/*
 * A popup window, built on BasePopWindow, that shows the report layout as its content.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;

public class ReportPopWindow extends BasePopWindow implements View.OnClickListener{

    private Intent intent;
    public ReportPopWindow(View anchor) {
        super(anchor);
    }

    @Override
    protected void onCreate() {
        LayoutInflater inflater = (LayoutInflater) anchor.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.popwindow_report, null);

        // The anchor view comes from BasePopWindow and is only used here to get a Context for
        // inflating.
        setContentView(root);

    }

    @Override
    public void onClick(View v) {
        // The id is read but has no effect, so any click passed here just closes the popup.
        v.getId();
        dismiss();


    }
}
