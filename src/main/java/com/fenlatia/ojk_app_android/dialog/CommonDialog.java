/*
 * Builds a full-screen PopupWindow with a title, a message and up to two buttons from the
 * common_dialog layout, and forwards button taps to a CommonDialogClickListener. The constructor
 * inflates the layout, fills the texts, decides which buttons and which divider to show, and sets
 * the window's size, focus and background. It only builds the window, so the caller must show it
 * afterwards. A tap on either button calls the matching callback and then dismisses the window.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlatia.ojk_app_android.R;

public class CommonDialog extends PopupWindow implements View.OnClickListener {

    public interface CommonDialogClickListener {
        void OnCommonDialogClickOk();

        void OnCommonDialogClickCancel();
    }

    /**
     * Listener given to the constructor. It may be null, so onClick checks it before each
     * callback.
     */
    private CommonDialogClickListener mCommonDialogClick;

    /**
     *
     * @param context
     * @param title 标题
     * @param content 内容
     * @param txtButtonOk ok按钮显示文字
     * @param txtButtonCancel cancel按钮显示文字
     * @param isContentRedColor 是否内容显示红色字体
     * @param listener 回调接口
     */
    public CommonDialog(Context context, String title, String content, String txtButtonOk,
                        String txtButtonCancel, boolean isContentRedColor,
                        CommonDialogClickListener listener) {
        mCommonDialogClick = listener;

        View view = LayoutInflater.from(context)
                .inflate(R.layout.common_dialog, null);

        TextView txtContent = (TextView) view.findViewById(R.id.common_content);
        TextView txtTitle = (TextView) view.findViewById(R.id.common_title);
        // Red is applied only when asked for; otherwise the content keeps the color set in the
        // layout.
        if(isContentRedColor){
            txtContent.setTextColor(context.getResources().getColor(R.color.red));
        }
        txtContent.setText(content);
        txtTitle.setText(title);
        View line = view.findViewById(R.id.line);

        TextView btnOk = (TextView) view.findViewById(R.id.common_btn_ok);
        TextView btnCancel = (TextView) view.findViewById(R.id.common_btn_cancel);

        btnOk.setText(txtButtonOk);
        btnCancel.setText(txtButtonCancel);

        // A button is hidden when its text is null or only whitespace, so passing null or "" for
        // txtButtonOk gives a dialog with only the cancel button.
        if(txtButtonOk==null||txtButtonOk.trim().length()==0)
        {
            btnOk.setVisibility(View.GONE);
        }
        else
        {
            btnOk.setVisibility(View.VISIBLE);
        }
        // The divider checks only for null and not for blank text, so ("OK", "") still shows the
        // divider even though the cancel button is hidden.
        if(txtButtonOk!=null&&txtButtonCancel!=null)
        {
            line.setVisibility(View.VISIBLE);
        }
        else
        {
            line.setVisibility(View.GONE);
        }
        // Both buttons share this class as their click handler, and onClick tells them apart by
        // view id.
        btnOk.setOnClickListener(this);
        if(txtButtonCancel==null||txtButtonCancel.trim().length()==0)
        {
            btnCancel.setVisibility(View.GONE);
        }
        else
        {
            btnCancel.setVisibility(View.VISIBLE);
        }
        btnCancel.setOnClickListener(this);

        // 导入布局
        this.setContentView(view);
        // 设置弹出窗体的宽高
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // With a focusable, full-screen window that accepts outside touches, the popup takes all
        // input while it is open.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x8C292929);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Any view other than the ok button counts as cancel, because only common_btn_ok is tested
     * for.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_btn_ok) {
            if(mCommonDialogClick!=null)
            {
                mCommonDialogClick.OnCommonDialogClickOk();
            }
        } else {
            if(mCommonDialogClick!=null)
            {
                mCommonDialogClick.OnCommonDialogClickCancel();
            }
        }
        // Dismisses after the callback whether or not a listener was set.
        dismiss();
    }
}
