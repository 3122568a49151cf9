/*
 * Flattens a data list plus any fixed groups into one list of Row records, and every RecyclerView
 * callback reads that list. buildRows puts each fixed group first, as an index row followed by its
 * items. It then sorts the data by the pinyin of getIndexField and inserts an index row whenever
 * the first letter changes. View types are 0 for index rows, 1 for data rows, and 2 plus the
 * group's position for fixed-group rows, so each group creates and binds its own holders. Rows are
 * built in the constructor and again in addIndexHeaderAdapter. Changing the data list alone does
 * not rebuild them.
 */
package com.fenlatia.lib_base.ui.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.ui.contacts.entity.BaseEntity;
import com.fenlatia.lib_base.ui.contacts.helper.PinYinHelper;
import com.fenlatia.lib_base.ui.contacts.listener.OnItemClickListener;
import com.fenlatia.lib_base.ui.contacts.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 索引列表：条目按 getIndexField() 的拼音排序，按拼音首字母（A-Z，其他字符归入 "#" 排在最后）分组，
 * 每组前有一行索引；addIndexHeaderAdapter 加入的固定分组排在最前面
 */
public abstract class IndexStickyViewAdapter<T extends BaseEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 不是字母开头的条目归入的分组 */
    public static final String INDEX_OTHER = "#";

    private static final int TYPE_INDEX = 0;
    private static final int TYPE_CONTENT = 1;
    /** 固定分组的条目：TYPE_HEADER + 分组序号 */
    private static final int TYPE_HEADER = 2;

    /**
     * Kept by reference and never reordered, because sorting works on a separate list of indices.
     */
    private final List<T> mData;
    private final List<IndexHeaderFooterAdapter<?>> mHeaders = new ArrayList<>();
    /**
     * One entry per adapter position. Every position-based method reads it, so it must be rebuilt
     * whenever the data or the groups change.
     */
    private final List<Row> mRows = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    public IndexStickyViewAdapter(List<T> data) {
        mData = data;
        buildRows();
    }

    public abstract RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int adapterPosition, String indexValue);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int adapterPosition, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public void addIndexHeaderAdapter(IndexHeaderFooterAdapter<?> adapter) {
        mHeaders.add(adapter);
        buildRows();
        // All rows are rebuilt, so adding a group shifts every later position.
        notifyDataSetChanged();
    }

    /**
     * 条目所在分组的标题（字母分组的标题就是字母）
     */
    public String getIndexName(int position) {
        return mRows.get(position).indexName;
    }

    public boolean isIndex(int position) {
        return mRows.get(position).type == TYPE_INDEX;
    }

    /**
     * 拼音的首字母（大写），不是字母时为 "#"
     */
    private static String getIndexLetter(String pinyin) {
        // Empty pinyin comes from an empty or null index field, and such items land in "#".
        if (pinyin.isEmpty() || !PinYinHelper.isLetter(pinyin.substring(0, 1))) {
            return INDEX_OTHER;
        }
        // For example, "zhang" gives "Z".
        return pinyin.substring(0, 1).toUpperCase();
    }

    private void buildRows() {
        mRows.clear();
        for (int i = 0; i < mHeaders.size(); i++) {
            IndexHeaderFooterAdapter<?> header = mHeaders.get(i);
            // Fixed-group rows carry the group title as indexName, so the pinned header shows that
            // title while those rows are at the top.
            mRows.add(new Row(TYPE_INDEX, header.mIndexName, null));
            for (Object item : header.mData) {
                // The type encodes the group position; for example, items of the second group get
                // type 3.
                mRows.add(new Row(TYPE_HEADER + i, header.mIndexName, item));
            }
        }

        final List<String> keys = new ArrayList<>();
        final List<String> letters = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            String field = mData.get(i).getIndexField();
            // Keys and letters are computed once per item, so the comparator does not convert to
            // pinyin on every comparison.
            keys.add(TextUtils.isEmpty(field) ? "" : PinYinHelper.getPingYin(field));
            letters.add(getIndexLetter(keys.get(i)));
            order.add(i);
        }
        // "#" 分组排在字母之后，组内按完整拼音排序
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                boolean oa = INDEX_OTHER.equals(letters.get(a));
                boolean ob = INDEX_OTHER.equals(letters.get(b));
                if (oa != ob) {
                    // Example: keys "li", "123" and "an" sort to an, li, and then 123 in the "#"
                    // group.
                    return oa ? 1 : -1;
                }
                // Items with equal keys keep their original order, because Collections.sort is
                // stable.
                return keys.get(a).compareTo(keys.get(b));
            }
        });
        String last = null;
        for (int i : order) {
            T item = mData.get(i);
            String letter = letters.get(i);
            // For sorted keys an, ao and li, this yields the rows A, an, ao, L, li.
            if (!letter.equals(last)) {
                mRows.add(new Row(TYPE_INDEX, letter, null));
                last = letter;
            }
            mRows.add(new Row(TYPE_CONTENT, letter, item));
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_INDEX) {
            return onCreateIndexViewHolder(parent);
        } else if (viewType == TYPE_CONTENT) {
            return onCreateContentViewHolder(parent);
        }
        // Any other type is a fixed-group row, and subtracting TYPE_HEADER gives the group's index
        // in mHeaders.
        return mHeaders.get(viewType - TYPE_HEADER).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        Row row = mRows.get(position);
        if (row.type == TYPE_INDEX) {
            // Index rows get no click handling from this adapter.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            onBindIndexViewHolder(holder, position, row.indexName);
        } else if (row.type == TYPE_CONTENT) {
            final T item = (T) row.item;
            onBindContentViewHolder(holder, position, item);
            // Listeners are set after the subclass binds, so they replace any click listener the
            // subclass put on itemView.
            bindListeners(holder, item, mOnItemClickListener, mOnItemLongClickListener);
        } else {
            bindHeader(mHeaders.get(row.type - TYPE_HEADER), holder, position, row.item);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> void bindHeader(IndexHeaderFooterAdapter<E> header, RecyclerView.ViewHolder holder, int position, Object item) {
        header.onBindViewHolder(holder, position, (E) item);
        // Fixed-group rows use their group's own listeners, not the adapter's.
        bindListeners(holder, (E) item, header.mOnItemClickListener, header.mOnItemLongClickListener);
    }

    private static <E> void bindListeners(final RecyclerView.ViewHolder holder, final E item,
                                          final OnItemClickListener<E> click, final OnItemLongClickListener<E> longClick) {
        // A null listener clears any earlier one, so recycled holders do not keep stale handlers.
        holder.itemView.setOnClickListener(click == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since binding. The item
                // is the one captured at bind time.
                click.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
        holder.itemView.setOnLongClickListener(longClick == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick.onItemLongClick(v, holder.getAdapterPosition(), item);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * One adapter position: its view type, the title of the group it belongs to, and its item,
     * which is null for index rows.
     */
    private static final class Row {
        final int type;
        final String indexName;
        final Object item;

        Row(int type, String indexName, Object item) {
            this.type = type;
            this.indexName = indexName;
            this.item = item;
        }
    }
}
