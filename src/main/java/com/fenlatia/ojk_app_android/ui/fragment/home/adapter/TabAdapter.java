/*
 * Shows HomeTabBean menu entries using the same item_tab_layour row as PostTabDialogAdapter. The
 * menu name goes into tv_name, and Glide, bound to the adapter's context, loads the menu image
 * into the circular iv_photo view. The base class holds the data and creates the holders.
 */
package com.fenlatia.ojk_app_android.ui.fragment.home.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.HomeTabBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<HomeTabBean, BaseViewHolder> {
    public TabAdapter(List<HomeTabBean> data) {
        super(R.layout.item_tab_layour, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTabBean item) {
        helper.setText(R.id.tv_name, item.getMenuName());
        Glide.with(getContext())
                .load(item.getMenuUrl())
                .into(((CircleImageView) helper.getView(R.id.iv_photo)));
    }

    /**
     * Only delegates to BaseQuickAdapter, so holder creation behaves exactly as in the base class.
     */
    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
    }
}
