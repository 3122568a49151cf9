/*
 * Static helpers that build a CustomComDialog from one of several layouts, fill its text views and
 * connect the buttons to an OnDialogClickListener. In every method each button calls the listener
 * first and then dismisses the dialog. The listener is called without a null check, so it must not
 * be null. showXieyi also turns the two 《…》 titles in a privacy text into links that open the
 * agreement and privacy screens.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.ui.activity.login.PrivacyActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;

public class DialogUtils {

    /**
     * Two-button confirm dialog: tv_info shows content, tv_sure calls onSureClick and tv_cancel
     * calls onCancelClick. The dialog stays cancelable, so the back key can close it without
     * calling either callback.
     */
    public static void  showCommDialog(Context context, String content,
                                                  final OnDialogClickListener
                                                              onDialogClickListener){
        final CustomComDialog dialog = new CustomComDialog(context,R.layout.activity_com_dialog);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_info);
        tvInfo.setText(content);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener sees the dialog still open.
                onDialogClickListener.onSureClick();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onCancelClick();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Single-button notice with a title, a message and a caller-chosen button label. Only the sure
     * button has a handler.
     */
    public static void  showCommSureDialog(Context context, String title,String
                                                  content, String sure,
                                                  final OnDialogClickListener
                                                          onDialogClickListener){
        final CustomComDialog dialog = new CustomComDialog(context,R.layout.dialog_common_sure);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_info);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvInfo.setText(content);
        tvSure.setText(sure);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onSureClick();
                dialog.dismiss();
            }
        });
        // Since the dialog can't be cancelled, the back key and outside taps do nothing, and
        // tapping tv_sure is the only way to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Two-button dialog from dialog_change_phone that shows phone in tv_phone and adverPhone in
     * tv_wx, with callbacks the same as showCommDialog.
     */
    public static void showChangePhone(Context context,String
            phone,
                                       String adverPhone,
                                              final OnDialogClickListener
                                                      onDialogClickListener){
        final CustomComDialog dialog = new CustomComDialog(context,R.layout.dialog_change_phone);

        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvPhonw = (TextView) dialog.findViewById(R.id.tv_phone);
        TextView tvWx = (TextView) dialog.findViewById(R.id.tv_wx);

        tvPhonw.setText(phone);
        tvWx.setText(adverPhone);


        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onSureClick();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onCancelClick();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Two-button dialog from dialog_tao_kou_ling that shows previousInfo in tv_info and nextInfo
     * in tv_des. It is made non-cancelable, so one of the two buttons must be tapped to close it.
     */
    public static void showGpsOpen(Context context,String
            previousInfo,
                                       String nextInfo,
                                              final OnDialogClickListener
                                                      onDialogClickListener){
        final CustomComDialog dialog = new CustomComDialog(context,R.layout.dialog_tao_kou_ling);

        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvInfo = (TextView) dialog.findViewById(R.id.tv_info);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);

        tvInfo.setText(previousInfo);
        tvDes.setText(nextInfo);


        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onSureClick();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onCancelClick();
                dialog.dismiss();

            }
        });
        dialog.show();
        // setCancelable is applied after show() and still holds while the dialog is open.
        dialog.setCancelable(false);
    }

    /**
     * Non-cancelable agreement dialog whose tv_des holds the yisi_content string, with its two 《…》
     * titles turned into links by updateTextStyle. An Activity is needed because the links start
     * activities from it.
     */
    public static void showXieyi(final Activity activity,
                                 final OnDialogClickListener
                                                      onDialogClickListener){
        final CustomComDialog dialog = new CustomComDialog(activity,R.layout.dialog_xieyi);

        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvInfo = (TextView) dialog.findViewById(R.id.tv_info);
        TextView tvDes = (TextView) dialog.findViewById(R.id.tv_des);
        tvDes.setText(updateTextStyle(activity,activity.getResources().getString
                (R.string.yisi_content)));
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onSureClick();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onCancelClick();
                dialog.dismiss();

            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Returns the content with two clickable ranges: the first 《…》 opens UserAgreementActivity
     * with a title extra, and the last 《…》 opens PrivacyActivity.
     */
    private static SpannableStringBuilder updateTextStyle(Activity activity, String
            dialogcontent) {
        final SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(dialogcontent);
        // These two spans give the link ranges the same fixed color and turn off the underline.
        UnderlineSpan agreementSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#1C86EE"));
                ds.setUnderlineText(false);
            }
        };
        UnderlineSpan privacySpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#1C86EE"));  //设置文字颜色
                ds.setUnderlineText(false);//设置下划线,为true有,为false无
            }
        };
        // Each end index gets +1 so that 》 is included. For "read 《A》 and 《B》" the first range is
        // 5–8 and the last is 13–16. If the text has only one pair, both ranges are the same. If
        // it has no 《, the start is -1, which setSpan rejects.
        int serviceindex1 = dialogcontent.indexOf("《");
        int serviceindex2 = dialogcontent.indexOf("》")+1;
        int serviceindex3 = dialogcontent.lastIndexOf("《");
        int serviceindex4 = dialogcontent.lastIndexOf("》")+1;
        // After starting the screen, the tap sets the TextView highlight to transparent so the
        // tapped link is not left tinted.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //注册协议
                Intent intent = new Intent(activity, UserAgreementActivity
                        .class);
                intent.putExtra("title", "用户协议");
                activity.startActivity(intent);
                ((TextView) view).setHighlightColor(activity.getResources().getColor(android
                        .R.color
                        .transparent));
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //隐私政策
                Intent intent = new Intent(activity, PrivacyActivity.class);

                activity.startActivity(intent);
                ((TextView) view).setHighlightColor(activity.getResources().getColor(android
                        .R.color
                        .transparent));

            }
        };
        // span2 (privacy) and agreementSpan go on the last pair, and span1 (agreement) and
        // privacySpan go on the first pair, so each range gets both a click handler and a color.
        style.setSpan(span2, serviceindex3,
                serviceindex4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(span1, serviceindex1,
                serviceindex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(agreementSpan, serviceindex3,
                serviceindex4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(privacySpan, serviceindex1,
                serviceindex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }





}
