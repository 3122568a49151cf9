/*
 * Builds a two-button bottom dialog that offers saving an image to the album or cancelling, and
 * reports the choice to an optional listener. It reuses the view ids tv_logout and tv_think and
 * relabels those views in code. A click dismisses the dialog first and then calls onToUpdate for
 * the first button or onThink for the second.
 */
package com.fenlatia.lib_base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlatia.lib_base.R;
import com.fenlatia.lib_base.base.BaseDialog;

/**
 *    desc   : 保存图片对话框
 */
public class SaveImageDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnShowListener ,
            BaseDialog.OnDismissListener {

        private OnListener mListener;

        private AppCompatTextView mTvLogout;
        private AppCompatTextView mTvThink;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_save_image);
            setGravity(Gravity.BOTTOM);

            // The field names follow the shared view ids, not their role here: mTvLogout is the
            // save button and mTvThink is the cancel button.
            mTvLogout=findViewById(R.id.tv_logout);
            mTvThink=findViewById(R.id.tv_think);

            // These labels are set after the layout is inflated, so they replace whatever text the
            // layout gives the two views.
            mTvLogout.setText("保存到相册");
            mTvThink.setText("取消");

            setOnClickListener(R.id.tv_logout,R.id.tv_think);

        }

        @Override
        public void onClick(View view) {
            // The save button maps to onToUpdate. When the listener is null, either button only
            // dismisses the dialog.
            if(view==mTvLogout){
                dismiss();
                if (mListener != null) {
                    mListener.onToUpdate(getDialog());
                }
            }else if(view==mTvThink){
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
        /** 保存到相册 */
        void onToUpdate(BaseDialog dialog);
        /** 取消 */
        void onThink(BaseDialog dialog);
    }
}
