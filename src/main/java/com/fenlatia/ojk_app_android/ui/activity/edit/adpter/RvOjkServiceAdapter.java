/*
 * Binds a LookRoomBean.DataBean service group to an item_ojk_service row. The row shows a title, a
 * subtitle, a circular image loaded with Glide, an action icon and an optional footer. The icon
 * choice mirrors the click branch in OjkServiceActivity, where the 贷款服务 row opens the loan screen
 * and other rows dial.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit.adpter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.LookRoomBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RvOjkServiceAdapter extends BaseQuickAdapter<LookRoomBean.DataBean, BaseViewHolder> {
    public RvOjkServiceAdapter(@Nullable List<LookRoomBean.DataBean> data) {
        super(R.layout.item_ojk_service, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LookRoomBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getGroupTitle());
        helper.setText(R.id.tv_content, item.getGroupSecTitle());

        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.imgs_error)    //加载成功之前占位图
                .error(R.drawable.imgs_error);//加载错误之后的错误图
        Glide.with(getContext())
                .load(item.getGroupImageUrl())
                .apply(options)
                .into(((CircleImageView) helper.getView(R.id.iv_img)));

        ImageView ivCall = helper.getView(R.id.iv_call);
        // This is the same title test as in the activity's click handler, so the edit icon appears
        // on rows that open the loan screen and the phone icon on rows that dial.
        if (item.getGroupTitle().equals("贷款服务")) {
            ivCall.setImageResource(R.mipmap.icon_service_edit);
        } else {
            ivCall.setImageResource(R.mipmap.icon_phone);
        }
        // OjkServiceActivity.upDateUi sets bottom to 1 on the last item of the final page. Both
        // branches set visibility because rows are reused.
        if (item.getBottom() == 1) {
            helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }
}
