/*
 * Wraps one vertical RecyclerView that fills this FrameLayout and passes adapter and decoration
 * calls through to it. setAdapter must come before addIndexHeaderAdapter, because the latter calls
 * into the stored adapter and needs it to be non-null. Decorations such as
 * IndexStickyViewDecoration go on the inner list through addItemDecoration.
 */
package com.fenlatia.lib_base.ui.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.ui.contacts.adapter.IndexHeaderFooterAdapter;
import com.fenlatia.lib_base.ui.contacts.adapter.IndexStickyViewAdapter;

/**
 * 索引列表控件：内部是一个纵向 RecyclerView。先 setAdapter，再 addIndexHeaderAdapter 加固定分组
 */
public class IndexStickyView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private IndexStickyViewAdapter<?> mAdapter;

    public IndexStickyView(Context context) {
        this(context, null);
    }

    public IndexStickyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexStickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Created in the constructor, so the list exists before any setter runs.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(IndexStickyViewAdapter<?> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void addIndexHeaderAdapter(IndexHeaderFooterAdapter<?> adapter) {
        // Each call appends a group after those already added and rebuilds every row.
        mAdapter.addIndexHeaderAdapter(adapter);
    }
}
