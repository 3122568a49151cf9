/*
 * Shows the paged list of customer house-hunting requests and opens a request's detail screen when
 * its detail button is tapped. initView wires the list, the child-click handler, the
 * pull-to-refresh and load-more listeners and the empty-view stub; initData then shows the loading
 * dialog and fetches the first page. Every fetch goes through getDataList with the shared page
 * counter. On a non-empty answer upDateUi decides whether more pages remain, and setAdapter either
 * replaces or appends to mList. An empty answer hides the list and shows the inflated empty view
 * instead.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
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
import com.fenlatia.ojk_app_android.ui.activity.mine.adapter.RvCustomerHouseAdapter;
import com.fenlatia.ojk_app_android.ui.model.CustomerHouseBean;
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

/**
 * 显示客户找房信息
 */
public class CustomerHouseActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    ViewStub emptyView;

    /**
     * Set by the stub's inflate listener. A ViewStub can only be inflated once, so later empty
     * answers reuse mInflate instead of inflating again.
     */
    private boolean isInflated = false;
    /**
     * The view the empty stub inflated into; it is only assigned on the first empty answer.
     */
    private View mInflate;
    private RvCustomerHouseAdapter mAdapter;
    /**
     * Backing list handed to the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, and click positions index into it.
     */
    private List<CustomerHouseBean.DataBean> mList = new ArrayList<>();
    /**
     * Page number sent as pageNo. It starts at 1 and is reset to 1 on refresh. It is raised before
     * a load-more request and lowered again when that request fails.
     */
    private int page = 1;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        tvTitle.setText("客户找房");

        int space = PixUtils.dp2px(5);
        // One column with 5dp spacing between rows, so the grid behaves like a vertical list.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(1, 0, space, 0, 0));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapter = new RvCustomerHouseAdapter(mList);
        // Only taps on the see-detail view inside a row reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.ll_see_detail);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter and indexes mList, which holds the same rows.
                CustomerHouseBean.DataBean dataBean = mList.get(position);
                Intent intent = new Intent(CustomerHouseActivity.this, CustomerHouseDetailActivity.class);
                intent.putExtra("id", dataBean.getId());
                startActivity(intent);
                // Marks the row read locally after starting the detail screen, then writes the
                // bean back at the same position so the row redraws; no request is sent for this
                // here.
                dataBean.setIsRead(1);
                mAdapter.setData(position, dataBean);
            }
        });

        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page change happens inside the delayed runnable, 100 ms after the pull, so
                // the counter only moves when the request is actually sent.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        getDataList();
                    }
                }, 100);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request; the callbacks put it back if the
                        // request fails or returns a non-zero code.
                        page++;
                        getDataList();
                    }
                }, 100);
            }
        });

        emptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog opened here is closed by hideDialog in both callbacks of getDataList; refresh
        // and load-more do not open it again.
        showDialog();
        getDataList();
    }

    /**
     * Requests one page of ten rows for the current token and page. Both callbacks finish the
     * refresh and load-more animations, so the layout does not stay in a loading state whichever
     * way the request ends.
     */
    private void getDataList() {
        String mToken = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<CustomerHouseBean>>get("https://backend.example/app/ojk/account/v1.3/queryApplyRealty")
                .tag(this)
                .params("pageNo", page)
                .params("pageSize", 10)
                .params("token", mToken)
                .execute(new JsonCallback<BaseResponse<CustomerHouseBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CustomerHouseBean>> response) {
                        hideDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Only code 0 is handled as success. Any other code shows the server
                        // message, the list stays as it was and a load-more's page is put back.
                        if (response.body().code == 0) {
                            if (response.body().data.getData() != null && response.body().data.getData().size() > 0) {
                                upDateUi(response.body().data);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // The empty stub is hidden again once rows arrive, so it does not
                                // stay over the list after an earlier empty answer.
                                emptyView.setVisibility(View.GONE);
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                if (!isInflated) {
                                    // inflate replaces the stub in the view hierarchy; the
                                    // isInflated flag set by the listener keeps this from running
                                    // a second time.
                                    mInflate = emptyView.inflate();
                                }
                                ImageView imgView = mInflate.findViewById(R.id.iv_img);
                                AppCompatTextView tvContent = mInflate.findViewById(R.id.tv_hint);
                                tvContent.setText("暂无内容");
                                imgView.setImageResource(R.drawable.empty_no_follow);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (page > 1) page--;
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CustomerHouseBean>> response) {
                        super.onError(response);
                        hideDialog();
                        // A failed load-more undoes its page increment, so the next pull retries
                        // the same page; page 1 is never lowered.
                        if (page > 1) page--;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 刷新界面内容
     */
    private void upDateUi(CustomerHouseBean data) {
        // The server's total is split into full pages of ten plus a remainder to find the last
        // page. For total 25, count is 2 and the remainder is 5, so pages 1 and 2 keep load-more
        // on and page 3 is the last. For total 20, count is 2 and the remainder is 0, so page 2 is
        // the last.
        int count = data.getTotal() / 10;
        int yus = data.getTotal() % 10;
        if (yus == 0) {
            if (count > page) {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            } else {
                int lastIndex = data.getData().size() - 1;
                CustomerHouseBean.DataBean bean = data.getData().get(lastIndex);
                // This flags the last item of the final page with bottom 1. It is set before
                // setAdapter adds the item, so the row already carries the flag when bound.
                bean.setBottom(1);
                // On the last page, load-more is finished and disabled so no further page is
                // requested.
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        } else {
            if (count + 1 > page) {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            } else {
                int lastIndex = data.getData().size() - 1;
                CustomerHouseBean.DataBean bean = data.getData().get(lastIndex);
                bean.setBottom(1);
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        }
        // The rows are stored only after the bottom flag has been set on the last row.
        setAdapter(data.getData());
    }

    private void setAdapter(List<CustomerHouseBean.DataBean> data) {
        // A refresh or the first load replaces the rows; any later page is appended after the
        // existing ones.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_house;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
