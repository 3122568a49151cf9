/*
 * Binds each PostTabBean into an item_tab_layour row. The realty name goes into tv_name, and Glide
 * loads the bean's menu image into the circular iv_photo view. The BaseQuickAdapter base class
 * owns the list and the view holders.
 */
package com.fenlatia.ojk_app_android.ui.fragment.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.PostTabBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PostTabDialogAdapter extends BaseQuickAdapter<PostTabBean, BaseViewHolder> {
    public PostTabDialogAdapter(List<PostTabBean> data) {
        super(R.layout.item_tab_layour, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostTabBean item) {
        helper.setText(R.id.tv_name, item.getRealtyName());
        Glide.with(getContext())
                .load(item.getMenuUrl())
                .into(((CircleImageView) helper.getView(R.id.iv_photo)));
    }
}
