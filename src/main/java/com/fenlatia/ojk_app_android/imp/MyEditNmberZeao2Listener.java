/*
 * Price correction runs the decimal limit first, then the zero trim, so ".5" becomes "0.5" and
 * stays, because a 0 followed by a dot is kept.
 */
package com.fenlatia.ojk_app_android.imp;

import android.widget.EditText;

/**
 * 价格输入框：不能以 0 开头，小数点后最多两位，例如 "012.345" 变成 "12.34"
 */
public class MyEditNmberZeao2Listener extends MyEditNmberZeaoListener {

    public MyEditNmberZeao2Listener(EditText editText) {
        super(editText);
    }

    @Override
    protected String fix(String text) {
        return trimZero(MyEditNmberLengListener.limitDecimal(text));
    }
}
