/*
 * Touch listener for a multi-line EditText inside a scrolling parent. While the field can still
 * scroll either way, it asks the parent of the touched view not to intercept, and lifts that
 * request on up or cancel. Returning false leaves the event to the EditText's own handling.
 */
package com.fenlatia.ojk_app_android.imp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 多行输入框放在 ScrollView 里时，内容能滚动就由输入框自己滚动，不让外层拦截
 */
public class MyEdittextScrollListener implements View.OnTouchListener {

    private final EditText mEditText;

    public MyEdittextScrollListener(EditText editText) {
        mEditText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mEditText.canScrollVertically(1) || mEditText.canScrollVertically(-1)) {
            int action = event.getActionMasked();
            boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            v.getParent().requestDisallowInterceptTouchEvent(!release);
        }
        return false;
    }
}
