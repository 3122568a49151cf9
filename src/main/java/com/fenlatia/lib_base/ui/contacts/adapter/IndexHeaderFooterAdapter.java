/*
 * Describes one fixed group that IndexStickyViewAdapter places before the letter groups: a title
 * row named indexName, followed by one row per item in data, in list order. The owning adapter
 * reads these package-private fields, calls the two abstract methods for these rows, and attaches
 * the listeners set here.
 */
package com.fenlatia.lib_base.ui.contacts.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.ui.contacts.listener.OnItemClickListener;
import com.fenlatia.lib_base.ui.contacts.listener.OnItemLongClickListener;

import java.util.List;

/**
 * 索引列表顶部的固定分组（如热门）：indexName 为分组标题，data 按给定顺序排在字母分组之前。
 * indexValue 是分组的索引值（如 "hot"），列表没有侧边索引栏，不显示它
 */
public abstract class IndexHeaderFooterAdapter<T> {

    final String mIndexName;
    /**
     * The list is held, not copied. Changes to it appear only after the owning adapter rebuilds
     * its rows.
     */
    final List<T> mData;
    OnItemClickListener<T> mOnItemClickListener;
    OnItemLongClickListener<T> mOnItemLongClickListener;

    public IndexHeaderFooterAdapter(String indexValue, String indexName, List<T> data) {
        mIndexName = indexName;
        mData = data;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }
}
