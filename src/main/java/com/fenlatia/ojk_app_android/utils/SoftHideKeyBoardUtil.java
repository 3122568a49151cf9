/*
 * assistActivity attaches a global layout listener to the first child of the activity's content
 * frame. On each layout pass resizeChild measures how much of the window is visible below the
 * content's top, and only when that value changes sets the child's height to it or back to match
 * parent. The helper stays reachable through the listener, so callers keep no reference.
 */
package com.fenlatia.ojk_app_android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏下 adjustResize 不起作用：软键盘弹出时把页面高度改成键盘上方可见的高度，收起时恢复
 */
public class SoftHideKeyBoardUtil {

    private final View mContent;
    private final View mChild;
    /**
     * Starts at 0, so the first pass with a non-zero usable height always resizes.
     */
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        mContent = activity.findViewById(android.R.id.content);
        // Expects the content view to be a FrameLayout with at least one child, as setContentView
        // produces; otherwise the cast or getViewTreeObserver fails.
        mChild = ((FrameLayout) mContent).getChildAt(0);
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        mChild.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        mContent.getLocationOnScreen(location);
        // Example: visible bottom 1200 and content top 80 give 1120 px of usable height.
        int usableHeight = visible.bottom - location[1];
        // Skipping unchanged heights stops the requestLayout below from causing an endless loop of
        // resizes.
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        mUsableHeightPrevious = usableHeight;
        int fullHeight = mChild.getRootView().getHeight();
        // 被遮住超过四分之一屏，认为是软键盘
        boolean keyboardShown = fullHeight - visible.bottom > fullHeight / 4;
        // Example: root height 2000 and visible bottom 1200 hide 800 px, over the 500 threshold,
        // so the child gets the usable height; otherwise it goes back to match parent.
        mChild.getLayoutParams().height = keyboardShown ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
    }
}
