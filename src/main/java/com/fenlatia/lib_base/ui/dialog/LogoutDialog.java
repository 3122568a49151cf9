/*
 * Builds a logout dialog anchored to the bottom of the screen and passes the user's choice to an
 * optional listener. The constructor sets the layout and looks up its views before any setter can
 * run. onClick tells the two buttons apart by comparing view references, dismisses the dialog,
 * then calls onLogout or onThink.
 */
package com.fenlatia.lib_base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlatia.lib_base.R;
import com.fenlatia.lib_base.base.BaseDialog;

/**
 *    desc   : 退出登录对话框
 */
public final class LogoutDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnShowListener,
            BaseDialog.OnDismissListener {

        /**
         * Optional. It stays null until setListener is called, and it is checked before each
         * callback.
         */
        private OnListener mListener;

        private AppCompatTextView mTitle;
        private AppCompatTextView mTvLogout;
        private AppCompatTextView mTvThink;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_logout_layout);
            setGravity(Gravity.BOTTOM);


            mTitle = findViewById(R.id.tv_title);
            mTvLogout=findViewById(R.id.tv_logout);
            mTvThink=findViewById(R.id.tv_think);
            // Both ids are handed to setOnClickListener, and onClick matches the clicked view
            // against mTvLogout and mTvThink.
            setOnClickListener(R.id.tv_logout,R.id.tv_think);
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the listener runs, so the listener receives a dialog
            // that is already dismissed. With no listener set, a click only dismisses the dialog.
            if(view == mTvLogout){
                dismiss();
                if (mListener != null) {
                    mListener.onLogout(getDialog());
                }
            }else if(view==mTvThink) {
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

        @Override
        public void onShow(BaseDialog dialog) {

        }

        @Override
        public void onDismiss(BaseDialog dialog) {

        }
    }

    public interface OnListener {

        void onLogout(BaseDialog dialog);
        void onThink(BaseDialog dialog);
    }
}
