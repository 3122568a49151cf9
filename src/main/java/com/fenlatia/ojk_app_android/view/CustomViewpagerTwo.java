/*
 * A ViewPager whose height follows one chosen page, for use inside scrolling layouts: resetHeight
 * stores a position and requests a layout, and onMeasure then measures that page's fragment view
 * with no height limit and fixes the pager to that height plus its padding. When the adapter is
 * not a FragmentPagerAdapter, the position is past the adapter's count, or the fragment's view is
 * null or not a direct child of this pager, the parent's height spec passes through unchanged.
 */
package com.fenlatia.ojk_app_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页内容变化的 ViewPager（放在滚动布局里用），页面由 FragmentPagerAdapter 提供。
 * 切换页面后调用 resetHeight(position)。
 */
public class CustomViewpagerTwo extends ViewPager {

    /**
     * Page whose content sets the height; it stays 0 until resetHeight is called.
     */
    private int mPosition;

    public CustomViewpagerTwo(Context context) {
        super(context);
    }

    public CustomViewpagerTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按 position 页的内容重新计算高度
     */
    public void resetHeight(int position) {
        mPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageView(mPosition);
        if (page != null) {
            // UNSPECIFIED lets the page report its full content height; for example, 900 px of
            // content with 10 px top and bottom padding gives an EXACTLY spec of 920 px.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View pageView(int position) {
        if (!(getAdapter() instanceof FragmentPagerAdapter) || position >= getAdapter().getCount()) {
            return null;
        }
        Fragment fragment = ((FragmentPagerAdapter) getAdapter()).getItem(position);
        View view = fragment.getView();
        return view != null && view.getParent() == this ? view : null;
    }
}
