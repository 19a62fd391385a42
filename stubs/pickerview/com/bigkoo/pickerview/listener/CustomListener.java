// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.listener): hands the caller's own
// picker layout over once it is inflated, to wire up its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
