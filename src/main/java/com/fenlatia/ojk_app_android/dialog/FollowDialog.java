/*
 * Bottom dialog from dialog_follow with one action row, tv_one, which reports 0 to the listener,
 * and tv_think, which only closes the dialog.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlatia.ojk_app_android.R;

public class FollowDialog extends BaseBottomDialog {

    private TextView tvCancel;
    private TextView tvOne;


    @Override
    protected void depInject() {

    }

    public interface onPopClickListener {
        void onClick(int id);
    }

    /**
     * Must be set with setonPopClickListener before tv_one is tapped, because the call is made
     * without a null check.
     */
    private onPopClickListener clickListener;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvCancel = getView().findViewById(R.id.tv_think);
        tvOne = getView().findViewById(R.id.tv_one);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Reports 0 first, then dismisses.
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(0);
                dismiss();
            }
        });
    }

    public void setonPopClickListener(onPopClickListener listener) {
        clickListener = listener;
    }
}
