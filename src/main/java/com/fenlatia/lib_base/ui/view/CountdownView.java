/*
 * Text view that, after start(), counts down once per second while disabled. At the end it
 * restores its original text and clickability.
 */
package com.fenlatia.lib_base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取验证码的倒计时按钮：start() 后不可点击，每秒显示剩余秒数，倒数结束恢复原文字并可再次点击
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;

    private CharSequence mRecordText;
    private int mCurrentSecond;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // The view is disabled while counting, so a second start() during a countdown is ignored.
        if (!isEnabled()) {
            return;
        }
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        run();
    }

    @Override
    public void run() {
        // Shows 60, 59, down to 1, one second apart, then restores the text on the next tick at 0.
        // That text was saved in start() before the first run overwrote it.
        if (mCurrentSecond == 0) {
            setText(mRecordText);
            setEnabled(true);
        } else {
            setText(mCurrentSecond + "秒");
            mCurrentSecond--;
            postDelayed(this, 1000);
        }
    }
}
