/*
 * Item offsets for a grid with no space at the outer left and right edges. Column spacing is split
 * evenly. The first row gets topSpacing and the last row gets bottomSpacing.
 */
package com.fenlatia.lib_base.util.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距（px）：spanCount 与 GridLayoutManager 的列数一致；
 * topSpacing 第一行上方，rowSpacing 行与行之间，columnSpacing 列与列之间，bottomSpacing 最后一行下方
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mTopSpacing;
    private final int mRowSpacing;
    private final int mColumnSpacing;
    private final int mBottomSpacing;

    public GridSpaceItemDecoration(int spanCount, int topSpacing, int rowSpacing, int columnSpacing, int bottomSpacing) {
        mSpanCount = spanCount;
        mTopSpacing = topSpacing;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
        mBottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int column = position % mSpanCount;
        int row = position / mSpanCount;
        // Row of the last adapter item. With 7 items in 3 columns it is 2, so only position 6 gets
        // bottomSpacing, while row 1 gets none.
        int lastRow = (count - 1) / mSpanCount;
        // 每列分到的左右间距之和相同，各列宽度一致
        outRect.left = column * mColumnSpacing / mSpanCount;
        // Example with 3 columns and 30 px: left/right are 0/20, 10/10 and 20/0. Each column gives
        // up 20 in total, and neighbouring columns end up 30 apart.
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        outRect.top = row == 0 ? mTopSpacing : mRowSpacing;
        outRect.bottom = row == lastRow ? mBottomSpacing : 0;
    }
}
