/*
 * Binds RealtyBean property fields to form rows, each with a required marker, a title, and either
 * a value or a 请选择 hint, and styles each row by one of three cases. mColor is true by default and
 * is changed through setUpColor. When true, every row uses the normal style; when false, rows
 * whose isNew is not 1 are greyed. The realty status row keeps the normal style in every mode.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit.adpter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.RealtyBean;

import java.util.List;

public class RvRealtyAdapter extends BaseQuickAdapter<RealtyBean, BaseViewHolder> {
    private boolean mColor = true;

    public RvRealtyAdapter(@Nullable List<RealtyBean> data) {
        super(R.layout.item_realtyconf_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RealtyBean item) {
        // An isMust of 0 hides the tv_xing marker, and any other value shows it.
        if (item.getIsMust() == 0) {
            helper.getView(R.id.tv_xing).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_xing).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_title, item.getRealtyParam());
        TextView tvDes = helper.getView(R.id.tv_des);
        tvDes.setHint("请选择" + item.getRealtyParam());
        // An empty or null value clears the text, so the hint shows and a reused row drops its old
        // value.
        if (!TextUtils.isEmpty(item.getValue())) {
            tvDes.setText(item.getValue());
        } else {
            tvDes.setText("");
        }

        TextView tvDesStyle = helper.getView(R.id.tv_des);
        // All three of dict code, parameter name and realtyType 0 must match. That row gets the
        // normal style whatever mColor is.
        if (item.getDictCode().equals("0_realty_status") && item.getRealtyParam().equals("房源状态") && item.getRealtyType() == 0) {
            helper.getView(R.id.tv_xing).setSelected(false);
            helper.getView(R.id.tv_title).setSelected(false);
            tvDesStyle.setTextColor(Color.parseColor("#333333"));
            tvDesStyle.setHintTextColor(Color.parseColor("#999999"));
        } else if (mColor) {
            helper.getView(R.id.tv_xing).setSelected(false);
            helper.getView(R.id.tv_title).setSelected(false);
            tvDesStyle.setTextColor(Color.parseColor("#333333"));
            tvDesStyle.setHintTextColor(Color.parseColor("#999999"));
        } else {
            if(item.getIsNew() == 1){
                helper.getView(R.id.tv_xing).setSelected(false);
                helper.getView(R.id.tv_title).setSelected(false);
                tvDesStyle.setTextColor(Color.parseColor("#333333"));
                tvDesStyle.setHintTextColor(Color.parseColor("#999999"));
            }else{
                helper.getView(R.id.tv_xing).setSelected(true);
                helper.getView(R.id.tv_title).setSelected(true);
                tvDesStyle.setTextColor(Color.parseColor("#d2d2d2"));
                tvDesStyle.setCompoundDrawables(null, null, null, null);
                tvDesStyle.setHintTextColor(Color.parseColor("#d2d2d2"));
            }
        }
    }

    public boolean getColorState() {
        return mColor;
    }

    /**
     * Every row is rebound so the new mode applies at once.
     */
    public void setUpColor(boolean isCheck) {
        this.mColor = isCheck;
        notifyDataSetChanged();
    }
}
