/*
 * Lists unit layouts stored as a JSON array under the preference key house_data, reloading them on
 * every resume and letting the user add, edit or delete entries. Adding and editing both open
 * AddHouseActivity. Deleting removes the entry and writes the shortened list back to the same key.
 * A row click stores its index in mPos before the EditDialog opens, and both dialog listeners read
 * that index later, so mPos must be set first. The isEdit extra hides adding and blocks deleting
 * the last entry.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.dialog.EditDialog;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvHouseListAdapter;
import com.fenlatia.ojk_app_android.ui.model.HouseAddBean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HouseListActivity extends BaseUIActivity {
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.tv_add)
    LinearLayout tvAdd;

    private RvHouseListAdapter adapter;
    /**
     * daList is the adapter's backing list; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<HouseAddBean> daList = new ArrayList<>();
    private boolean mIsEdit;
    /**
     * Index of the row whose edit icon was tapped; the dialog listeners read it after the user
     * picks an action.
     */
    private int mPos;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        tvTitle.setText("户型");

        adapter = new RvHouseListAdapter(daList);
        // Only the edit icon inside each row triggers the child-click listener.
        adapter.addChildClickViewIds(R.id.iv_edit);
        // A span count of 1 gives a single-column list.
        rvList.setLayoutManager(new GridLayoutManager(this,1));
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mPos = position;
                EditDialog dialog = new EditDialog();
                dialog.setonPopClickListener(new MyPopDialogClickLisntener());
                dialog.show(getSupportFragmentManager(),null);
            }
        });

        mIsEdit = getIntent().getBooleanExtra("isEdit",false);
        // In edit mode the add entry point is hidden.
        if (mIsEdit)
            tvAdd.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String hoseData = SpUtils.getString(this, "house_data");
        // An empty stored value leaves the current list untouched rather than clearing it.
        if (!TextUtils.isEmpty(hoseData)){
            Gson gson = new Gson();
            // The TypeToken lets Gson build a list whose elements are HouseAddBean.
            Type listType = new TypeToken<List<HouseAddBean>>() {}.getType();
            daList.clear();
            List<HouseAddBean> list = gson.fromJson(hoseData, listType);
            daList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Adding opens only below 10 entries, so this button cannot push the list past 10.
                if (daList.size()<10){
                    Intent intent = new Intent(this, AddHouseActivity.class);
                    intent.putExtra("islist",true);
                    startActivity(intent);
                }else {
                    MyUtils.showCenterToast(this,"单个新房，户型最多存在10个");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_list;
    }

    private class MyPopDialogClickLisntener implements EditDialog.onPopClickListener {

        @Override
        public void onClick(int position) {
            // Action 0 edits the tapped entry, passing it as a Serializable extra along with the
            // edit flag; any other action deletes it.
            if (position == 0) {
                Intent intent1 = new Intent(HouseListActivity.this, AddHouseActivity.class);
                intent1.putExtra("isEdit", mIsEdit);
                intent1.putExtra("list",(Serializable)daList.get(mPos));
                startActivity(intent1);
            } else {
                // Outside edit mode any entry may be deleted after confirmation; in edit mode at
                // least one entry must remain.
                if (!mIsEdit){
                    DialogUtils.showCommDialog(HouseListActivity.this, "是否删除该户型？", new MyonDeleteClickListener());
                }else {
                    if (daList.size()<=1){
                        MyUtils.showCenterToast(HouseListActivity.this,"当前户型只有一个，不能删除");
                    }else {
                        DialogUtils.showCommDialog(HouseListActivity.this, "是否删除该户型？", new MyonDeleteClickListener());
                    }
                }
            }
        }
    }

    private class MyonDeleteClickListener implements OnDialogClickListener {
        @Override
        public void onSureClick() {
            // remove(Object) drops the first element equal to the tapped one, and the list is then
            // saved back so the deletion survives the next onResume reload.
            daList.remove(daList.get(mPos));
            adapter.notifyDataSetChanged();
            Gson gson = new Gson();
            String json = gson.toJson(daList);
            SpUtils.putString(HouseListActivity.this,"house_data",json);
        }

        @Override
        public void onCancelClick() {
        }
    }
}
