package com.fenlatia.ojk_app_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A dialog whose cancel can be intercepted, so the owner can close it its own way, for example
 * with an animation.
 */
public class BottomDialog extends Dialog {

    /**
     * 自定义取消回调，如果使用了这个取消回调，dialog不主动关闭，由外部来控制
     */
    private CancelListener listener;

    /**
     * Creates a dialog window that uses the default dialog frame style.
     *
     * @param context the context in which the dialog should run
     */
    public BottomDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates a dialog window that uses a custom dialog style.
     *
     * @param context    the context in which the dialog should run
     * @param themeResId a style resource describing the theme to use for the
     *                   window. This theme is applied on top of the current theme in
     *                   <var>context</var>.  If 0, the default dialog theme will be used.
     */
    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Creates a dialog window that uses the default dialog frame style.
     *
     * @param context    the context in which the dialog should run
     * @param cancelable whether the dialog should be cancelable
     * @param cancelListener    listener将会在对话框被取消的时候调用
     */
    protected BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void cancel() {
        // Cancels normally when no listener is set or the listener returns false. When it returns
        // true the dialog stays open and the listener must close it.
        if (listener == null || !listener.onCancel()) {
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    public interface CancelListener {
        /**
         * 取消时执行
         *
         * @return 如果返回true，对话框不会主动去取消
         */
        boolean onCancel();
    }
}
