/*
 * Draws a pinned group header over the top of a RecyclerView whose adapter is an
 * IndexStickyViewAdapter laid out by a LinearLayoutManager. On each frame it binds one cached
 * index view holder to the group of the first visible row. It then measures that view to the list
 * width and draws it at the top, pulling it upward while the next group's index row is closer to
 * the top than its height.
 */
package com.fenlatia.lib_base.ui.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.ui.contacts.adapter.IndexStickyViewAdapter;

/**
 * 吸顶索引：列表顶部始终画出当前分组的索引行（用适配器自己的索引行布局），
 * 下一组的索引行滚上来时把它顶出去
 */
public class IndexStickyViewDecoration extends RecyclerView.ItemDecoration {

    private IndexStickyViewAdapter<?> mAdapter;
    /**
     * Created once per adapter and never attached to the list. It is only measured, laid out and
     * drawn by hand.
     */
    private RecyclerView.ViewHolder mStickyHolder;

    public IndexStickyViewDecoration(Context context) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof IndexStickyViewAdapter)
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        IndexStickyViewAdapter<?> adapter = (IndexStickyViewAdapter<?>) parent.getAdapter();
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // Nothing is drawn for an empty list or when the first position lies outside the adapter's
        // rows.
        if (first == RecyclerView.NO_POSITION || first >= adapter.getItemCount()) {
            return;
        }
        if (mAdapter != adapter) {
            mAdapter = adapter;
            mStickyHolder = adapter.onCreateIndexViewHolder(parent);
        }
        // getIndexName gives the group of any row, so a content row in group B still pins the B
        // header.
        adapter.onBindIndexViewHolder(mStickyHolder, first, adapter.getIndexName(first));
        View sticky = mStickyHolder.itemView;
        ViewGroup.LayoutParams params = sticky.getLayoutParams();
        // A fixed layout height is used exactly. Otherwise the view takes its natural height.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sticky.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), heightSpec);
        sticky.layout(0, 0, sticky.getMeasuredWidth(), sticky.getMeasuredHeight());

        // 下一组的索引行已到顶部区域时，当前吸顶行跟着上移
        int offset = 0;
        int next = first + 1;
        if (next < adapter.getItemCount() && adapter.isIndex(next)) {
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(next);
            if (holder != null && holder.itemView.getTop() < sticky.getMeasuredHeight()) {
                // Example: with a header 40px tall and the next index row's top at 25px, offset is
                // -15. The pinned header is drawn 15px above the top and looks pushed out.
                offset = holder.itemView.getTop() - sticky.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        sticky.draw(canvas);
        canvas.restore();
    }
}
