/*
 * Shows a list of strings with one highlighted position, mClickPos, drawn with white text and the
 * selected state. mColor picks the text colour of the other rows: #333333 when true and #d2d2d2
 * when false. The highlighted row looks the same in both modes.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit.adpter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;

import java.util.List;

public class RvStrSelectorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean mColor = true;
    /**
     * Compared with each row's adapter position, so a value outside 0 to size - 1 highlights no
     * row.
     */
    private int mClickPos;

    public RvStrSelectorAdapter(@Nullable List<String> data, int clickPos) {
        super(R.layout.item_rv_str_selector, data);
        mClickPos = clickPos;
        mColor = true;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (mColor) {
            if (mClickPos == helper.getAdapterPosition()) {
                tvTitle.setTextColor(Color.parseColor("#ffffff"));
                tvTitle.setSelected(true);
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
                tvTitle.setSelected(false);
            }
        } else {
            if (mClickPos == helper.getAdapterPosition()) {
                tvTitle.setTextColor(Color.parseColor("#ffffff"));
                tvTitle.setSelected(true);
            } else {
                tvTitle.setTextColor(Color.parseColor("#d2d2d2"));
                tvTitle.setSelected(false);
            }

        }

    }

    public boolean getColorState() {
        return mColor;
    }

    /**
     * Moving the highlight rebinds every row, so both the old and the new position are redrawn.
     */
    public void UpdataPos(int mClickPos) {
        this.mClickPos = mClickPos;
        notifyDataSetChanged();
    }

    public void setUpColor(boolean isCheck) {
        this.mColor = isCheck;
        notifyDataSetChanged();
    }
}
