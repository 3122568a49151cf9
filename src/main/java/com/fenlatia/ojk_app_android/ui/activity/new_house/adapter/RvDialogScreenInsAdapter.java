/*
 * Adapter for the value chips of one DyScreenBean row. Each chip shows its paramValue and is drawn
 * selected when isclick is above zero, so the parent adapter's single- and multi-select updates
 * appear by setting isclick to 1 or 0.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.DyScreenBean;

import java.util.List;

/**
 *    @Description: 动态筛选-明细
 */
public class RvDialogScreenInsAdapter extends BaseQuickAdapter<DyScreenBean.ParamValuesBean, BaseViewHolder> {



    public RvDialogScreenInsAdapter(List<DyScreenBean.ParamValuesBean> data) {
        super(R.layout.item_dialog_reset_ins, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DyScreenBean.ParamValuesBean s) {


        holder.setText(R.id.tv_title, s.getParamValue());
        if (s.getIsclick() > 0) {
            holder.getView(R.id.tv_title).setSelected(true);
        } else {
            holder.getView(R.id.tv_title).setSelected(false);
        }
    }
}
