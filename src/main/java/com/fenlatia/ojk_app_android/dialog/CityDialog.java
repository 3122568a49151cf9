/*
 * Popup window listing strings in a single column, with selectedPos highlighted at the start. A
 * tap moves the highlight through the adapter's upPos and reports the position at once with
 * dismiss false. The confirm button reports the current position with dismiss true and closes the
 * popup. Every report carries the type given to the constructor unchanged, and the listener must
 * be set through setRvCityClickListener before the user taps.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.activity.new_house.adapter.RvDialogCityAdapter;
import com.fenlatia.ojk_app_android.view.MaxHeightRecyclerView;

import java.util.List;

public class CityDialog extends PopupWindow {

    private RvCityClickListener rvCityClickListener;
    private View mRootView;
    LayoutInflater mInflater;
    private RvDialogCityAdapter madapter;
    /**
     * The position confirm reports: the one given, until a tap changes it.
     */
    private int mPos = 0;
    private int mtype;

    public CityDialog(Context context, List<String> list, int selectedPos,int type) {
        super(context);
        mtype = type;
        mPos = selectedPos;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.dialog_city_list, null);

        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero for both arguments is MeasureSpec.UNSPECIFIED, so the content is measured at its
        // natural size.
        mRootView.measure(0, 0);


        MaxHeightRecyclerView ivList = mRootView.findViewById(R.id.rv_list);
        TextView tvSure = mRootView.findViewById(R.id.tv_sure);

        madapter = new RvDialogCityAdapter(list, selectedPos);
        ivList.setLayoutManager(new GridLayoutManager(context, 1));
        ivList.setAdapter(madapter);

        madapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mPos = position;
                madapter.upPos(position);
                // Reported on every tap, before any confirm, so the listener sees each change as
                // well as the final choice.
                rvCityClickListener.toClick(mPos, mtype, false);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvCityClickListener.toClick(mPos, mtype, true);
                CityDialog.this.dismiss();

            }
        });

        setTouchable(true);
        // Outside touches don't close the popup and it takes no focus, so the user closes it
        // through confirm, or its owner dismisses it.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        update();
        this.getContentView().setFocusableInTouchMode(true);
        this.getContentView().setFocusable(true);
    }

    public void setRvCityClickListener(RvCityClickListener rvCityClickListener) {
        this.rvCityClickListener = rvCityClickListener;
    }

    public interface RvCityClickListener {
        void toClick(int pos, int type, boolean dissmiss);
    }
}
