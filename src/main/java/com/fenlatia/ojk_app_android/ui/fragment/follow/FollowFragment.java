/*
 * Shows a paged list of followed property listings for one realty type, loaded from a remote
 * endpoint with pull-to-refresh and load-more. The type arrives in the arguments bundle, is read
 * in onCreate, and is passed both to the adapter and to each list request. getListData fetches the
 * current page; upDateUi then decides whether more pages exist before setAdapter replaces or
 * appends to the shared mList that the adapter renders. Tapping a row's edit icon opens a dialog,
 * whose click posts that row's id to a follow endpoint and then triggers a refresh that reloads
 * page 1.
 */
package com.fenlatia.ojk_app_android.ui.fragment.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseLazyFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.FollowDialog;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;
import com.fenlatia.ojk_app_android.ui.fragment.house.adapter.NewHouseAdapter;
import com.fenlatia.ojk_app_android.ui.model.HomeListBean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseLazyFragment<MainActivity> {
    /**
     * Realty type read from the arguments; a negative value sends an empty realtyType, so the
     * request carries no type value.
     */
    private int mtype;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    ViewStub mEmptyView;
    private NewHouseAdapter mAdapter;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place, so
     * the adapter sees changes without being rebuilt.
     */
    private List<HomeListBean.DataBean> mList = new ArrayList<>();
    /**
     * One-based page number sent as pageNo; a refresh resets it to 1 and a load-more increments
     * it.
     */
    private int page = 1;
    /**
     * Set by the stub's inflate listener so the empty view is inflated only once, since a ViewStub
     * can be inflated a single time; later empty results reuse mInflate.
     */
    private boolean isInflated = false;
    private View mInflate;
    /**
     * Row index of the last edit-icon tap, read later by the dialog listener; it stays -1 until
     * such a tap happens.
     */
    private int mClickPos = -1;

    /**
     * Stores type in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back under the same key.
     */
    public static FollowFragment newInstance(int type) {
        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        followFragment.setArguments(bundle);
        return followFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_layout;
    }

    @Override
    protected void initLazyView() {

    }

    @Override
    protected void initLazyData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being built through newInstance, since getArguments() returns
        // null when no bundle was set.
        mtype = getArguments().getInt("type");
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewHouseAdapter(mList , mtype , getLayoutInflater() , 1);
        mRecyclerView.setAdapter(mAdapter);
        // Only these three child views report through the child click listener: the edit icon
        // opens the dialog, and the photo and name open the publisher's detail page.
        mAdapter.addChildClickViewIds(R.id.iv_edit,R.id.iv_photo,R.id.tv_name);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.iv_edit){
                    // The position is saved here because the dialog's callback has no access to
                    // the adapter row.
                    mClickPos = position;
                    FollowDialog mFollowDialog = new FollowDialog();
                    mFollowDialog.setonPopClickListener(new MyPopDialogClickLisntener());
                    mFollowDialog.show(getChildFragmentManager(), null);
                }else {
                    int publishType = mList.get(position).getPublishType();
                    int adminId = mList.get(position).getAdminId();
                    // Rows whose publishType is 3 or -1 do nothing when tapped; for the rest, the
                    // admin id goes out as a String extra under "userid".
                    if (publishType != 3 && publishType != -1) {
                        Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
                        intent.putExtra("userid", String.valueOf(adminId));
                        intent.putExtra("publishType", publishType);
                        startActivity(intent);
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rows with isInvalid equal to 1 ignore taps; other rows open
                // UserAgreementActivity with the id and unit passed as String extras.
                if (mList.get(position).getIsInvalid() != 1 ) {
                    Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                    intent.putExtra("id",String.valueOf(mList.get(position).getId()));
                    intent.putExtra("unit",String.valueOf(mList.get(position).getUnit()));
                    startActivity(intent);
                }
            }
        });
        // The flag is set from the inflate callback, so it also covers inflation caused by calling
        // setVisibility on the stub.
        mEmptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });
        // Keeps the footer directly below the last row once no more data is flagged.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The work is posted 100 ms later on the layout's view, so the request starts
                // after the refresh gesture has been handled.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes setAdapter clear mList before it adds the new rows.
                        page = 1;
                        getListData();
                    }
                }, 100);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request and put back if the request
                        // fails.
                        page++;
                        getListData();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog shown here is hidden in both onSuccess and onError of getListData.
        showDialog();
        getListData();

    }

    private void getListData() {
        String token = UserManager.getInstance().getToken();
        String typeStr = "";
        if (mtype >= 0) {
            typeStr = String.valueOf(mtype);
        }
        // tag(this) labels the request with this fragment, so OkGo can cancel it by that tag.
        OkGo.<BaseResponse<HomeListBean>>get("https://api.example/app/ojk/account/v1/pageQueryFollowRealty")
                .tag(this)
                .params("pageNo", page)
                .params("pageSize", 10)
                .params("realtyType", typeStr)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<HomeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HomeListBean>> response) {
                        hideDialog();
                        // Both finish calls run on every response, so whichever gesture started
                        // the request stops its indicator.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (response.body().code == 0) {
                            // A null or empty data list shows the empty state: the refresh layout
                            // is hidden, the stub is inflated on first use, and then it is filled
                            // with the no-follow image and hint.
                            if (response.body().data.getData() != null && response.body().data.getData().size() > 0) {
                                upDateUi(response.body().data);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                            } else {
                                mRefreshLayout.setVisibility(View.GONE);
                                if (!isInflated) {
                                    mInflate = mEmptyView.inflate();
                                }
                                ImageView ivImg = mInflate.findViewById(R.id.iv_img);
                                AppCompatTextView tvHint = mInflate.findViewById(R.id.tv_hint);
                                tvHint.setText("还没有收藏房源");
                                ivImg.setImageResource(R.drawable.empty_no_follow);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                            // Undoes the increment made before a load-more request, so a retry
                            // asks for the same page; page 1 is never lowered.
                            if (page > 1) page--;
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<HomeListBean>> response) {
                        super.onError(response);
                        hideDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Same rollback as in onSuccess, applied when the request fails at the
                        // transport level.
                        if (page > 1) page--;
                    }
                });
    }

    private void upDateUi(HomeListBean data) {
        // Pages hold 10 items; compare the page count with the current page
        int count = data.getTotal() / 10;
        // Worked example: a total of 25 gives count = 2 and last = 5, so 3 pages, and load-more
        // stays on while page is 1 or 2. A total of 20 gives count = 2 and last = 0, so 2 pages.
        int last = data.getTotal() % 10;
        // Example: with a total of 20 and page 1, count 2 > 1 keeps load-more enabled; on page 2
        // the final else branch runs.
        if (last == 0 && count > page) {
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(true);
        } else if (last != 0 && count + 1 > page) {
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            // On the final page the last row gets bottom value 2 before the adapter updates; this
            // relies on the caller having already checked that the list is non-empty.
            data.getData().get(data.getData().size()-1).setBottom(2);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setNoMoreData(true);
        }
        setAdapter(data.getData());
    }

    private void setAdapter(List<HomeListBean.DataBean> list) {
        // Page 1 replaces the list and later pages append to it; notifyDataSetChanged then redraws
        // every row.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends realtyId and token as a JSON body and parses the reply as raw text; only a true
     * success field calls autoRefresh, which runs the refresh listener and reloads page 1.
     */
    private void toFollow(int realtId) {
        String token = UserManager.getInstance().getToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("realtyId", realtId);
        jsonObject.put("token", token);
        OkGo.<String>post("https://api.example/app/ojk/account/v1/followRealty")
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (JSON.parseObject(response.body()).getBooleanValue("success")) {
                            mRefreshLayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    /**
     * Passes the dialog's click back to the fragment, using mClickPos from the edit-icon tap to
     * choose the row whose id is sent.
     */
    private class MyPopDialogClickLisntener implements FollowDialog.onPopClickListener {
        @Override
        public void onClick(int position) {
            toFollow(mList.get(mClickPos).getId());
        }
    }
}
