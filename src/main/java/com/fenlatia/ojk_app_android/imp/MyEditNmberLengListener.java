/*
 * Watcher for an area field that reuses the inherited afterTextChanged and only swaps the
 * correction: a leading dot gets a 0 and at most two decimals are kept.
 */
package com.fenlatia.ojk_app_android.imp;

import android.widget.EditText;

/**
 * 面积输入框：小数点后最多两位，以小数点开头时补 0，例如 ".5" 变成 "0.5"，"85.123" 变成 "85.12"
 */
public class MyEditNmberLengListener extends MyEditNmberZeaoListener {

    public MyEditNmberLengListener(EditText editText) {
        super(editText);
    }

    @Override
    protected String fix(String text) {
        return limitDecimal(text);
    }

    static String limitDecimal(String text) {
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        int dot = text.indexOf('.');
        // Counts the digits after the first dot. For "85.123", dot is 2 and 6 - 2 - 1 = 3 > 2, so
        // substring(0, 5) keeps "85.12".
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            text = text.substring(0, dot + 3);
        }
        return text;
    }
}
