/*
 * Builds a dialog anchored at the bottom of the screen with three text options, whose labels are
 * set in code rather than in the layout. Clicks on the three registered views reach the Builder's
 * onClick. Each one closes the dialog and then, if a listener has been set, calls onOne, onTwo or
 * onThink with the dialog.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.ojk_app_android.R;

public class UtilDialog {

    /**
     * Each method maps to one option, in the same order as the text views in the Builder.
     */
    public interface OnListener {

        void onOne(BaseDialog dialog);

        void onTwo(BaseDialog dialog);

        void onThink(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseDialog.OnShowListener, BaseDialog.OnDismissListener {


        private AppCompatTextView mTvou;
        private AppCompatTextView mTvyuan;
        private AppCompatTextView mTvThink;
        private OnListener mListener;

        /**
         * The layout must be set before the findViewById calls, because the views come from it.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_util_selector);
            setGravity(Gravity.BOTTOM);
            mTvou = findViewById(R.id.tv_ou);
            mTvyuan = findViewById(R.id.tv_yuan);
            mTvThink = findViewById(R.id.tv_think);
            mTvou.setText("欧");
            mTvyuan.setText("元");
            mTvThink.setText("取消");

            // Registers the three ids so that their clicks reach onClick below, which matches them
            // by object identity against the fields found above.
            setOnClickListener(R.id.tv_ou, R.id.tv_yuan, R.id.tv_think);

        }

        @Override
        public void onShow(BaseDialog dialog) {

        }

        @Override
        public void onDismiss(BaseDialog dialog) {

        }

        @Override
        public void onClick(View view) {
            if (view == mTvou) {
                // The dialog is dismissed before the listener runs, and the listener still gets
                // the dialog through getDialog(). A missing listener only closes the dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onOne(getDialog());
                }
            } else if (view == mTvyuan) {
                dismiss();
                if (mListener != null) {
                    mListener.onTwo(getDialog());
                }
            } else if (view == mTvThink) {
                dismiss();
                if (mListener != null) {
                    mListener.onThink(getDialog());
                }
            }
        }

        /**
         * Returns the builder so the call can be chained; calling it again replaces the previous
         * listener.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
