/*
 * Binds each HouseAddBean to an item_house_list row. The row shows a rounded-corner image loaded
 * with Glide and text lines for layout, floor area, total price and remark, each behind a fixed
 * Chinese label.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit.adpter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.HouseAddBean;
import com.fenlatia.ojk_app_android.utils.GlideRoundTransform;
import com.fenlatia.ojk_app_android.utils.RequestOptionsStrategy;

import java.util.List;

public class RvHouseListAdapter extends BaseQuickAdapter<HouseAddBean, BaseViewHolder> {

    public RvHouseListAdapter(@Nullable List<HouseAddBean> data) {
        super(R.layout.item_house_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HouseAddBean item) {
        // Placeholder and error use the same imgs_error drawable, so a failed image looks the same
        // as one still loading.
        Glide.with(getContext())
                .load(item.getHouseImage())
                .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(getContext(), 6)))
                .placeholder(R.drawable.imgs_error)
                .error(R.drawable.imgs_error)
                .into(((ImageView) helper.getView(R.id.iv_img)));

        // Numbering follows the row's adapter position, so the first row reads 户型1, and the
        // numbers shift if rows are inserted or removed.
        helper.setText(R.id.tv_hx, "户型" + (helper.getAdapterPosition() + 1));
        // The four counts join into one string. For example, 3 rooms, 2 living rooms, 1 toilet and
        // 1 kitchen give 户型布局：3室2厅1卫1厨.
        helper.setText(R.id.tv_count, "户型布局：" + item.getRoomNum() + "室"
                + item.getLivingNum() + "厅"
                + item.getToiletNum() + "卫"
                + item.getCookNum() + "厨");
        helper.setText(R.id.tv_mj, "建筑面积：" + item.getProportion() + "m²");
        helper.setText(R.id.tv_price, "户型总价：" + item.getHousePrice() + "欧");
        helper.setText(R.id.tv_beizhu, "户型备注：" + item.getRemark());

    }
}
