/*
 * Shows a popup filter panel over DyScreenBean groups, using the same layout as ScreenDilaog but
 * with a RvDialogScreenAdapter and no price fields. Each selected ParamValuesBean in clickList
 * records its group index (fpos) and its index in the group (pos). The constructor copies the
 * caller's selections and marks the matching values as clicked. Depending on the iswho flag the
 * adapter sends, a tap either replaces the group's choice or toggles one value. Each change is
 * reported to the listener with isSure false, and the confirm button reports with isSure true and
 * closes the popup.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.RvDialogScreenAdapter;
import com.fenlatia.ojk_app_android.ui.model.DyScreenBean;
import com.fenlatia.ojk_app_android.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScreenDyDialog extends PopupWindow {
    LayoutInflater mInflater;
    private View mRootView;
    private List<DyScreenBean> list;
    private List<DyScreenBean.ParamValuesBean> clickList = new ArrayList<>();
    /**
     * Called on every tap, reset and confirm without a null check, so it must be set before the
     * popup is shown.
     */
    private RvScreenDialogClickListener rvScreenDialogClickListener;
    public ScreenDyDialog(Activity context, List<DyScreenBean> list, List<DyScreenBean.ParamValuesBean> clickList,int mtype) {
        this.list = list;
        this.mtype=mtype;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.dialog_reset, null);
        setContentView(mRootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.measure(0, 0);
        this.clickList.clear();
        if (clickList.size() > 0) {
            this.clickList.addAll(clickList);
        }
        // Groups whose getParamValues() is null are skipped while flags are cleared; then each
        // saved selection whose fpos equals i sets isclick to 1 on the value at its pos.
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getParamValues()!=null){
                for (int j = 0; j < this.list.get(i).getParamValues().size(); j++) {
                    this.list.get(i).getParamValues().get(j).setIsclick(0);
                }
            }
            for (int k = 0; k < clickList.size(); k++) {
                clickList.get(k).getFpos();
                if (clickList.get(k).getFpos() == i) {
                    this.list.get(i).getParamValues().get(clickList.get(k).getPos()).setIsclick(1);
                }
            }
        }
        MaxHeightRecyclerView rvList = mRootView.findViewById(R.id.rv_list);
        screenAdapter = new RvDialogScreenAdapter(this.list);
        screenAdapter.setOnInsClickListener(new RvOnInsGetDataListener());
        rvList.setLayoutManager(new GridLayoutManager(context, 1));
        rvList.setAdapter(screenAdapter);

        TextView tvReset = mRootView.findViewById(R.id.tv_cz);
        TextView tvSure = mRootView.findViewById(R.id.tv_sure);
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        update();

        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the flags in place on the same beans the adapter holds, empties the
                // selection and rebinds with setList.
                for (int i = 0; i < ScreenDyDialog.this.list.size(); i++) {
                    if (ScreenDyDialog.this.list.get(i).getParamValues()!=null){
                        for (int j = 0; j < ScreenDyDialog.this.list.get(i).getParamValues().size(); j++) {
                            ScreenDyDialog.this.list.get(i).getParamValues().get(j).setIsclick(0);
                        }
                    }
                }
                ScreenDyDialog.this.clickList.clear();
                screenAdapter.setList(ScreenDyDialog.this.list);
                // Reports the empty selection with isSure false; the popup stays open.
                rvScreenDialogClickListener.onClick(ScreenDyDialog.this.clickList,mtype,false);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes the live clickList field with isSure true, then closes the popup.
                rvScreenDialogClickListener.onClick(ScreenDyDialog.this.clickList,mtype,true);
                dismiss();
            }
        });

    }
    private RvDialogScreenAdapter screenAdapter;
    /**
     * Records where the tapped value sits, then updates clickList using the choice mode the
     * adapter passes in iswho.
     */
    private class RvOnInsGetDataListener implements RvDialogScreenAdapter.RvOnInsClickListener {

        @Override
        public void onClick(int position, int parentPosition, int iswho,DyScreenBean.ParamValuesBean data) {
            // 子列表的pos//父列表的pos//点击的 data
            data.setPos(position);
            data.setFpos(parentPosition);
            // In single-choice mode (iswho 0), any entry from the same group is removed before the
            // new one is added, so each group keeps one value.
            if (iswho==0){
                //单选
                for (int i = 0; i < clickList.size(); i++) {
                    if (clickList.get(i).getFpos() == data.getFpos()) {
                        clickList.remove(i);
                    }
                }
                clickList.add(data);
            }else {
                //多选
                for (int j=0;j<clickList.size();j++){
                    if (clickList.get(j).getFpos()==parentPosition && clickList.get(j).getPos()==position){
                        clickList.remove(j);
                        // The removal path returns early, so it reports here; otherwise the shared
                        // report at the end of the method would be skipped.
                        rvScreenDialogClickListener.onClick(clickList,mtype,false);
                        return;
                    }
                }
                clickList.add(data);
            }
            rvScreenDialogClickListener.onClick(clickList,mtype,false);
        }
    }

    /**
     * Passed through to every listener call unchanged, so the host can tell which filter the list
     * belongs to.
     */
    private int mtype;
    public void setRvScreenDialogClickListener(RvScreenDialogClickListener listener) {
        this.rvScreenDialogClickListener = listener;
    }

    public interface RvScreenDialogClickListener {
        void onClick(List<DyScreenBean.ParamValuesBean> list, int mtype,boolean isSure);
    }

}
