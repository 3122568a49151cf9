/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. setViewPager builds one TextView
 * per title and registers this view as the pager's page listener. Tapping a tab asks the pager to
 * change page. The pager's onPageSelected then stores mCurrentTab, restyles the tabs and notifies
 * the listener. updateTabs restyles from mCurrentTab and posts a scroll that centres the selected
 * tab. onDraw paints the indicator under that tab. Tabs exist only after setViewPager has run.
 */
package com.fenlatia.lib_base.ui.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenlatia.lib_base.ui.tablayout.listener.OnTabSelectListener;
import com.fenlatia.lib_base.util.screen.PixUtils;

import java.util.List;

/**
 * 与 ViewPager 联动的标签栏：点击标签切换页面，滑动页面切换标签（回调 onTabSelect），
 * 再次点击当前标签回调 onTabReselect。选中的标签文字变蓝加粗，下方有指示条
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final int COLOR_SELECT = 0xFF3577FF;
    private static final int COLOR_UNSELECT = 0xFF333333;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorWidth = PixUtils.dp2px(20);
    private final int mIndicatorHeight = PixUtils.dp2px(3);

    private ViewPager mViewPager;
    private int mCurrentTab;
    private boolean mTabSpaceEqual;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to the visible width so weighted tabs can share
        // it. willNotDraw false lets onDraw run and paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECT);
    }

    /**
     * 绑定 ViewPager，标签文字为 titles；可重复调用，标签按新的 titles 重建
     */
    public void setViewPager(ViewPager viewPager, List<String> titles) {
        // Unregistering from the old pager stops a rebound layout from getting page events from
        // two pagers.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(PixUtils.dp2px(12), 0, PixUtils.dp2px(12), 0);
            tab.setTag(i);
            tab.setOnClickListener(this);
            mTabsContainer.addView(tab);
        }
        // Starts from the pager's current page rather than 0, so the highlight matches a pager
        // that was already moved.
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * true 时各标签平分宽度，否则按文字宽度排列
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        updateTabs();
    }

    public void setCurrentTab(int position) {
        // Stored before setCurrentItem, so the highlight is correct even without a pager.
        mCurrentTab = position;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        updateTabs();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // A tap on the selected tab only reports a reselect. Any other tab goes through the pager,
        // so onPageSelected does the update and the onTabSelect callback.
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
        } else {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabs();
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabs() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? COLOR_SELECT : COLOR_UNSELECT);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // New layout params on every refresh. Toggling setTabSpaceEqual therefore switches
            // between zero width with weight 1 and wrap-content widths.
            tab.setLayoutParams(mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // 选中的标签滚到可见区域中间
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the pending layout, so tab positions are current. The scroll x puts
                // the tab's centre at the view's centre. Example: with a width of 400, a tab at
                // left 500 with width 100 gives 500 - 150 = 350, placing the tab at 150 to 250 on
                // screen.
                View tab = mTabsContainer.getChildAt(mCurrentTab);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // Centres the indicator under the tab. Example: a tab at left 100 with width 80 and a
            // 20 px indicator gives left 130 and right 150. The bar is drawn up from the bottom
            // padding edge, with half its height as the corner radius.
            float left = tab.getLeft() + (tab.getWidth() - mIndicatorWidth) / 2f;
            float bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(left, bottom - mIndicatorHeight, left + mIndicatorWidth, bottom,
                    mIndicatorHeight / 2f, mIndicatorHeight / 2f, mIndicatorPaint);
        }
    }
}
