/*
 * Shows a paged list of service groups fetched from a queryGroup endpoint, ten per page, and acts
 * on taps on each row's iv_call view. initView wires the adapter and the pull-to-refresh and
 * load-more listeners, and initData makes the first request. Every request goes through
 * getListData, whose success path hands a non-empty page to upDateUi and then to setAdapter. The
 * page counter and the list are shared state, because the adapter renders the same list object
 * that setAdapter fills. A tap opens the loan screen, asks for login, or dials the row's phone
 * number after a permission check.
 */
package com.fenlatia.ojk_app_android.ui.activity.edit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.edit.adpter.RvOjkServiceAdapter;
import com.fenlatia.ojk_app_android.ui.model.LookRoomBean;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OjkServiceActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as pageNo. Refresh resets it to 1 and load-more increments it, and
     * a failed request steps it back when it is above 1.
     */
    private int page = 1;
    private RvOjkServiceAdapter adapter;
    /**
     * This same list object is handed to the adapter, so setAdapter changes it in place and then
     * notifies the adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<LookRoomBean.DataBean> list = new ArrayList<>();
    @BindView(R.id.empty_view)
    ViewStub emptyView;
    // 空布局，首次显示时由 emptyView 填充
    private View emptyLayout;

    @BindView(R.id.view)
    View view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ojk_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();

        tvTitle.setText("欧居服务");

        int spacing = PixUtils.dp2px(10);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(1, 0, spacing, 0, spacing));
        // A one-span grid lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new RvOjkServiceAdapter(list);
        recyclerView.setAdapter(adapter);

        // Only taps on iv_call reach the child-click listener below; other parts of a row are not
        // registered.
        adapter.addChildClickViewIds(R.id.iv_call);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Rows titled 贷款服务 open LoanServiceActivity for a logged-in user and start login
                // otherwise. Every other row dials its group phone number, which matches the icon
                // chosen in RvOjkServiceAdapter.
                if (list.get(position).getGroupTitle().equals("贷款服务")) {
                    if (UserManager.getInstance().isLogin()) {
                        startActivity(LoanServiceActivity.class);
                    } else {
                        UserManager.getInstance().login(OjkServiceActivity.this);
                    }
                } else {
                    // The number is kept in mPhone because the dial may happen later, after the
                    // permission result comes back through onRequestPermissionsResult.
                    mPhone = list.get(position).getGroupPhoneNo();
                    tocheckPermissions(Manifest.permission.CALL_PHONE);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Both listeners run their request 100 ms later on the refresh layout's view
                // rather than inside the callback itself.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes setAdapter clear the list before it adds the
                        // new first page.
                        page = 1;
                        getListData();
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so upDateUi and setAdapter see
                        // the new page number; a failed request puts it back.
                        page++;
                        getListData();
                    }
                }, 100);
            }
        });


    }

    @Override
    protected void initData() {
        // The loading dialog is hidden by whichever of onSuccess or onError runs.
        showDialog();
        getListData();
    }

    // 获取服务列表数据
    private void getListData() {
        String token = UserManager.getInstance().getToken();
        // The request is tagged with the activity so it can be cancelled by that tag. The page, a
        // fixed page size of 10 and the user's token go as query parameters.
        OkGo.<BaseResponse<LookRoomBean>>get("https://api.service.example/app/ojk/common/v2/queryGroup")
                .tag(this)
                .params("pageNo", page)
                .params("pageSize", 10)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<LookRoomBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<LookRoomBean>> response) {
                        hideDialog();
                        // Both finishers are called because one callback serves both refresh and
                        // load-more, and either may be in progress.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Code 0 means success; any other code only shows the server message, and
                        // the list stays as it was (a load-more's page is taken back).
                        if (response.body().code == 0) {
                            // A non-empty page hides the empty view and shows the list; an empty
                            // page does the reverse.
                            if (response.body().data.getData() != null && response.body().data.getData().size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);

                                upDateUi(response.body().data);
                            } else {
                                // A ViewStub can be inflated only once, so the inflated layout is
                                // kept in emptyLayout and later empty results only toggle
                                // visibility.
                                if (emptyLayout == null) {
                                    emptyLayout = emptyView.inflate();
                                }
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);

                                ImageView ivImg = emptyLayout.findViewById(R.id.iv_img);
                                AppCompatTextView tvHint = emptyLayout.findViewById(R.id.tv_hint);
                                tvHint.setText("暂无数据");
                                ivImg.setImageResource(R.drawable.empty_no_house);
                            }
                        } else {
                            // A page-1 request leaves page unchanged. For example, a failed
                            // request for page 3 sets page back to 2, so the next load-more asks
                            // for page 3 again.
                            if (page > 1) page--;
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<LookRoomBean>> response) {
                        super.onError(response);
                        hideDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (page > 1) page--;
                        // On an error the body may be null, so the toast is shown only when a body
                        // exists.
                        if (response.body() != null)
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                    }
                });
    }

    // 更新加载更多状态并刷新适配器
    private void upDateUi(LookRoomBean data) {
        // The page count is the total divided by 10, rounded up through the remainder check. A
        // total of 25 gives 2 remainder 5, so 3 pages, and load-more stays on while page is 1 or
        // 2. A total of 20 gives 2 with no remainder, so page 2 takes the else branch.
        int total = data.getTotal() / 10;
        int mod = data.getTotal() % 10;
        if (mod == 0 && total > page) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableLoadMore(true);
        } else if (mod != 0 && (total + 1) > page) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            // On the last page the final item of this page gets bottom set to 1, which
            // RvOjkServiceAdapter uses to show ll_bottom under that row. Load-more is then
            // switched off.
            LookRoomBean.DataBean bean = data.getData().get(data.getData().size() - 1);
            bean.setBottom(1);
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setNoMoreData(true);
        }
        setAdapter(data.getData());
    }

    private void setAdapter(List<LookRoomBean.DataBean> data) {
        // Page 1 replaces the list and later pages append to it. This relies on page having been
        // advanced before the request was made.
        if (page == 1)
            list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    /**
     * Phone number of the last tapped non-loan row, read by toAfterPermission.
     */
    private String mPhone;

    /**
     * 检查权限
     */
    private void tocheckPermissions(String... permission) {
        // Runtime permissions apply from API 23, and below that the dial goes ahead at once. A
        // true result from checkPermission leads to a permission request whose answer arrives in
        // onRequestPermissionsResult; a false result dials now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyPermissionCheck.checkPermission(this, permission)) {
                // 自动请求权限
                MyPermissionCheck.toRequestPermis(this, null, permission);
            } else {
                toAfterPermission();
            }
        } else {
            toAfterPermission();
        }
    }

    private void toAfterPermission() {
        // Does nothing without a stored number. ACTION_DIAL opens the dialer with the number
        // filled in rather than placing the call.
        if (TextUtils.isEmpty(mPhone)) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mPhone));
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only MyPermissionCheck.T_ACCESS is handled; other request codes do nothing here.
        switch (requestCode) {
            case MyPermissionCheck.T_ACCESS:
                // A single denial counts as refusal. An empty results array leaves isAllGranted
                // true, so the dial goes ahead.
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    // 如果所有的权限都授予了, 则拨打电话
                    toAfterPermission();
                } else {
                    // 弹出对话框提示用户需要权限
                    MyPermissionCheck.showShouldRequestDialog(this, null, Manifest.permission.CALL_PHONE);
                }
                break;
        }
    }

}
