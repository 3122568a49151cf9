/*
 * Lays image cells out three per row, each one square. A cell shows an add-image tile for an empty
 * URL, a fixed icon for type 1 items, or otherwise the image loaded with Glide. The iv_x view
 * appears on filled cells until setUpVisx is called, and from then on it is hidden on all of them.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit.adpter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.ImageUrlBean;
import com.fenlatia.ojk_app_android.utils.GlideRoundTransform;
import com.fenlatia.ojk_app_android.utils.RequestOptionsStrategy;

import java.util.List;

public class RvImageAdapter extends BaseQuickAdapter<ImageUrlBean, BaseViewHolder> {
    /**
     * Starts false. setUpVisx sets it to true, and nothing in this class sets it back.
     */
    private boolean isVisX = false;
    public RvImageAdapter(@Nullable List<ImageUrlBean> data) {
        super(R.layout.item_img_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageUrlBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // The cell side is a third of the screen width minus 24 dp. For example, a screen 1080 px
        // wide at 3x density gives (1080 - 72) / 3 = 336 px, and the image inside is 10 dp
        // smaller, at 306 px.
        int width = (PixUtils.getScreenWidth() - PixUtils.dp2px(24)) / 3;
        FrameLayout flLayout = helper.getView(R.id.fl_layout);
        ViewGroup.LayoutParams params = flLayout.getLayoutParams();
        params.width = width;
        params.height = width;
        flLayout.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
        layoutParams.width = width - PixUtils.dp2px(10);
        layoutParams.height = width - PixUtils.dp2px(10);
        ivImg.setLayoutParams(layoutParams);

        // Recycled rows may still hold a previous image, so each branch sets its own image and the
        // iv_x visibility.
        if (TextUtils.isEmpty(item.url)) {
            ivImg.setImageResource(R.mipmap.icon_add_img);
            helper.getView(R.id.iv_x).setVisibility(View.GONE);
        } else {
            if (item.type == 1) {
                ivImg.setImageResource(R.mipmap.icon_up_cz);
            } else {
                Glide.with(getContext())
                        .load(item.url)
                        .apply(new RequestOptionsStrategy().transform(new GlideRoundTransform(getContext(), 6)))
                        .placeholder(R.drawable.imgs_error)
                        .error(R.drawable.imgs_error)
                        .into(ivImg);
            }
            if (isVisX) {
                helper.getView(R.id.iv_x).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_x).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUpVisx(){
        isVisX = true;
        notifyDataSetChanged();
    }
}
