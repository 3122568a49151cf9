/*
 * Searches realty listings of one type for the saved city, five per page, and shows them in a
 * refreshable list or an empty-state stub. The type id arrives through newInstance arguments and
 * is read in onCreate. getData is triggered by initData, pull-to-refresh, load-more, the keyboard
 * search action and updata, which all share the page counter. A successful non-empty response goes
 * through upDateUi, which sets the load-more state, and then setAdapter, which replaces or appends
 * rows in the list the adapter shares.
 */
package com.fenlatia.ojk_app_android.ui.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseLazyFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.ui.view.ClearEditText;
import com.fenlatia.lib_base.util.keyboard.SoftKeyboardUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.search.SearchActivity;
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

/**
 * Implements the editor-action listener so the keyboard's search key starts a new search from page
 * 1.
 */
public class SearchFragment extends BaseLazyFragment<SearchActivity> implements TextView.OnEditorActionListener {
    @BindView(R.id.et_input)
    ClearEditText mEtInput;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    ViewStub mEmptyView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;


    private NewHouseAdapter mAdapter;
    private List<HomeListBean.DataBean> mList = new ArrayList<>();
    /**
     * Holds the realty type from the arguments. It is passed both to the adapter and as the
     * realtyType request parameter.
     */
    public int mId;
    /**
     * A ViewStub can only be inflated once, so this flag, set from the inflate listener, keeps
     * later empty results reusing mInflate instead of inflating again.
     */
    private boolean isInflated = false;
    private View mInflate;
    private String userInput = "";
    /**
     * Pages are 1-based. Refresh, a new search and updata reset this to 1. Load-more increments it
     * before the request is sent, and a failed load-more puts it back.
     */
    private int page = 1;

    /**
     * Storing the id in arguments lets onCreate read it back after the fragment is recreated; a
     * fragment built without this bundle would have null arguments in onCreate.
     */
    public static SearchFragment newInstance(int id) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments().getInt("id");
    }

    @Override
    protected void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on mList itself, so setAdapter only changes mList and calls
        // notifyDataSetChanged.
        mAdapter = new NewHouseAdapter(mList, mId, getActivity().getLayoutInflater(), 0);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("id", String.valueOf(mList.get(position).getId()));
                intent.putExtra("unit", String.valueOf(mList.get(position).getUnit()));
                startActivity(intent);
            }
        });

        mEtInput.setOnEditorActionListener(this);
        // The list stays hidden until a response with results arrives.
        mRefreshLayout.setVisibility(View.GONE);
        mEmptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;

            }
        });


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reset to page 1 runs after a 100 ms delay, and setAdapter then clears the
                // old rows when the data arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                }, 100);
            }
        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request is sent, and the callbacks lower
                        // it again if the request fails.
                        page++;
                        getData();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the first page as soon as data init runs, with whatever text is in the input
        // (empty at first).
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_layout;
    }

    private void getData() {
        String token = UserManager.getInstance()
                .getToken();

        // Uses the city id stored by SpUtils under city_id.
        String cityId = SpUtils.getString(getActivity(), "city_id");

        OkGo.<BaseResponse<HomeListBean>>get("https://api.service.example/app/ojk/realty/v1/pageQueryRealty")
                .tag(this)
                .params("cityId", cityId)
                .params("searchKey", mEtInput.getText().toString())
                .params("realtyType", mId)
                .params("pageNo", page)
                .params("pageSize", 5)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<HomeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HomeListBean>> response) {
                        // Both finish calls are made because either gesture may have started this
                        // request.
                        hideDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (response.body().code == 0) {
                            mEmptyView.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);

                            // A null or empty page hides the list and shows the no-house stub,
                            // including when a later page comes back empty.
                            if (response.body().data.getData() != null && response.body().data.getData().size() > 0) {
                                upDateUi(response.body().data);
                            } else {
                                mRefreshLayout.setVisibility(View.GONE);
                                // Only the first empty result inflates the stub; later ones reuse
                                // mInflate.
                                if (!isInflated) {
                                    mInflate = mEmptyView.inflate();
                                }
                                ImageView img = mInflate.findViewById(R.id.iv_img);
                                AppCompatTextView tvHint = mInflate.findViewById(R.id.tv_hint);
                                tvHint.setText("没有相关房源");
                                img.setImageResource(R.drawable.empty_no_house);

                                mEmptyView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A non-zero code shows the server message and undoes a load-more
                            // increment; the refresh indicators were already finished above.
                            hideDialog();
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                            if (page > 1) page--;
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<HomeListBean>> response) {
                        super.onError(response);
                        hideDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // On a network error a load-more increment is undone, so the next
                        // load-more asks for the same page again; page 1 stays 1.
                        if (page > 1) page--;
                    }
                });

    }

    @Override
    protected void initLazyData() {

    }

    @Override
    protected void initLazyView() {

    }

    /**
     * The number of pages is count, plus one if there is a remainder. For example, a total of 12
     * gives count 2 and last 2, so three pages: load-more stays on for pages 1 and 2 and stops on
     * page 3. A total of 10 gives count 2 and last 0, so page 2 is the last.
     */
    private void upDateUi(HomeListBean body) {

        // Pages of 5: enable load-more while pages remain, otherwise mark the last item as the bottom
        int count = body.getTotal()/5;
        int last = body.getTotal()%5;
        if (last==0) {
            if (count > page) {
                mRefreshLayout.setNoMoreData(false);
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                // The last row of the final page gets bottom 2 before it is added to the list.
                body.getData().get(body.getData().size() - 1).setBottom(2);

                mRefreshLayout.finishLoadMoreWithNoMoreData();
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setNoMoreData(true);
            }
        } else {
            if (count +1 > page) {
                mRefreshLayout.setNoMoreData(false);
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                body.getData().get(body.getData().size() - 1).setBottom(2);

                mRefreshLayout.finishLoadMoreWithNoMoreData();
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setNoMoreData(true);
            }
        }


        setAdapter(body.getData());
    }

    /**
     * Page 1 replaces the rows and later pages append to them.
     */
    private void setAdapter(List<HomeListBean.DataBean> list) {
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until initView has created the adapter. Otherwise it clears the search text,
     * closes the keyboard, empties the list and reloads from page 1 with no search key.
     */
    public void updata() {
        if (mAdapter != null) {
            mEtInput.setText("");
            SoftKeyboardUtils.hideSoftKeyboard(getActivity());
            page = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setVisibility(View.VISIBLE);
            getData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled and consumed. The page reset makes setAdapter
        // replace the old results instead of appending.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftKeyboardUtils.hideSoftKeyboard(getActivity());
            page = 1;
            getData();
            return true;
        }
        return false;
    }
}
