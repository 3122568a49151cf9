/*
 * Bottom dialog from dialog_edit with three rows: tv_edit reports 0, tv_delete reports 1, and
 * tv_think only closes. Each reporting row calls the listener and then dismisses.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.os.Bundle;
import android.view.View;

import com.fenlatia.ojk_app_android.R;

public class EditDialog extends BaseBottomDialog {


    @Override
    protected void depInject() {

    }

    public interface onPopClickListener {
        void onClick(int id);
    }

    /**
     * Called without a null check, so setonPopClickListener must be called before the user can tap
     * edit or delete.
     */
    private onPopClickListener clickListener;



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        getView().findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(0);
                dismiss();
            }
        });

        getView().findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(1);
                dismiss();
            }
        });

        getView().findViewById(R.id.tv_think).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Replaces any listener set before.
     */
    public void setonPopClickListener(onPopClickListener listener) {
        clickListener = listener;
    }
}
