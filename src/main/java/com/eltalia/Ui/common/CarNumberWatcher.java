/*
 * Keeps an EditText's text anchored to a plate prefix read from resources. Before each change it
 * saves the old text. On each change it rebuilds the text, writes it back and moves the cursor to
 * the end. It removes itself as a listener around that write, so its own setText does not re-enter
 * onTextChanged.
 */
package com.eltalia.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltalia.CarApp;
import com.eltalia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 功能描述： TextWatcher类 验证车牌所用
 */
public class CarNumberWatcher implements TextWatcher {
    private EditText editCarNumber;
    private String editString;
    private String platePrefix;

    public CarNumberWatcher(EditText editText) {
        this.editCarNumber = editText;
        this.platePrefix = CarApp.mContext.getString(R.string.e_A);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This snapshot is what the text falls back to when an edit removes the prefix.
        editString = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editCarNumber.removeTextChangedListener(this);
        String t = stringFilter(s.toString().trim());
        // If the typed text still starts with the prefix, the rest is uppercased after one prefix;
        // with a prefix P, typing "Pab1" becomes "PAB1".
        if (s.toString().startsWith(platePrefix)) {
            t = platePrefix + (t.startsWith(platePrefix) ? t.substring(platePrefix.length()) : t).toUpperCase();
        } else if (editString.startsWith(platePrefix)) {
            t = editString;
        } else {
            t = platePrefix;
        }
        editCarNumber.setText(t);
        editCarNumber.setSelection(t.length());
        editCarNumber.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public String stringFilter(String str) throws PatternSyntaxException {
        // Removes each occurrence of the prefix that is directly followed by a character outside
        // a-z, A-Z and 0-9, together with that character; all other characters stay.
        String regEx = platePrefix + "[^a-zA-Z0-9]"; //除开 "车牌前缀"其他其他特殊字符的规则
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
