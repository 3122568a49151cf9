/*
 * Banner indicator drawn as a translucent pill holding "current/total". The width is measured from
 * "total/total" plus 16dp and the height is 22dp, so the pill keeps one size as pages change. With
 * no pages it measures 0×0 and draws nothing.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

/**
 * 轮播图的页码指示器，显示 "当前页/总页数"，例如 "2/5"
 */
public class NumberIndicator extends BaseIndicator {

    private final float mDensity;
    private final RectF mRect = new RectF();

    public NumberIndicator(Context context) {
        this(context, null);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String text() {
        int count = config.getIndicatorSize();
        // The position is 0-based, so the second of five pages shows "2/5".
        return count <= 0 ? "" : (config.getCurrentPosition() + 1) + "/" + count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (config.getIndicatorSize() <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        // For example, 12 pages at density 2 gives the width of "12/12" in 24px text plus 32px
        // padding.
        int width = (int) (mPaint.measureText(config.getIndicatorSize() + "/" + config.getIndicatorSize()) + 16 * mDensity);
        setMeasuredDimension(width, (int) (22 * mDensity));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config.getIndicatorSize() <= 0) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0x66000000);
        // A radius of half the height gives fully round ends.
        canvas.drawRoundRect(mRect, getHeight() / 2f, getHeight() / 2f, mPaint);
        mPaint.setColor(Color.WHITE);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moving the baseline by half of (ascent + descent) centres the text vertically, since
        // ascent is negative.
        canvas.drawText(text(), getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
