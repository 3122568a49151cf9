// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a layout around its one content
// child. Pulling down while the content is at its top calls onRefresh; pulling up while it cannot
// scroll further calls onLoadMore. A text header and footer show the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    /** The content follows the finger at half its distance. */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    /** Header and footer height, and the pull needed to trigger them. */
    private final int barHeight;
    private final TextView header;
    private final TextView footer;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    /** With no more data, pulling up still shows the footer that says so. */
    private boolean footerFollowWhenNoMoreData;

    private int state = IDLE;
    private float downX, downY;
    /** 1 pulling down, -1 pulling up, 0 not dragging. */
    private int dragDir;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = bar(Gravity.TOP);
        footer = bar(Gravity.BOTTOM);
        addView(header);
        addView(footer);
    }

    private TextView bar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.parseColor("#999999"));
        bar.setTextSize(14);
        bar.setVisibility(INVISIBLE);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    /** The wrapped view: the child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
    }

    public void setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
    }

    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
    }

    /** Shows the header and calls onRefresh at once, as if the user had pulled down. */
    public void autoRefresh() {
        if (enableRefresh) {
            refresh();
        }
    }

    private void refresh() {
        state = REFRESHING;
        setOffset(barHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            setOffset(0);
        }
    }

    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            setOffset(0);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDir = direction(ev);
                return dragDir != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it here
                downX = ev.getX();
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    dragDir = direction(ev);
                }
                if (dragDir != 0) {
                    setOffset(pull(ev));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDir == 0) {
                    dragDir = direction(ev);
                }
                if (dragDir != 0) {
                    release(pull(ev));
                }
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDir = 0;
                setOffset(0);
                return true;
            default:
                return true;
        }
    }

    /** The content offset for this finger position, held on the side being pulled. */
    private float pull(MotionEvent ev) {
        float dy = (ev.getY() - downY) * DRAG_RATE;
        return dragDir > 0 ? Math.max(0, dy) : Math.min(0, dy);
    }

    /** Which pull, if any, this move starts: down at the top, up at the end. */
    private int direction(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return 0;
        }
        if (dy > 0 && enableRefresh && !canScroll(content(), downX, downY, -1)) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && (!noMoreData || footerFollowWhenNoMoreData)
                && !canScroll(content(), downX, downY, 1)) {
            return -1;
        }
        return 0;
    }

    private void release(float pulled) {
        if (dragDir > 0 && pulled >= barHeight) {
            refresh();
        } else if (dragDir < 0 && -pulled >= barHeight && !noMoreData) {
            state = LOADING;
            setOffset(-barHeight);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            setOffset(0);
        }
    }

    /**
     * Whether v, or a view inside it under the point (x, y in v's parent), can scroll that way. A
     * scrolling view (a list) answers for itself: what its rows hold does not count.
     */
    private static boolean canScroll(View v, float x, float y, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup && !(v instanceof ScrollingView)) {
            ViewGroup group = (ViewGroup) v;
            float localX = x - v.getLeft() + v.getScrollX();
            float localY = y - v.getTop() - v.getTranslationY() + v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, localX, localY, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        header.setTranslationY(offset - barHeight);
        header.setText(state == REFRESHING ? "正在刷新..." : offset >= barHeight ? "释放立即刷新" : "下拉可以刷新");
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY(offset + barHeight);
        footer.setText(noMoreData ? "没有更多数据了" : state == LOADING ? "正在加载..." : -offset >= barHeight ? "释放立即加载" : "上拉加载更多");
    }
}
