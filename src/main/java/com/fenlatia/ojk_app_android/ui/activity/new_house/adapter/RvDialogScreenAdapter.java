/*
 * Adapter for a dynamic filter dialog in which each DyScreenBean row shows a parameter name and a
 * four-column grid of its values. Each bind builds a fresh RvDialogScreenInsAdapter for the row. A
 * chip tap reports to the RvOnInsClickListener and then updates the selection according to the
 * row's oneMoreType: 0 means single select, any other value means multi select.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.model.DyScreenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 动态筛选-列表
 */
public class RvDialogScreenAdapter extends BaseQuickAdapter<DyScreenBean, BaseViewHolder> {

    private RvOnInsClickListener onInsClickListener;

    public RvDialogScreenAdapter(List<DyScreenBean> data) {
        super(R.layout.item_reset_dialog, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DyScreenBean dyScreenBean) {
        baseViewHolder.setText(R.id.tv_title, dyScreenBean.getRealtyParam()); //字段名字
        RecyclerView view = baseViewHolder.getView(R.id.rv_list);   //明细列表

        // A row with a null or empty value list hides its grid and gets no inner adapter.
        if (dyScreenBean.getParamValues() != null && dyScreenBean.getParamValues().size() > 0) {
            view.setVisibility(View.VISIBLE);

            RvDialogScreenInsAdapter mAdapter = new RvDialogScreenInsAdapter(dyScreenBean.getParamValues());
            // Decoration and layout manager are set only on a view's first bind, detected by its
            // adapter still being null; the setAdapter call below makes later binds skip this.
            if (view.getAdapter() == null) {
                int a = PixUtils.dp2px(12);
                int b = PixUtils.dp2px(10);
                view.addItemDecoration(new GridSpaceItemDecoration(4, 0, b, a, a));
                view.setLayoutManager(new GridLayoutManager(getContext(), 4));
            }

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The listener is called before the selection changes, so in multi-select mode
                    // the passed item still carries its old isclick until the toggle below runs on
                    // that same object.
                    onInsClickListener.onClick(position, baseViewHolder.getAdapterPosition(), dyScreenBean.getOneMoreType(), dyScreenBean.getParamValues().get(position));

                    if (dyScreenBean.getOneMoreType() == 0) {   //单选
                        // Single select builds new items that copy only paramValue and mark just
                        // the tapped index, e.g. values A, B, C with a tap on B give isclick 0, 1,
                        // 0.
                        List<DyScreenBean.ParamValuesBean> list = new ArrayList<DyScreenBean.ParamValuesBean>();
                        for (int i = 0; i < dyScreenBean.getParamValues().size(); i++) {
                            DyScreenBean.ParamValuesBean data_new = new DyScreenBean.ParamValuesBean();
                            data_new.setParamValue(dyScreenBean.getParamValues().get(i).getParamValue());
                            if (i == position) {
                                data_new.setIsclick(1);
                            } else {
                                data_new.setIsclick(0);
                            }
                            list.add(data_new);
                        }
                        mAdapter.setList(list);

                    } else {

                        // Multi select flips isclick on the item held in dyScreenBean, e.g. 0
                        // becomes 1 and a second tap returns it to 0; setData then puts the item
                        // back at its position so that chip is redrawn.
                        DyScreenBean.ParamValuesBean dat = dyScreenBean.getParamValues().get(position);
                        if (dat.getIsclick() == 0) {
                            dat.setIsclick(1);
                        } else {
                            dat.setIsclick(0);
                        }
                        mAdapter.setData(position, dat);

                    }


                }
            });
            view.setAdapter(mAdapter);
        } else {
            view.setVisibility(View.GONE);
        }


    }

    public void setOnInsClickListener(RvOnInsClickListener onInsClickListener) {
        this.onInsClickListener = onInsClickListener;
    }

    public interface RvOnInsClickListener {
        /**
         * ismore carries the row's oneMoreType, where 0 is handled as single select.
         */
        void onClick(int position, int parentPosition, int ismore, DyScreenBean.ParamValuesBean data);
    }

}
