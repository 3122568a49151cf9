/*
 * Base watcher: after each edit it runs fix and, only when the result differs, writes it back and
 * moves the cursor to the end. Subclasses change the rule by overriding fix alone. The setText
 * call fires afterTextChanged again, and that pass stops once fix returns the text unchanged.
 */
package com.fenlatia.ojk_app_android.imp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 数字输入框：不能以 0 开头，例如 "05" 变成 "5"（单独一个 "0" 和 "0.5" 不变）
 */
public class MyEditNmberZeaoListener implements TextWatcher {

    private final EditText mEditText;

    public MyEditNmberZeaoListener(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = fix(text);
        if (!fixed.equals(text)) {
            mEditText.setText(fixed);
            mEditText.setSelection(fixed.length());
        }
    }

    /** 改正后的输入 */
    protected String fix(String text) {
        return trimZero(text);
    }

    static String trimZero(String text) {
        // Drops a leading 0 only while a digit follows it: "005" becomes "05", then "5". "0" and
        // "0.5" stay as they are.
        while (text.length() > 1 && text.charAt(0) == '0' && Character.isDigit(text.charAt(1))) {
            text = text.substring(1);
        }
        return text;
    }
}
