/*
 * Shows a bottom dialog with three actions: cancel closes it, and the other two send 0 or 1 to an
 * onPopClickListener and then close it.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.os.Bundle;
import android.view.View;

import com.fenlatia.ojk_app_android.R;

public class ShareDialog extends BaseBottomDialog {

    private onPopClickListener clickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void init(Bundle data) {
        getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getView().findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is used without a null check, so setonPopClickListener must be
                // called before the dialog is shown.
                clickListener.onClick(0);
                // The listener runs before dismiss, so it still sees the dialog open.
                dismiss();
            }
        });
        getView().findViewById(R.id.tv_wx_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(1);
                dismiss();

            }
        });
    }

    @Override
    protected void depInject() {

    }
    public void setonPopClickListener(onPopClickListener listener) {
        this.clickListener = listener;
    }

    public interface onPopClickListener {
        void onClick(int type);

    }
}
