/*
 * Bottom dialog that lists PostTabBean items in a grid and reports the tapped item's position.
 * newInstance stores the list in the arguments, and init reads it back, builds a grid of up to
 * three columns with PostTabDialogAdapter and rotates the close icon. Tapping an item calls the
 * listener and then dismisses, while the icon only dismisses.
 */
package com.fenlatia.ojk_app_android.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.util.recycler.GridItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.fragment.home.adapter.PostTabDialogAdapter;
import com.fenlatia.ojk_app_android.ui.model.PostTabBean;

import java.io.Serializable;
import java.util.List;

public class IcomBottomDialog extends BaseBottomDialog {


    @Override
    protected void depInject() {

    }

    public interface onPopClickListener {
        void onClick(int id);
    }

    private onPopClickListener clickListener;

    /**
     * The cast needs a List that is also Serializable, such as ArrayList, or it throws
     * ClassCastException.
     */
    public static IcomBottomDialog newInstance(List<PostTabBean> list) {

        IcomBottomDialog nofragment = new IcomBottomDialog();

        Bundle args = new Bundle();
        args.putSerializable("list",(Serializable) list);
        nofragment.setArguments(args);

        return nofragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_bottom;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Assumes the dialog came from newInstance, since the arguments and the "list" entry are
        // used without null checks.
        List<PostTabBean> myNofBeanList = (List<PostTabBean>) getArguments().getSerializable("list");
        RecyclerView rvList = getView().findViewById(R.id.rv_list);
        ImageView ivX = getView().findViewById(R.id.iv_x);

        // 每行最多3列，不足3个时按实际数量
        int span = 3;
        // Columns are the smaller of 3 and the item count. For example, 2 items give 2 columns and
        // 7 items give 3 columns. An empty list gives 0, which GridLayoutManager does not accept,
        // so the list must not be empty.
        if(myNofBeanList.size() < 3){
            span = myNofBeanList.size();
        }

        rvList.setLayoutManager(new GridLayoutManager(getContext(), span, GridLayoutManager.VERTICAL, false));
        // The decoration gets the same span so its spacing fits the column count.
        rvList.addItemDecoration(new GridItemDecoration(PixUtils.dp2px(25), span, 0));
        PostTabDialogAdapter adapter = new PostTabDialogAdapter(myNofBeanList);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is the adapter index, which matches the index in the list passed to
                // newInstance. The listener must already be set.
                clickListener.onClick(position);
                dismiss();
            }
        });

        // Turns the icon half a turn about its center over one second, and fillAfter keeps it at
        // 180°.
        RotateAnimation anim = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        ivX.startAnimation(anim);
        ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void setonPopClickListener(onPopClickListener listener) {
        clickListener = listener;
    }
}
