/*
 * Base for bottom-sheet style dialog fragments that slide in from below and slide out before
 * closing. Subclasses supply a layout id, which onCreateView inflates as root, and fill it in init
 * after depInject; onActivityCreated calls both. onStart pins the window to the bottom at full
 * width and, on first show, waits for root's layout before sizing the slide animators. Back
 * presses and outside touches reach dismiss through BottomDialog's cancel listener, and dismiss
 * plays the slide-out, whose end calls the real DialogFragment dismiss.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class BaseBottomDialog extends DialogFragment {


    private boolean shown;//执行isShowing判断是否显示

    private boolean isAnimation = false;//判断是否在进出场过程中
    private View root;//view展示的根view,方便进入屏幕底部的动画
    private Animator slideInAnimator;//上滑的动画
    private Animator slideOutAnimator;//下滑的动画


    //上滑进入动画
    void initAnimators() {
        // The distance comes from the laid-out height, which is why this runs only after a layout
        // pass: a 400px root starts 480px below its resting place and moves to 0 over 250 ms.
        float start = root.getHeight() * 1.2f;//开始位置：dialog高度的1.2倍
        slideInAnimator = ObjectAnimator.ofFloat(root, "translationY", start, 0);
        slideInAnimator.setDuration(250);
        slideInAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        slideOutAnimator = ObjectAnimator.ofFloat(root, "translationY", 0, start);
        slideOutAnimator.setTarget(root);
        slideOutAnimator.setDuration(250);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator());

        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
                // Set when sliding in starts, so later onStart calls, such as after the host
                // returns to the foreground, don't replay the entry animation.
                shown = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
            }
        });

        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                //退出时必须调用父类真实的dismiss，
                //this.dismiss()会再次执行下滑动画
                BaseBottomDialog.super.dismiss();
            }
        });
    }


    //dialog显示时执行的方法
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);//默认背景透明
        if (!shown) {
            ViewTreeObserver vto = root.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so the animators are built and started once,
                    // after root has a real height; reading it in onStart directly could give 0.
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initAnimators();
                    slideInAnimator.start();
                }
            });
        }

    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomDialog myDialog = new BottomDialog(getContext(), getTheme());
        myDialog.setCancelListener(new BottomDialog.CancelListener() {
            @Override
            public boolean onCancel() {
                // Routes cancel through the animated dismiss; returning true stops BottomDialog
                // from cancelling the window itself.
                BaseBottomDialog.this.dismiss();
                return true;
            }
        });
        return myDialog;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//要在onCreateView中使用
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }


    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // depInject runs before init, so init can rely on whatever it sets up; both run after
        // onCreateView, so getView() returns root.
        depInject();
        init(savedInstanceState);
    }

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void depInject();

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 重写此方法让dialog沿着y轴移动
     */
    @Override
    public void dismiss() {
        // Repeated taps during either slide are ignored, so the slide-out can't be restarted
        // midway.
        if (isAnimation) {//防止在过程中再次点击
            return;
        }
        // The window stays open until the slide-out ends and its listener calls super.dismiss().
        slideOutAnimator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
