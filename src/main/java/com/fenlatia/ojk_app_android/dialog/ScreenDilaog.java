/*
 * Shows a filter panel as a popup window: each ScreenBean is a group of options, and each selected
 * option is kept in clickList with its group index (fpos) and its index in the group (pos). The
 * constructor copies the caller's selections, marks the matching options as clicked and hands the
 * groups to a RvDialogResetAdapter. That adapter calls back through two inner listeners: one for
 * tapped options and one for edited price fields. Each change is reported to the
 * RvScreenDialogClickListener with isSure false. When type is 0, custom price ranges are also kept
 * per group in zdypriceList and sent to NewHouseActivity. The confirm button checks those ranges,
 * reports with isSure true and closes the popup.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.RvDialogResetAdapter;
import com.fenlatia.ojk_app_android.ui.model.ScreenBean;
import com.fenlatia.ojk_app_android.ui.model.ZdyPriceBean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScreenDilaog extends PopupWindow {
    LayoutInflater mInflater;
    private View mRootView;
    /**
     * Called on every tap, reset and confirm without a null check, so it must be set through
     * setRvScreenDialogClickListener before the popup is shown.
     */
    private RvScreenDialogClickListener rvScreenDialogClickListener;
    private List<ScreenBean> list;
    /**
     * Working list of selected options; at most one entry per group, because the option handler
     * replaces any entry that has the same fpos.
     */
    private List<ScreenBean.Data> clickList = new ArrayList<>();
    /**
     * Custom price ranges, at most one per group, keyed by ZdyPriceBean.pos, which is the group
     * index; only used when mtype is 0.
     */
    private List<ZdyPriceBean> zdypriceList=new ArrayList<>();
    public ScreenDilaog(Activity context, List<ScreenBean> list, List<ScreenBean.Data> clickList,List<ZdyPriceBean> priceList,int type) {
        this.list = list;
        mtype=type;
        mContext=context;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.dialog_reset, null);
        setContentView(mRootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mRootView.measure(0, 0);
        // The fields start empty, so these clears and the copies below leave each working list
        // holding only the caller's entries.
        zdypriceList.clear();
        this.clickList.clear();
        if (clickList.size() > 0) {
            this.clickList.addAll(clickList);
        }

        if (priceList!=null && priceList.size()>0){
            zdypriceList.addAll(priceList);
        }

        // Clears every option flag, then sets isclick to 1 for each saved selection in this group;
        // for example, an entry with fpos 2 and pos 1 marks option 1 of group 2.
        for (int i = 0; i < this.list.size(); i++) {
            for (int j = 0; j < this.list.get(i).getData().size(); j++) {
                this.list.get(i).getData().get(j).setIsclick(0);
            }
            // Reads the constructor parameter, which has the same contents as the copy just made
            // into the field.
            for (int k = 0; k < clickList.size(); k++) {
                clickList.get(k).getFpos();
                if (clickList.get(k).getFpos() == i) {
                    this.list.get(i).getData().get(clickList.get(k).getPos()).setIsclick(1);
                }
            }


        }

        MaxHeightRecyclerView rvList = mRootView.findViewById(R.id.rv_list);
        // The adapter receives the caller's priceList, not the working copy zdypriceList.
        resetAdapter = new RvDialogResetAdapter(this.list,priceList);
        resetAdapter.setOnInsClickListener(new RvOnInsGetDataListener());
        resetAdapter.setEditInsClickListener(new RvOnEditInsListener());
        rvList.setLayoutManager(new GridLayoutManager(context, 1));
        rvList.setAdapter(resetAdapter);

        TextView tvReset = mRootView.findViewById(R.id.tv_cz);
        TextView tvSure = mRootView.findViewById(R.id.tv_sure);
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        // update() applies the touch, focus and background settings above to the popup.
        update();

        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the flags in place on the same ScreenBean objects the adapter
                // holds, then rebinds them with setList.
                for (int i = 0; i < ScreenDilaog.this.list.size(); i++) {
                    for (int j = 0; j < ScreenDilaog.this.list.get(i).getData().size(); j++) {
                        ScreenDilaog.this.list.get(i).getData().get(j).setIsclick(0);
                    }
                }
                ScreenDilaog.this.clickList.clear();
                // Only for the price type: custom ranges are dropped and the adapter is told
                // through setUpZdyList(true).
                if (type==0){
                    zdypriceList.clear();
                    resetAdapter.setUpZdyList(true);
                }
                resetAdapter.setList(ScreenDilaog.this.list);
                // Reports the now-empty selection with isSure false; the popup stays open.
                rvScreenDialogClickListener.onClick(ScreenDilaog.this.clickList,mtype,false);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every custom range needs a non-empty max that is not below its min; for example,
                // min "500" with max "300" shows a toast and returns, so nothing is reported and
                // the popup stays open.
                if (mtype==0){
                    if (zdypriceList.size()>0){
                        for (int i=0;i<zdypriceList.size();i++){
                            if (TextUtils.isEmpty(zdypriceList.get(i).max)){
                                MyUtils.showCenterToast(context, "最高价不能为空！");
                                return;
                            }else if (Integer.parseInt(zdypriceList.get(i).max)<Integer.parseInt(zdypriceList.get(i).min)){
                                MyUtils.showCenterToast(context, "最高价不能低于最低价！");
                                return;
                            }
                        }
                    }

                    ((NewHouseActivity)context).getZdyPrice(zdypriceList);
                }
                // The listener gets the field list itself, not a copy.
                rvScreenDialogClickListener.onClick(ScreenDilaog.this.clickList,mtype,true);
                dismiss();
            }
        });

    }

    private RvDialogResetAdapter resetAdapter;
    private Activity mContext;

    /**
     * Handles a tap on a preset option. The option is stored with its coordinates, and any earlier
     * choice in the same group is replaced. For example, if group 1 held option 0, tapping option
     * 3 leaves only option 3 for group 1.
     */
    private class RvOnInsGetDataListener implements RvDialogResetAdapter.RvOnInsClickListener {

        @Override
        public void onClick(int position, int parentPosition, ScreenBean.Data data) {
            // 子列表的pos//父列表的pos//点击的 data
            data.setPos(position);
            data.setFpos(parentPosition);

            for (int i = 0; i < clickList.size(); i++) {
                if (clickList.get(i).getFpos() == data.getFpos()) {
                    clickList.remove(i);
                }
            }
            clickList.add(data);
            rvScreenDialogClickListener.onClick(clickList,mtype,false);
            // For the price type, a preset choice and a custom range in one group exclude each
            // other, so that group's range is dropped and the updated list is pushed to the
            // activity right away.
            if (mtype==0){
                for(int j=0;j<zdypriceList.size();j++){
                    if (zdypriceList.get(j).pos==parentPosition){
                        zdypriceList.remove(j);
                    }
                }
                NewHouseActivity activity= (NewHouseActivity) mContext;
                if (activity!=null){
                    activity.getZdyPrice(zdypriceList);
                }
            }
        }
    }

    /**
     * Handles edits to a group's min and max fields, where pos is the group index.
     */
    private class RvOnEditInsListener implements RvDialogResetAdapter.RvEditInsClickListener{

        @Override
        public void onClick(int pos, EditText min, EditText max, boolean isSel) {
            // When isSel is true, the group's preset choice is removed so that the typed range
            // takes its place.
            if (isSel){
                for (int i=0;i<clickList.size();i++){
                    if (clickList.get(i).getFpos()==pos){
                        clickList.remove(i);
                    }
                }
            }
            // Updates this group's existing range and returns: if both fields are empty, the range
            // is deleted; otherwise max is copied as typed and an empty min becomes "0".
            for(int i=0;i<zdypriceList.size();i++){
                if (zdypriceList.get(i).pos==pos){
                    if (TextUtils.isEmpty(min.getText().toString()) && TextUtils.isEmpty(max.getText().toString())){
                        //表示要删除了
                        zdypriceList.remove(i);
                    }else {
                        zdypriceList.get(i).max=max.getText().toString();
                        if (TextUtils.isEmpty(min.getText().toString())){
                            //最低价不能为空
                            zdypriceList.get(i).min="0";
                        }else {
                            zdypriceList.get(i).min=min.getText().toString();
                        }
                    }
                    return;
                }
            }
            // A new range is added only if at least one field has text; for example, an empty min
            // with max "200" gives min "0" and max "200". An empty max is stored as is and is
            // caught on confirm.
            if (!TextUtils.isEmpty(min.getText().toString()) || !TextUtils.isEmpty(max.getText().toString())){
                ZdyPriceBean bean=new ZdyPriceBean();
                bean.pos=pos;
                if (TextUtils.isEmpty(min.getText().toString())){
                    //最低价不能为空
                    bean.min="0";
                }else {
                    bean.min=min.getText().toString();
                }
                bean.max=max.getText().toString();
                zdypriceList.add(bean);
            }

        }
    }
    /**
     * Set from the constructor's type argument; 0 turns on all the custom price handling.
     */
    private int mtype;
    public void setRvScreenDialogClickListener(RvScreenDialogClickListener listener) {
        this.rvScreenDialogClickListener = listener;
    }

    /**
     * isSure is true only from the confirm button; taps, edits and reset all pass false.
     */
    public interface RvScreenDialogClickListener {
        void onClick(List<ScreenBean.Data> list,int mtype,boolean isSure);
    }

}
