/*
 * Shows each ParmBean's title and marks the title view selected when isClick is above zero.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit.adpter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.ParmBean;

import java.util.List;

public class RvParmOneAdapter extends BaseQuickAdapter<ParmBean, BaseViewHolder> {
    public RvParmOneAdapter(@Nullable List<ParmBean> data) {
        super(R.layout.item_parm_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParmBean item) {
        helper.setText(R.id.tv_title, item.title);

        // Both branches set the state so a reused row does not keep the selection of the item it
        // showed before. A zero or negative isClick means not selected.
        if(item.isClick > 0){
            helper.getView(R.id.tv_title).setSelected(true);
        }else{
            helper.getView(R.id.tv_title).setSelected(false);
        }

    }
}
