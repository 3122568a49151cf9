/*
 * Static helper that builds a Dialog with the CustomDialog style, sizes it to 80% of the screen in
 * both directions and centers it. It also holds a click-listener class that keeps a context and a
 * dialog.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenlatia.ojk_app_android.R;

public class CustomDialog{
    /***
     * 自定义布局文件的对话框
     * @param context 上下文
     * @param resLayout 布局文件
     * @return 创建的对话框
     */
    public static Dialog createDialog(Context context, int resLayout){
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        //设置布局文件
        dialog.setContentView(resLayout);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的大小
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        //传出屏幕点的参数
        display.getSize(point);
        //设置对话框的大小和显示位置
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Truncates to int. For a 1080×1920 screen this gives a width of 864 and a height of 1536.
        layoutParams.width = (int)(point.x * 0.8);
        layoutParams.height = (int)(point.y * 0.8);

        //对话框居中
        window.setGravity(Gravity.CENTER);
        // Writes the changed width and height back to the window so the new size takes effect.
        window.setAttributes(layoutParams);
        return dialog;
    }
    /**
     * 自定义按钮的点击事件：
     */
    public static class DialogOnClickListener implements View.OnClickListener{
        private Context context;
        private Dialog dialog;
        public DialogOnClickListener(Context context, Dialog dialog){
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
