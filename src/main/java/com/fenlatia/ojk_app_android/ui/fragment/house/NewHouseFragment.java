/*
 * Shows one realty type's listings as a paged RecyclerView with load-more, hosted inside a parent
 * HomeFragment. The type id arrives through newInstance's arguments and is read in onCreate.
 * initData wires the adapter, the click handlers and the load-more and scroll listeners, and
 * initLazyData issues the first page request. Each OkGo request fetches five items; setAdapter
 * replaces mList on page 1 and appends otherwise, while upDateUi uses the server's total to decide
 * whether more pages exist. Scroll distance is summed to tell the parent when to show its
 * back-to-top image, and toUpRecList resets that sum.
 */
package com.fenlatia.ojk_app_android.ui.fragment.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseLazyFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;
import com.fenlatia.ojk_app_android.ui.fragment.home.HomeFragment;
import com.fenlatia.ojk_app_android.ui.fragment.house.adapter.NewHouseAdapter;
import com.fenlatia.ojk_app_android.ui.model.HomeListBean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewHouseFragment extends BaseLazyFragment<MainActivity> {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.re_layout)
    SmartRefreshLayout reLayout;

    /**
     * Realty type for this page. It is sent as realtyType in requests and picks the title for the
     * "more" screen; a negative value sends an empty realtyType and makes the "more" link do
     * nothing.
     */
    public int mId;
    /**
     * Handed to the adapter in initData. setAdapter clears and refills this same instance, and the
     * click handlers index into it by adapter position.
     */
    private List<HomeListBean.DataBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo. It is incremented before each load-more request and
     * rolled back on failure, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Running sum of vertical scroll deltas, used as the list's offset from the top; toUpRecList
     * resets it to 0.
     */
    private int mmRvScrollY = 0;
    private NewHouseAdapter mAdapter;

    /**
     * The id goes into the argument Bundle rather than a field because arguments survive fragment
     * recreation.
     */
    public static NewHouseFragment newInstance(int id) {
        NewHouseFragment fragment = new NewHouseFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("id", id);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments, getArguments()
        // returns null here.
        mId = getArguments().getInt("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_house_layout;
    }

    @Override
    protected void initLazyView() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initLazyData() {
        // Fetches page 1. setAdapter checks mAdapter for null, so the data is still stored if it
        // arrives before the adapter exists.
        getListData();
    }

    @Override
    protected void initData() {
        // Pull-to-refresh is off; only load-more at the bottom is used.
        reLayout.setEnableRefresh(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewHouseAdapter(mList, mId, getActivity().getLayoutInflater(), 0);
        mRecyclerView.setAdapter(mAdapter);
        // ll_bottom opens the full list for this type, while the photo and the name open the
        // publisher's profile.
        mAdapter.addChildClickViewIds(R.id.ll_bottom,R.id.iv_photo,R.id.tv_name);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_bottom://更多列表
                        if (mId>=0) {
                            // Ids 0 to 4 each get a fixed title, and any higher id gets the last
                            // one.
                            String s = mId == 0?"新房":mId == 1 ?"二手房":mId == 2?"租房":mId == 3?"商铺出售":mId == 4?"商铺出租":"企业项目";
                            toNewHouser(mId, s);
                        }
                        break;
                    default:
                        // A publishType of 3 or -1 opens nothing; any other value opens the
                        // publisher's profile, with adminId as the user id.
                        int publishType = mList.get(position).getPublishType();
                        int adminId = mList.get(position).getAdminId();
                        if (publishType != 3){
                            if (publishType != -1){
                                Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
                                intent.putExtra("userid",String.valueOf(adminId));
                                intent.putExtra("publishType",publishType);
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the row itself opens the detail screen, passing the item's id and unit
                // as strings.
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("id",String.valueOf(mList.get(position).getId()));
                intent.putExtra("unit",String.valueOf(mList.get(position).getUnit()));
                startActivity(intent);
            }
        });
        reLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested 100 ms later; page is bumped just before the request
                // so that a failed response can undo it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getListData();
                    }
                }, 100);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum tracks distance from the top. For
                // example, scrolls of 60 then 50 give 110 and show the parent's top image, and a
                // 30 scroll back up gives 80 and hides it.
                mmRvScrollY = mmRvScrollY + dy;
                if (mmRvScrollY > 100) {
                    ((HomeFragment) getParentFragment()).setVisImageTop(true);
                } else {
                    ((HomeFragment) getParentFragment()).setVisImageTop(false);
                }
                Log.d("onScrolled->", "onScrolled: mmRvScrollY: " + mmRvScrollY + ", dy: " + dy);
            }
        });
    }

    private void getListData() {
        String token = UserManager.getInstance().getToken();
        String cityId = SpUtils.getString(getActivity(), "city_id");
        // The request uses the saved city id and the user's token; realtyType is empty when mId is
        // negative.
        String realtyType = mId >= 0?String.valueOf(mId):"";
        OkGo.<BaseResponse<HomeListBean>>get("https://api.example/app/ojk/common/v1/queryRealtySelect")
                .tag(this)
                .params("cityId", cityId)
                .params("pageNo", page)
                .params("pageSize",5)
                .params("realtyType", realtyType)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<HomeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HomeListBean>> response) {
                        // Both finish calls run on every success, so the refresh and load-more
                        // indicators stop whether or not data came back.
                        reLayout.finishRefresh();
                        reLayout.finishLoadMore();
                        // A code of 0 with a null or empty list leaves the UI unchanged and keeps
                        // the incremented page. Any other code shows the server message and rolls
                        // page back.
                        if (response.body().code == 0) {
                            if (response.body().data.getData() != null&&response.body().data.getData().size()>0) {
                                upDateUi(response.body().data);
                            }
                        } else {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                            if (page > 1) page--;
                        }
                    }
                    @Override
                    public void onError(Response<BaseResponse<HomeListBean>> response) {
                        super.onError(response);
                        reLayout.finishRefresh();
                        reLayout.finishLoadMore();
                        if (page > 1) page--;
                        // A failure with no response body asks the parent HomeFragment to refresh
                        // instead of showing a toast.
                        if (response.body()!=null){
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }else {
                            ((HomeFragment)getParentFragment()).setRefresh();
                        }
                    }
                });
    }

    private void upDateUi(HomeListBean data) {
        // The page count is total divided by 5, rounded up. For a total of 12, size is 2 and mo is
        // 2, so pages 1 and 2 allow more and page 3 is the last. For a total of 10, page 2 is the
        // last.
        int size = data.getTotal()/5;
        int mo = data.getTotal()%5;
        if (mo==0&&size>page){//有更多信息
            reLayout.setNoMoreData(false);
            reLayout.setEnableLoadMore(true);
        }else if (mo!=0&&size+1>page) {
            reLayout.setNoMoreData(false);
            reLayout.setEnableLoadMore(true);
        }else {//没有更多信息
            // On the last page, the final item is marked with setBottom(1). upDateUi is only
            // called with a non-empty list, so get(size-1) is in range.
            data.getData().get(data.getData().size()-1).setBottom(1);
            reLayout.finishLoadMoreWithNoMoreData();
            reLayout.setEnableLoadMore(false);
            reLayout.setNoMoreData(true);
        }
        setAdapter(data.getData());
    }

    //更新适配器
    private void setAdapter(List<HomeListBean.DataBean> list) {
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void toUpRecList() {
        //列表滚动到顶部
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mmRvScrollY = 0;
                mRecyclerView.scrollToPosition(0);
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }, 100);
    }

    private void toNewHouser(int position,String title) {
        Intent i = new Intent(getActivity(), NewHouseActivity.class);
        // The realty type is passed to NewHouseActivity as the int extra realtyType, together with
        // the title picked in the click handler.
        i.putExtra("realtyType",position);
        i.putExtra("title",title);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request tagged with this fragment, so its callbacks do not touch reLayout or
        // the activity after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
