/*
 * One tab of the profile pager: a paged list of listings published by the given user, filtered by
 * listing type, five per page. newInstance stores type, user id and publish type as arguments,
 * which onCreate reads back, so the fragment must be built through it. initData shows a dialog and
 * loads page 1. Load-more advances page and calls getListData again, whose non-empty results go
 * through upDateUi to decide whether more pages remain, then through setAdapter to replace or
 * extend mList. An empty result hides the list and shows the empty-state stub.
 */
package com.fenlatia.ojk_app_android.ui.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.ActivityStackManager;
import com.fenlatia.lib_base.base.BaseLazyFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.fragment.house.adapter.NewHouseAdapter;
import com.fenlatia.ojk_app_android.ui.model.HomeListBean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonDetailFragment extends BaseLazyFragment<MainActivity> {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    ViewStub emptyView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private NewHouseAdapter mAdapter;
    /**
     * The list NewHouseAdapter was built from; setAdapter clears or extends it and then notifies
     * the adapter.
     */
    private List<HomeListBean.DataBean> mList = new ArrayList<>();
    /**
     * 1-based page sent as pageNo; upDateUi reads it to find the last page, and setAdapter reads
     * it to decide whether to replace the list.
     */
    private int page = 1;
    /**
     * A ViewStub inflates only once, so this flag, set by the inflate listener, sends later empty
     * results to reuse mInflate.
     */
    private boolean isInflated = false;
    private View mInflate;
    private int mClickPos = -1;
    private int mtype;
    private String muserid;
    private int mpublishType;

    public static PersonDetailFragment newInstance(int type, String userid, int publishType) {
        PersonDetailFragment fragment = new PersonDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("userid",userid);
        args.putInt("publishType",publishType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        mtype = getArguments().getInt("type");
        muserid = getArguments().getString("userid");
        mpublishType = getArguments().getInt("publishType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_layout;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewHouseAdapter(mList, mtype, getLayoutInflater(),3);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ActivityStackManager.getInstance().finishActivity(UserAgreementActivity.class);
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                // The clicked position indexes mList, the same list the adapter displays.
                intent.putExtra("id", String.valueOf(mList.get(position).getId()));
                intent.putExtra("unit", String.valueOf(mList.get(position).getUnit()));
                startActivity(intent);
            }
        });
        emptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });

        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Pull-to-refresh is switched off, so paging moves forward only through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The short delay lets the refresh animation start before the request; page resets
                // to 1 so the result replaces the list.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getListData();
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before fetching (and put back if the request
                        // fails). Page 1 replaces the list in setAdapter, and later pages append.
                        page++;
                        getListData();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initData() {
        showDialog();
        getListData();
    }

    private void getListData() {
        String token = UserManager.getInstance().getToken();
        // A negative type, such as the "all" tab's -1, sends realtyType as an empty string instead
        // of a number.
        String realtype = "";
        if (mtype >= 0) {
            realtype = String.valueOf(mtype);
        }
        GetRequest<BaseResponse<HomeListBean>> request = OkGo.get("https://api.example/app/ojk/realty/v1.2/queryHisPublishRealty");
        request.tag(this);
        request.params("pageNo", page);
        // The page size 5 must match the divisor in upDateUi, or the last-page check is off.
        request.params("pageSize", 5);
        request.params("adminId", muserid);
        request.params("publishType", mpublishType);
        request.params("realtyType", realtype);
        request.params("token", token);
        request.execute(new JsonCallback<BaseResponse<HomeListBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<HomeListBean>> response) {
                // Indicators are stopped before the code is checked, so they end on every
                // successful response, whatever its code.
                hideDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.body().code == 0) {
                    // A null or empty page counts as no records.
                    if (response.body().data.getData() != null
                            && response.body().data.getData().size() > 0) {
                        upDateUi(response.body().data);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // ViewStub forwards visibility to its inflated view once inflated, so this
                        // also hides an empty view shown earlier.
                        emptyView.setVisibility(View.GONE);
                    } else {//暂无记录
                        refreshLayout.setVisibility(View.GONE);
                        // Inflates only the first time; later empty results reuse mInflate, since
                        // the stub cannot be inflated a second time.
                        if (!isInflated)
                            mInflate = emptyView.inflate();
                        ImageView ivImg = mInflate.findViewById(R.id.iv_img);
                        AppCompatTextView tvHint = mInflate.findViewById(R.id.tv_hint);
                        tvHint.setText("还没有发布房源");
                        ivImg.setImageResource(R.drawable.empty_no_follow);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero code toasts, keeps the list and visibility unchanged, and puts a
                    // load-more's page back.
                    if (page > 1) page--;
                    MyUtils.showCenterToast(getActivity(), response.body().message);
                }
            }

            @Override
            public void onError(Response<BaseResponse<HomeListBean>> response) {
                super.onError(response);
                hideDialog();
                // A failed load-more puts back the page it advanced; page 1 stays 1.
                if (page > 1) page--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void upDateUi(HomeListBean data) {
        // Compares the page count, ceil(total / 5), with page. Total 12 gives count 2 and
        // remainder 2, so 3 pages: page 2 keeps load-more on (3 > 2), and page 3 turns it off.
        // Total 10 gives count 2 and remainder 0, so page 2 is the last.
        int count = data.getTotal() / 5;
        int remainder = data.getTotal() % 5;
        if (remainder == 0) {
            if (count > page) {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            } else {
                // On the last page the final item gets setBottom(2) before it joins mList, and
                // load-more ends in the no-more-data state.
                data.getData().get(data.getData().size() - 1).setBottom(2);
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        } else {
            if (count + 1 > page) {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            } else {
                data.getData().get(data.getData().size() - 1).setBottom(2);
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        }
        // Runs after the paging state is set, while page still holds the page just loaded.
        setAdapter(data.getData());
    }

    private void setAdapter(List<HomeListBean.DataBean> data) {
        // Page 1 replaces the list on a first load or refresh; later pages append.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initLazyData() {

    }

    @Override
    protected void initLazyView() {

    }
}
