/*
 * Builds AppCompatDialog windows from a fluent Builder that subclasses extend with their own type
 * B, so chained setters keep returning the subclass. A Builder holds the settings and the inflated
 * content view. create() turns them into one BaseDialog: it takes the size from the layout root
 * and applies gravity, animation, dimming and the cancel rules. It also wires show and dismiss
 * callbacks when the Builder implements the listener interfaces. setContentView must come before
 * findViewById, setOnClickListener or create, because each of them reads the inflated view.
 */
package com.fenlatia.lib_base.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.fenlatia.lib_base.R;

/**
 * 对话框基类，由 Builder 搭建：内容布局、位置、动画、背景变暗、可否取消、按 id 设置点击
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.LibBaseDialogStyle);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * 子类 Builder 在构造方法里设置布局、取控件、设置点击，并重写 onClick；
     * 实现了 OnShowListener / OnDismissListener 的 Builder 会收到显示和消失的回调
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        /**
         * Set by create(). show() and dismiss() act on this last created dialog, and calling
         * create() again replaces it.
         */
        private BaseDialog mDialog;
        private View mContentView;

        private int mGravity = Gravity.CENTER;
        private int mAnimStyle;
        private boolean mBackgroundDimEnabled = true;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 布局根节点的 layout_width / layout_height 就是对话框的宽高
         */
        public B setContentView(@LayoutRes int id) {
            // Inflating into a throwaway FrameLayout without attaching gives the root real layout
            // params built from its layout_width and layout_height, which create() reads later.
            // With a null parent those params would be null.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            // The unchecked cast returns the subclass type for chaining. It holds as long as the
            // subclass declares itself as B.
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        /**
         * 窗口进出动画的样式；未设置时底部对话框从下方滑入
         */
        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        /**
         * 这些控件的点击都交给 onClick
         */
        public void setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                // Each id must exist in the content view, because the lookup result is used
                // directly.
                findViewById(id).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public BaseDialog create() {
            // Each call makes a new dialog from the current settings.
            final BaseDialog dialog = new BaseDialog(mContext);
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            dialog.setContentView(mContentView);
            dialog.setCancelable(mCancelable);
            // Touching outside follows the same flag, so a non-cancelable dialog ignores both the
            // back key and outside taps.
            dialog.setCanceledOnTouchOutside(mCancelable);

            Window window = dialog.getWindow();
            if (window != null) {
                // The window size comes from the layout root. For example, match_parent by
                // wrap_content gives a full-width dialog as tall as its content.
                window.setLayout(params.width, params.height);
                window.setGravity(mGravity);
                // An explicit style wins. Otherwise only bottom-gravity dialogs get the
                // input-method slide animation, and the others keep the theme default.
                if (mAnimStyle != 0) {
                    window.setWindowAnimations(mAnimStyle);
                } else if (mGravity == Gravity.BOTTOM) {
                    window.setWindowAnimations(android.R.style.Animation_InputMethod);
                }
                if (!mBackgroundDimEnabled) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }

            // The Builder's callback receives the BaseDialog itself rather than the
            // DialogInterface the framework passes in.
            if (this instanceof OnShowListener) {
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        ((OnShowListener) Builder.this).onShow(dialog);
                    }
                });
            }
            if (this instanceof OnDismissListener) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        ((OnDismissListener) Builder.this).onDismiss(dialog);
                    }
                });
            }
            mDialog = dialog;
            return dialog;
        }

        /**
         * 第一次显示时创建对话框
         */
        public BaseDialog show() {
            // Reuses the dialog from an earlier create(), so settings changed after that call are
            // not applied.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }
    }
}
