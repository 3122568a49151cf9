/*
 * Builds a two-button message dialog on the lib_dialog_message layout. setMessage, setConfirm and
 * setCancel write straight into the three text views and return the builder, so calls can be
 * chained. A tap on either button dismisses the dialog. If a listener is set, it is then told
 * which button was tapped and given the dialog from getDialog().
 */
package com.fenlatia.lib_base.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlatia.lib_base.R;
import com.fenlatia.lib_base.base.BaseDialog;

/**
 *    desc   : 消息对话框：一段提示和取消、确定两个按钮
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Read only when a button is tapped, so it may be set or replaced any time before that. If
         * it is null, a tap only dismisses the dialog.
         */
        private OnListener mListener;

        private final AppCompatTextView mMessageView;
        private final AppCompatTextView mCancelView;
        private final AppCompatTextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.lib_dialog_message);
            mMessageView = findViewById(R.id.tv_lib_message_message);
            mCancelView = findViewById(R.id.tv_lib_message_cancel);
            mConfirmView = findViewById(R.id.tv_lib_message_confirm);
            setOnClickListener(R.id.tv_lib_message_cancel, R.id.tv_lib_message_confirm);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // 先关闭对话框，再回调
            dismiss();
            if (mListener == null) {
                return;
            }
            // Compared by identity against the views found in the constructor. A click from any
            // other view only dismisses the dialog.
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
