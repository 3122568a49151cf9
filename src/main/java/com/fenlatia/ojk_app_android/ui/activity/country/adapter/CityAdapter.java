/*
 * Adapter for the sticky index list that inflates two row kinds: index rows that show a section
 * label, and content rows that show an entry's name and code. It passes the data list to
 * IndexStickyViewAdapter, which decides which kind each position is and calls the matching create
 * and bind methods here.
 */
package com.fenlatia.ojk_app_android.ui.activity.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.lib_base.ui.contacts.adapter.IndexStickyViewAdapter;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.country.entity.CityEntity;

import java.util.List;

public class CityAdapter extends IndexStickyViewAdapter<CityEntity> {
    private Context mContext;

    public CityAdapter(Context mContext, List<CityEntity> data) {
        super(data);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
        // Index rows and content rows both look up a view with id tv_index, each from its own
        // layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.indexsticky_item_index, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.indexsticky_content_index, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int adapterPosition, String item) {
        // The cast relies on the base adapter passing only holders created by
        // onCreateIndexViewHolder for index positions.
        IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        indexViewHolder.mTextView.setText(item);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int adapterPosition, CityEntity item) {
        // The name goes into tv_index and the code into tv_number, the same binding the
        // popular-entries header in the country screen uses.
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        cityViewHolder.mIndex.setText(item.getCityName());
        cityViewHolder.mNumber.setText(item.getCityNum());

    }

    /**
     * Public and static so the country screen can build this holder outside this adapter for its
     * popular-entries header.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView mIndex;
        public TextView mNumber;

        public CityViewHolder(View itemView) {
            super(itemView);
            mIndex = itemView.findViewById(R.id.tv_index);
            mNumber = itemView.findViewById(R.id.tv_number);
        }
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_index);
        }
    }

}
