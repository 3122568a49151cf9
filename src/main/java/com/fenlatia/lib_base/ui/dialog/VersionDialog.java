/*
 * Builds a version update prompt at the bottom of the screen on top of the same layout as the
 * logout dialog. The constructor relabels its two buttons as update and not now. setTitle lets the
 * caller put the message in the title view. Each click dismisses the dialog and then notifies the
 * optional listener through onToUpdate or onThink.
 */
package com.fenlatia.lib_base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlatia.lib_base.R;
import com.fenlatia.lib_base.base.BaseDialog;

/**
 * 更新版本对话框
 */
public class VersionDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnShowListener,
            BaseDialog.OnDismissListener {

        private OnListener mListener;

        private AppCompatTextView mTitle;
        private AppCompatTextView mTvLogout;
        private AppCompatTextView mTvThink;

        public Builder(Context context) {
            super(context);
            // Reuses the logout dialog's layout, so the ids tv_title, tv_logout and tv_think must
            // stay present in that layout.
            setContentView(R.layout.dialog_logout_layout);
            setGravity(Gravity.BOTTOM);


            mTitle = findViewById(R.id.tv_title);
            mTvLogout = findViewById(R.id.tv_logout);
            mTvThink = findViewById(R.id.tv_think);

            // The relabelling happens in code, so the labels from the layout are overwritten for
            // this dialog only.
            mTvLogout.setText("更新");
            mTvThink.setText("暂不更新");
            setOnClickListener(R.id.tv_logout, R.id.tv_think);
        }

        @Override
        public void onClick(View view) {
            // The first button starts the update through onToUpdate. The dialog is dismissed
            // before the callback, and with no listener a click only dismisses it.
            if (view == mTvLogout) {
                dismiss();
                if (mListener != null) {
                    mListener.onToUpdate(getDialog());
                }
            } else if (view == mTvThink) {
                dismiss();
                if (mListener != null) {
                    mListener.onThink(getDialog());
                }
            }

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Writes straight into the title view found in the constructor. It can be chained with
         * setListener because it returns this.
         */
        public Builder setTitle(String msg) {
            mTitle.setText(msg);
            return this;
        }


        @Override
        public void onShow(BaseDialog dialog) {

        }

        @Override
        public void onDismiss(BaseDialog dialog) {

        }
    }

    public interface OnListener {
        /**
         * 去更新
         */
        void onToUpdate(BaseDialog dialog);

        /**
         * 暂不更新
         */
        void onThink(BaseDialog dialog);
    }
}
