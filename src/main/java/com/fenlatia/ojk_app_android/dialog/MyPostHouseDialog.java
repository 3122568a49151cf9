/*
 * Bottom dialog from dialog_my_post_edit with three action rows and a close row. The caller
 * chooses the text of the third row through newInstance. tv_one, tv_two and tv_three report 0, 1
 * and 2 to the listener and then dismiss, while tv_think only dismisses.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlatia.ojk_app_android.R;

public class MyPostHouseDialog extends BaseBottomDialog {


    @Override
    protected void depInject() {

    }

    public interface onPopClickListener {
        void onClick(int id);
    }

    private onPopClickListener clickListener;


    /**
     * Stores the label for tv_three under "text". For example, newInstance("Share") shows "Share"
     * in the third row, and tapping it reports 2.
     */
    public static MyPostHouseDialog newInstance(String three) {

        MyPostHouseDialog nofragment = new MyPostHouseDialog();

        Bundle args = new Bundle();
        args.putString("text",three);
        nofragment.setArguments(args);

        return nofragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_post_edit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String text = "";
        // If the dialog was made without newInstance, there are no arguments and the third row is
        // left empty.
        if(getArguments() != null){
            text = getArguments().getString("text");
        }
        AppCompatTextView tvThree = getView().findViewById(R.id.tv_three);
        tvThree.setText(text);

        // The listener is called without a null check, so it must be set before any action row is
        // tapped.
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(2);
                dismiss();
            }
        });

        getView().findViewById(R.id.tv_think).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        getView().findViewById(R.id.tv_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(0);
                dismiss();
            }
        });

        getView().findViewById(R.id.tv_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(1);
                dismiss();
            }
        });
    }

    /**
     * Replaces any listener set before. The dialog keeps only one.
     */
    public void setonPopClickListener(onPopClickListener listener) {
        clickListener = listener;
    }
}
