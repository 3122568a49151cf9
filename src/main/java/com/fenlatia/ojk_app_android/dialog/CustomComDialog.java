/*
 * Dialog with the Holo light no-action-bar theme whose content is set from a layout id as soon as
 * it is constructed, and whose window is centered and given an empty background when it is
 * created.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CustomComDialog extends Dialog {
    public CustomComDialog(Context context, int layout) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // Setting the content here lets callers such as DialogUtils call findViewById before
        // show().
        this.setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow(); //返回一个动态窗口对象
        if (dialogWindow != null) {
            WindowManager m = dialogWindow.getWindowManager(); //返回一个手机屏幕显示窗口对象
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            DisplayMetrics dm = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(dm);
            p.gravity = Gravity.CENTER;
            // An empty ColorDrawable takes the place of the theme's window background.
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
    }
}
