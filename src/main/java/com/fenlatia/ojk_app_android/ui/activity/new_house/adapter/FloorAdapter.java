/*
 * Adapter that binds a list of strings to floor rows; each string is written into both the label
 * and the name text views of item_floor_layout.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;

import java.util.List;

public class FloorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FloorAdapter(List<String> data) {
        super(R.layout.item_floor_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        holder.setText(R.id.tv_label, s);
        holder.setText(R.id.tv_name, s);
    }
}
