/*
 * Adapter for a filter dialog in which each ScreenBean row shows a title, a four-column grid of
 * option chips and, for price-type titles, a min/max input pair. Each bind builds a fresh
 * RvDialogResetInsAdapter for the row's options. A chip tap reports to the RvOnInsClickListener
 * and clears the inputs, while typing goes through MyEditTextContentListener and
 * MyEdittextClickListener to the RvEditInsClickListener. zdyList holds the custom ranges used to
 * prefill the inputs.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.MyEditTextContentListener;
import com.fenlatia.ojk_app_android.imp.RvOnEdittextClickListener;
import com.fenlatia.ojk_app_android.ui.model.ScreenBean;
import com.fenlatia.ojk_app_android.ui.model.ZdyPriceBean;

import java.util.ArrayList;
import java.util.List;

public class RvDialogResetAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {

    private RvOnInsClickListener onInsClickListener;
    private RvEditInsClickListener oneEditInsClickListener;
    /**
     * This is the same list object the caller passed in, so clearing it in setUpZdyList also
     * empties the caller's list.
     */
    private List<ZdyPriceBean> zdyList;//自定义集合
    /**
     * When true, convert leaves the inputs' existing text watchers in place instead of swapping in
     * new ones.
     */
    private boolean isflg;

    public RvDialogResetAdapter(List<ScreenBean> data, List<ZdyPriceBean> zdyList ) {
        super(R.layout.item_reset_dialog, data);
        this.zdyList = zdyList;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScreenBean screenBean) {
        RecyclerView view = baseViewHolder.getView(R.id.rv_list);
        RvDialogResetInsAdapter mAdapter = new RvDialogResetInsAdapter(screenBean.getData());
        EditText edmin=baseViewHolder.getView(R.id.ed_zdy_min);
        EditText edmax=baseViewHolder.getView(R.id.ed_zdy_max);

        // The custom price box starts hidden on every bind so a recycled row never keeps it; only
        // the price branch below shows it again.
        baseViewHolder.setText(R.id.tv_title, screenBean.getTitle()).getView(R.id.ll_zdy_price).setVisibility(View.GONE);


        // Only the 单价, 总价, 租金 and 转让费 rows get a currency unit label.
        if (!screenBean.getTitle().equals("单价") && !screenBean.getTitle().equals("总价") && !screenBean.getTitle().equals("租金") && !screenBean.getTitle().equals("转让费")) {
            baseViewHolder.getView(R.id.tv_dw).setVisibility(View.GONE);

        } else {
            baseViewHolder.getView(R.id.tv_dw).setVisibility(View.VISIBLE);
            //区分 元和欧元
            if (SpUtils.getInt(getContext(), "city_type")==1){
                baseViewHolder.setText(R.id.tv_dw,"(欧)");
            }else {//其他城市
                baseViewHolder.setText(R.id.tv_dw,"(元)");
            }

            // 转让费 shows the unit label but never the custom min/max box.
            if (screenBean.getTitle().equals("转让费")) {
                baseViewHolder.getView(R.id.ll_zdy_price).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.ll_zdy_price).setVisibility(View.VISIBLE);

                // 总价 rows take entries with pos 1, and the other price rows take entries with pos
                // 0; when several entries match, the last one in the list wins because the loop
                // keeps overwriting the inputs.
                for (int i = 0; i < zdyList.size(); i++) {
                    if (screenBean.getTitle().equals("总价")) { //总价 ：1
                        if (zdyList.get(i).pos == 1) {
                            edmax.setText(zdyList.get(i).max);
                            edmin.setText(zdyList.get(i).min);

                        }
                    } else { //  单价  租金  ：0

                        if (zdyList.get(i).pos == 0) {
                            edmax.setText(zdyList.get(i).max);
                            edmin.setText(zdyList.get(i).min);
                        }
                    }
                }
                //没有自定义价格时清空输入框
                if (zdyList.size() <= 0) {
                    edmax.setText("");
                    edmin.setText("");
                }

                // TextWatchers accumulate on a view. Unless this flag is set, a rebind takes off
                // the pair an earlier bind added (kept in the inputs' tags) and adds its own.
                if (!isflg) {
                    edmin.removeTextChangedListener((TextWatcher) edmin.getTag());
                    edmax.removeTextChangedListener((TextWatcher) edmax.getTag());

                    // The last argument tells the two watchers apart, 0 for the min input and 1
                    // for the max input; each watcher captures this bind's bean, inner adapter and
                    // row position.
                    MyEditTextContentListener min = new MyEditTextContentListener(getContext(), edmin, screenBean, mAdapter, baseViewHolder.getAdapterPosition(), 0);
                    MyEditTextContentListener max = new MyEditTextContentListener(getContext(), edmax, screenBean, mAdapter, baseViewHolder.getAdapterPosition(), 1);


                    edmin.addTextChangedListener(min);
                    edmax.addTextChangedListener(max);
                    // Storing each watcher in its input's tag is what lets the next bind find and
                    // remove it.
                    edmin.setTag(min);
                    edmax.setTag(max);

                    min.setOnEdittextClickListener(new MyEdittextClickListener(oneEditInsClickListener,edmin,edmax));
                    max.setOnEdittextClickListener(new MyEdittextClickListener(oneEditInsClickListener,edmin,edmax));
                }


            }

        }
        // A RecyclerView with no adapter has not been bound yet, so the spacing decoration is
        // added once per view instead of stacking on each rebind; 12 and 10 dp are converted to
        // pixels first.
        if (view.getAdapter() == null) {
            int a = PixUtils.dp2px(12);
            int b = PixUtils.dp2px(10);
            view.addItemDecoration(new GridSpaceItemDecoration(4, 0, b, a, a));
        }
        view.setLayoutManager(new GridLayoutManager(getContext(), 4));

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The listener is told first, with the chip index, the row's position and the
                // tapped item; then both custom inputs are cleared.
                onInsClickListener.onClick(position, baseViewHolder.getAdapterPosition(), screenBean.getData().get(position));
                edmin.setText("");
                edmax.setText("");

                // Builds new items that copy only the titles and mark just the tapped index, e.g.
                // tapping the second of three chips gives isclick 0, 1, 0.
                List<ScreenBean.Data> list = new ArrayList<ScreenBean.Data>();

                for (int i = 0; i < screenBean.getData().size(); i++) {
                    ScreenBean.Data data_new = new ScreenBean.Data();
                    data_new.setTitle(screenBean.getData().get(i).getTitle());
                    if (i == position) {
                        data_new.setIsclick(1);
                    } else {
                        data_new.setIsclick(0);
                    }
                    list.add(data_new);
                }
                mAdapter.setList(list);
            }
        });
        // Setting the adapter here is also what makes the decoration check above skip on this
        // view's next bind.
        view.setAdapter(mAdapter);
    }

    /**
     * Empties the shared custom-range list, so the next bind clears the price inputs, and stores
     * the watcher flag that convert reads.
     */
    public void setUpZdyList(boolean isflg) {
        this.isflg = isflg;
        zdyList.clear();
    }

    public void setOnInsClickListener(RvOnInsClickListener onInsClickListener) {
        this.onInsClickListener = onInsClickListener;
    }

    public void setEditInsClickListener(RvEditInsClickListener oneEditInsClickListener) {
        this.oneEditInsClickListener = oneEditInsClickListener;
    }

    public interface RvOnInsClickListener {
        /**
         * position is the chip index inside the row; parentPosition is the row's adapter position.
         */
        void onClick(int position, int parentPosition, ScreenBean.Data data);
    }

    public interface RvEditInsClickListener {
        /**
         * isclick is passed through unchanged from the text watcher's callback.
         */
        void onClick(int position, EditText min, EditText max,boolean isclick);
    }

    /**
     * Static, so it holds no reference to the outer adapter; it keeps the row's two inputs so the
     * outer listener receives them with each callback.
     */
    private static class MyEdittextClickListener implements RvOnEdittextClickListener {

        private RvEditInsClickListener editInsClickListener;

        private EditText edMin;
        private EditText edMax;

        public MyEdittextClickListener(RvEditInsClickListener editInsClickListener,EditText min,EditText max){

            this.editInsClickListener=editInsClickListener;
            this.edMin=min;
            this.edMax=max;
        }

        @Override
        public void onClick(int position, ScreenBean screenBean,RvDialogResetInsAdapter adapter,boolean isclick) {


            // When isclick is true, every chip of the row is rebuilt unselected, copying titles
            // only, before the outer listener is told.
            if(isclick){

                List<ScreenBean.Data> list=new ArrayList<ScreenBean.Data>();

                for(int i=0;i<screenBean.getData().size();i++){
                    ScreenBean.Data data_new=new ScreenBean.Data();
                    data_new.setTitle(screenBean.getData().get(i).getTitle());
                    data_new.setIsclick(0);
                    list.add(data_new);
                }

                adapter.setList(list);
            }

            editInsClickListener.onClick(position,edMin,edMax,isclick);
        }
    }

}
