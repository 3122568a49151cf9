/*
 * Item offsets for an evenly spaced grid. Edge spacing goes around the outside and spacing goes
 * between rows and columns. Items fill rows left to right by adapter position.
 */
package com.fenlatia.lib_base.util.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距（px）：spacing 为行、列之间的间距，edgeSpacing 为网格四周的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mSpanCount;
    private final int mEdgeSpacing;

    public GridItemDecoration(int spacing, int spanCount, int edgeSpacing) {
        mSpacing = spacing;
        mSpanCount = spanCount;
        mEdgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        int row = position / mSpanCount;
        int lastRow = (state.getItemCount() - 1) / mSpanCount;
        // 两侧边距加上列间距，平均分给每一列
        int total = 2 * mEdgeSpacing + (mSpanCount - 1) * mSpacing;
        // Each column gets total / spanCount of horizontal offset, split so that neighbours add up
        // to the spacing. Example: 3 columns, edge 0, spacing 30 gives total 60 and a share of 20.
        // Left/right become 0/20, 10/10 and 20/0, and adjacent gaps are 20 + 10 = 30.
        outRect.left = mEdgeSpacing + column * (mSpacing - total / mSpanCount);
        outRect.right = total / mSpanCount - outRect.left;
        outRect.top = row == 0 ? mEdgeSpacing : mSpacing;
        outRect.bottom = row == lastRow ? mEdgeSpacing : 0;
    }
}
