/*
 * Placeholder page that shows the string argument "Interge" centered in a plain TextView.
 */
package com.eltalia.Ui.imchart.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 表情面板的占位页，显示参数 "Interge" 的文字。
 */
public class Fragment1 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // This is read from args, which BaseFragment sets in onCreate before the view is created.
        // A missing key gives null.
        textView.setText(args.getString("Interge"));
        return textView;
    }
}
