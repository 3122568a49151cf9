/*
 * Adapter for the option chips of one ScreenBean row. Each chip shows the item's title and is
 * drawn selected when its isclick value is above zero, so 1 marks a chosen chip and 0 a plain one.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.ScreenBean;

import java.util.List;

public class RvDialogResetInsAdapter extends BaseQuickAdapter<ScreenBean.Data, BaseViewHolder> {


    public RvDialogResetInsAdapter(List<ScreenBean.Data> data) {
        super(R.layout.item_dialog_reset_ins, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScreenBean.Data s) {


        holder.setText(R.id.tv_title, s.getTitle());

        if (s.getIsclick() > 0) {
            holder.getView(R.id.tv_title).setSelected(true);
        } else {
            holder.getView(R.id.tv_title).setSelected(false);
        }
    }
}
