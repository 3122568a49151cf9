/*
 * Binds each CustomerHouseBean.DataBean to one item_customer_house row. It shows the city and area
 * joined by a dash, plus budget, house type and floor space. It then sets a state label, an unread
 * dot, a formatted creation time and a bottom bar from the item's fields.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.CustomerHouseBean;

import java.util.List;

public class RvCustomerHouseAdapter extends BaseQuickAdapter<CustomerHouseBean.DataBean, BaseViewHolder> {

    public RvCustomerHouseAdapter(List<CustomerHouseBean.DataBean> dataList) {
        super(R.layout.item_customer_house, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerHouseBean.DataBean item) {
        helper.setText(R.id.tv_area, item.getCityName() + "——" + item.getAreaName());
        helper.setText(R.id.tv_money, item.getBudget());
        helper.setText(R.id.tv_house, item.getHouseType());
        helper.setText(R.id.tv_mj, item.getFloorSpace());
        TextView text = helper.getView(R.id.tv_state);
        // Only isHandle 0 gets the first label in orange. Any other value, not just 1, gets the
        // second label in blue. Both branches set text and color, so a reused row never keeps the
        // previous item's look.
        if (item.getIsHandle() == 0) {
            text.setText("未处理");
            text.setTextColor(Color.parseColor("#FF9F0A"));
        } else {
            text.setText("已处理");
            text.setTextColor(Color.parseColor("#3577FF"));
        }

        // isRead 0 shows the dot and any other value hides it, so a reused row keeps no stale dot.
        if (item.getIsRead() == 0) {
            helper.getView(R.id.iv_red_dot_house).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_red_dot_house).setVisibility(View.GONE);
        }

        // An empty or null createTime clears tv_date. Otherwise the text splits at the first space
        // into a date part and a time part.
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            String[] createTime = item.getCreateTime().split(" ");
            String s = "";
            // For "yyyy-MM-dd HH:mm" the offsets 0-4, 5-7 and 8-10 give yyyy年MM月dd日 HH:mm. A date
            // part shorter than 10 characters leaves s empty, so only a space and the time are
            // shown. Two spaces in a row make createTime[1] empty.
            if (createTime[0].length() >= 10) {
                s = createTime[0].substring(0, 4) + "年" + createTime[0].substring(5, 7) + "月" + createTime[0].substring(8, 10) + "日";
            }
            if (createTime.length > 1) {
                helper.setText(R.id.tv_date, s + " " + createTime[1]);
            } else {
                helper.setText(R.id.tv_date, s);
            }
        } else {
            helper.setText(R.id.tv_date, "");
        }

        // Only bottom equal to 1 shows ll_bottom; every other value hides it.
        if (item.getBottom() == 1) {
            helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }
}
