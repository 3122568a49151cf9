/*
 * Callback for a two-button dialog, one method per button.
 */
package com.fenlatia.ojk_app_android.imp;

/**
 * 确定 / 取消两个按钮的弹窗回调（DialogUtils）
 */
public interface OnDialogClickListener {
    void onSureClick();

    void onCancelClick();
}
