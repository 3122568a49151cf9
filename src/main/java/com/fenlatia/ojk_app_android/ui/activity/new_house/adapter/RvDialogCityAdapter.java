/*
 * Adapter for a city list that highlights one row. convert compares each row's adapter position
 * with mclickPos, marks the matching title as selected with the first background colour, and
 * resets every other row.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;

import java.util.List;

public class RvDialogCityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Index of the highlighted row; a value that matches no row leaves every row unhighlighted.
     */
    private int mclickPos;

    public RvDialogCityAdapter(List<String> data, int mclickPos) {
        super(R.layout.item_dialog_city, data);
        this.mclickPos = mclickPos;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        if (mclickPos == holder.getAdapterPosition()) {
            holder.getView(R.id.tv_title).setSelected(true);
            holder.getView(R.id.tv_title).setBackgroundColor(Color.parseColor("#FFFAFCFF"));
        } else {
            holder.getView(R.id.tv_title).setSelected(false);
            holder.getView(R.id.tv_title).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        holder.setText(R.id.tv_title, s);
    }

    /**
     * Redraws every row, because both the old and the new highlighted rows need rebinding.
     */
    public void upPos(int mclickPos) {
        this.mclickPos = mclickPos;
        notifyDataSetChanged();
    }
}
