package com.fenlatia.ojk_app_android.imp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 价格输入框：不能以 0 开头，小数点后最多两位，例如 "012.345" 变成 "12.34"
 */
public class MyEditNmberZeao2Listener implements TextWatcher {

    private final EditText mEditText;

    public MyEditNmberZeao2Listener(EditText editText) {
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
        String fixed = MyEditNmberZeaoListener.trimZero(MyEditNmberLengListener.limitDecimal(text));
        if (!fixed.equals(text)) {
            mEditText.setText(fixed);
            mEditText.setSelection(fixed.length());
        }
    }
}
