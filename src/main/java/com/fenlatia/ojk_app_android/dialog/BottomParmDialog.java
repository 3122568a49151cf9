/*
 * Bottom dialog that shows a titled three-column grid of ParmBean options and reports the chosen
 * ones. newInstance puts the list and title into the fragment arguments. init reads them back,
 * seeds the selection from items already marked isClick == 1 and wires the taps. Each item's
 * oneMoreType picks either multi-select toggling or single-select replacement, keeping the beans'
 * isClick flags and mClickBean in step. Confirm hands mClickBean to the listener set by
 * setonPopClickListener, which must be set before confirm is tapped, then slides the dialog out.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvParmOneAdapter;
import com.fenlatia.ojk_app_android.ui.model.ParmBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomParmDialog extends BaseBottomDialog {

    private onPopClickListener clickListener;
    /**
     * Fields of the most recently tapped item; confirm copies them into a placeholder bean when
     * nothing is selected.
     */
    private String mdictCode;
    private int misMust;
    private int mPos;
    private List<ParmBean> mClickBean = new ArrayList<>();

    public static BottomParmDialog newInstance(String name, List<ParmBean> list) {
        BottomParmDialog dialog = new BottomParmDialog();

        Bundle bundle = new Bundle();
        // The cast requires the passed List implementation to be Serializable, as ArrayList is.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("title", name);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottmo_parm;
    }

    @Override
    protected void depInject() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        List<ParmBean> list = (List<ParmBean>) getArguments().getSerializable("list");
        String title = getArguments().getString("title");

        TextView tvCancel = getView().findViewById(R.id.tv_cancel);
        TextView tvSure = getView().findViewById(R.id.tv_sure);
        TextView tvTitle = getView().findViewById(R.id.tv_title);
        RecyclerView ivList = getView().findViewById(R.id.rv_list);

        tvTitle.setText(title);

        RvParmOneAdapter mAdapter = new RvParmOneAdapter(list);
        int space = PixUtils.dp2px(20);
        int space2 = PixUtils.dp2px(12);
        ivList.addItemDecoration(new GridSpaceItemDecoration(3, space2, space, space, space));
        ivList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ivList.setAdapter(mAdapter);

        // Rebuilt from the beans on each init, so the selection matches their isClick flags.
        mClickBean.clear();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isClick == 1) {
                mClickBean.add(list.get(i));
            }
        }

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mdictCode = list.get(position).dictCode;
                misMust = list.get(position).isMust;
                mPos = list.get(position).pos;

                if (list.get(position).oneMoreType == 1) {//如果是多选
                    if (list.get(position).isClick == 1) {
                        list.get(position).isClick = 0;
                    } else {
                        list.get(position).isClick = 1;
                    }

                    // Membership relies on ParmBean equality, so the toggle removes the same or an
                    // equal bean.
                    if (mClickBean.contains(list.get(position))) {
                        mClickBean.remove(list.get(position));
                    } else {
                        mClickBean.add(list.get(position));
                    }
                } else {
                    // Example with A selected and B not: tapping B clears the selection, adds B,
                    // and the loop below marks only B. Tapping B again clears the selection and
                    // adds nothing, so every item ends up unmarked.
                    mClickBean.clear();//如果是单选
                    if (list.get(position).isClick == 0) {
                        mClickBean.add(list.get(position));

                    }

                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isClick = 0;
                        if (mClickBean.size() > 0) {
                            // Matching by title marks every item that shares the selected title.
                            if (mClickBean.get(0).title.equals(list.get(i).title)) {
                                list.get(i).isClick = 1;
                            }
                        }
                    }
                }


                mAdapter.notifyDataSetChanged();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the listener still gets one entry: a new bean carrying
                // the last tapped item's dictCode, isMust and pos, or null and 0 if no item was
                // tapped.
                if (mClickBean.size() <= 0) {
                    ParmBean parmBean = new ParmBean();
                    parmBean.dictCode = mdictCode;
                    parmBean.isMust = misMust;
                    parmBean.pos = mPos;
                    mClickBean.add(parmBean);
                }

                clickListener.onClick(mClickBean);
                // Animated dismiss from BaseBottomDialog, which runs after the listener has
                // already been called.
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setonPopClickListener(onPopClickListener popClickListener) {
        this.clickListener = popClickListener;
    }

    public interface onPopClickListener {
        void onClick(List<ParmBean> mClickBean);
    }
}
