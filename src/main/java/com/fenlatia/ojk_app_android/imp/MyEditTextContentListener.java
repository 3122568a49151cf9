/*
 * Price watcher for the filter dialog that keeps the inherited zero trim and, after each accepted
 * change, tells the listener the row position, bean, adapter and whether the field now has text.
 * An input that needs correcting does not notify at once. The base setText re-enters this method
 * with the fixed text, and that pass sends the notification, so each edit notifies once.
 */
package com.fenlatia.ojk_app_android.imp;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.RvDialogResetInsAdapter;
import com.fenlatia.ojk_app_android.ui.model.ScreenBean;

/**
 * 筛选弹窗的自定义价格输入框（最低价 which=0，最高价 which=1，两者规则相同）。
 * 价格不能以 0 开头；每次变化都通知监听者，有内容时 isclick 为 true，表示自定义价格取代该组的选项。
 */
public class MyEditTextContentListener extends MyEditNmberZeaoListener {

    private final ScreenBean mScreenBean;
    private final RvDialogResetInsAdapter mAdapter;
    private final int mPosition;
    private RvOnEdittextClickListener mListener;

    public MyEditTextContentListener(Context context, EditText editText, ScreenBean screenBean,
                                     RvDialogResetInsAdapter adapter, int position, int which) {
        super(editText);
        mScreenBean = screenBean;
        mAdapter = adapter;
        mPosition = position;
    }

    public void setOnEdittextClickListener(RvOnEdittextClickListener listener) {
        mListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!fix(text).equals(text)) {
            // 改正后的 setText 会再次回到这里，由那一次通知
            super.afterTextChanged(s);
            return;
        }
        if (mListener != null) {
            // Empty text passes false, so clearing the field is reported as well.
            mListener.onClick(mPosition, mScreenBean, mAdapter, !TextUtils.isEmpty(text));
        }
    }
}
