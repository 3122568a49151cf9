/*
 * Shows a paged list of the current user's published property listings, fetched ten at a time and
 * filtered by a realty type read from the fragment arguments. Pull-to-refresh sets page back to 1
 * and load-more moves it forward. getListData then fetches a page, upDateUi decides whether more
 * pages remain, and setAdapter either replaces or appends to mList, the list the adapter renders.
 * Tapping a row's edit icon stores its index in mClickPos and opens a menu to edit, delete or
 * toggle the shelf state; each of those later actions reads mList at mClickPos. Shelf changes go
 * out as a ChangeEvent on EventBus, and this fragment's own subscriber updates the matching row.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseLazyFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.ui.dialog.MessageDialog;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.dialog.MyPostHouseDialog;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.PostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.event.ChangeEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPostHouseFragment extends BaseLazyFragment<MainActivity> {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    ViewStub emptyView;

    private View mInflate;
    /**
     * Realty type from the arguments. A negative value is sent as an empty realtyType parameter
     * and makes a successful non-empty load call setVisButtom on the host; -1 also changes how
     * onActivityResult computes its update type.
     */
    private int mtype;
    private NewHouseAdapter mAdapter;
    /**
     * Handed to the adapter at construction and only ever cleared, appended to or changed in
     * place, never reassigned, so notify calls on mAdapter reflect these changes.
     */
    private List<HomeListBean.DataBean> mList = new ArrayList<>();
    /**
     * One-based page number shared by refresh, load-more and the rollback in both failure paths.
     */
    private int page = 1;
    /**
     * Used as the request code and also as the result code that onActivityResult expects back.
     */
    private static final int REQUEST_ACTIVITY = 333;
    /**
     * A ViewStub can be inflated only once, so this flag, set by the inflate listener, makes later
     * empty results reuse mInflate.
     */
    private boolean isInflated = false;
    /**
     * Stays -1 until an edit icon is tapped; the menu, delete and activity-result callbacks all
     * index mList with it.
     */
    private int mClickPos = -1;

    /**
     * The type goes into the arguments bundle so that onCreate can read it back, including when
     * the system recreates the fragment.
     */
    public static MyPostHouseFragment newInstance(int type) {
        MyPostHouseFragment fragment = new MyPostHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance, which sets the arguments.
        mtype = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_layout;
    }

    @Override
    protected void initData() {

    }

    /**
     * Registers with EventBus here; onDestroyView unregisters it.
     */
    @Override
    protected void initLazyView() {
        //注册事件
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewHouseAdapter(mList, mtype, getLayoutInflater(), 2);
        recyclerView.setAdapter(mAdapter);

        //子控件点击事件
        mAdapter.addChildClickViewIds(R.id.iv_edit);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                //设置
                if (view.getId() == R.id.iv_edit) {
                    // The index is saved because the dialog callbacks receive only the menu
                    // position, not the row.
                    mClickPos = position;
                    // isUp of 0 means the listing is currently off the shelf, so the menu offers
                    // to list it; any other value offers to take it down.
                    MyPostHouseDialog dialog = MyPostHouseDialog.newInstance(mList.get(position).getIsUp() == 0 ? "上架" : "下架");
                    dialog.setonPopClickListener(new MyPopDialogClickLisntener());
                    dialog.show(getChildFragmentManager(), null);
                }
            }
        });

        //点击监听
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                // Both values are passed to the detail screen as strings.
                intent.putExtra("id", String.valueOf(mList.get(i).getId()));
                intent.putExtra("unit", String.valueOf(mList.get(i).getUnit()));
                startActivity(intent);
            }
        });

        //EmptyView 初始化
        emptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });

        //RefreshLayout 初始化
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true); //否到达没有更多数据时提示的Footer是否开始跟随移动
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset and reload run 100 ms later on the layout's handler, not directly inside
                // the listener.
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
                        // page moves forward before the request and moves back if the request
                        // fails.
                        page++;
                        getListData();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLazyData() {
        // The progress dialog shown here is hidden in both the success and error callbacks of
        // getListData.
        showDialog();
        getListData();
    }

    private void getListData() {

        //当前用户的token
        String token = UserManager.getInstance().getToken();
        // A negative mtype sends an empty type filter; 0 or above sends the number as text.
        String type = mtype >= 0 ? String.valueOf(mtype) : "";

        // tag(this) groups this request under the fragment as an OkGo request tag.
        OkGo.<BaseResponse<HomeListBean>>get("https://api.example/app/ojk/realty/v2/queryPublishRealty")
                .tag(this)
                .params("pageNo", page)
                .params("pageSize", 10)
                .params("realtyType", type)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<HomeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HomeListBean>> response) {
                        hideDialog();
                        // Both finish calls run because the same callback serves refresh and
                        // load-more, and the code does not track which one started it.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        if (response.body().code == 0) {
                            // An empty data list on any page, a later load-more included, hides
                            // the whole list and shows the empty view.
                            if (response.body().data.getData() == null || response.body().data.getData().size() <= 0) {
                                refreshLayout.setVisibility(View.GONE);

                                //第一次显示则inflate emptyView
                                if (!isInflated) {
                                    // Inflates only the first time; afterwards mInflate holds the
                                    // view inflated earlier.
                                    mInflate = emptyView.inflate();
                                }
                                ImageView imageView = mInflate.findViewById(R.id.iv_img);
                                AppCompatTextView textView = mInflate.findViewById(R.id.tv_hint);

                                textView.setText("还没有发布房源");
                                imageView.setImageResource(R.drawable.empty_no_follow);

                                emptyView.setVisibility(View.VISIBLE);     //显示emptyView
                            } else {
                                //设置数据
                                upDateUi(response.body().data);
                                refreshLayout.setVisibility(View.VISIBLE);
                                //emptyView设置为Gone
                                emptyView.setVisibility(View.GONE);

                                //发布
                                if (mtype < 0) {
                                    // When mtype is negative, the cast assumes the host activity
                                    // is MyPostHouseActivity.
                                    MyPostHouseActivity activity = (MyPostHouseActivity) getActivity();
                                    if (activity != null)
                                        activity.setVisButtom();
                                }
                            }
                        } else {
                            // A non-zero code undoes the load-more increment; page 1 is left as it
                            // is.
                            if (page > 1) page--;
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<HomeListBean>> response) {
                        super.onError(response);
                        hideDialog();
                        // Network or parse failure rolls page back the same way, so the next
                        // load-more asks for the same page again.
                        if (page > 1) page--;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Load-more stays on while ceil(total / 10) is greater than page. Example: total 25 gives
     * conut 2 and remainder 5, so pages 1 and 2 keep load-more (3 > page), and page 3 takes the
     * last branch. Total 20 gives conut 2 and remainder 0, so page 1 continues and page 2 stops.
     */
    private void upDateUi(HomeListBean bean) {
        //完整的页数
        int conut = bean.getTotal() / 10;
        //最后一页的条数
        int remainder = bean.getTotal() % 10;

        if ((remainder == 0) && (conut > page)) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableLoadMore(true);
        } else if (remainder != 0 && (conut + 1) > page) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            // Marks the last row of the final page with setBottom(2); getListData only calls this
            // method when the data list is non-empty.
            bean.getData().get(bean.getData().size() - 1).setBottom(2);
            refreshLayout.finishLoadMoreWithNoMoreData();   //完成刷新并将页脚设置为没有更多数据状态
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setNoMoreData(true);
        }
        // Rows are added after the footer state is set, so the bottom flag above is already on the
        // final item.
        setAdapter(bean.getData());
    }

    private void setAdapter(List<HomeListBean.DataBean> list) {
        //如果当前是第一页清空现有数据
        if (page == 1) {
            mList.clear();
        }

        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void showOffShelfDialog(final int clickPos) {
        // The prompt follows the row's current isUp in the same way as the menu label.
        String msg = mList.get(clickPos).getIsUp() == 0 ? "是否上架该房源？" : "是否下架该房源？";
        new MessageDialog.Builder(getContext())
                .setMessage(msg)
                .setConfirm("确认")
                .setCancel("取消")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        offShelfHouse(clickPos);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends the opposite of the row's current isUp together with its id and the user token.
     */
    private void offShelfHouse(int clickPos) {
        HomeListBean.DataBean dataBean = mList.get(clickPos);
        showDialog();

        JSONObject jsonObject = new JSONObject();
        // Captured before the request so the callback works from the state that was sent, even if
        // the row changes meanwhile.
        final int isUp = dataBean.getIsUp();
        jsonObject.put("isUp", isUp == 0 ? 1 : 0);
        jsonObject.put("realtyId", dataBean.getId());
        jsonObject.put("token", UserManager.getInstance().getToken());

        OkGo.<String>post("https://api.example/app/ojk/realty/up_down_realty")
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        // The body is parsed as a JSON object with a boolean success field and a
                        // message field.
                        JSONObject reponseJO = JSON.parseObject(response.body());
                        boolean success = reponseJO.getBooleanValue("success");
                        String message = reponseJO.getString("message");
                        if (success) {
                            toast(isUp == 0 ? "上架成功" : "下架成功");
                            // The local flag flips only after the server reports success. The
                            // adapter is not notified here; the ChangeEvent below reaches
                            // onChnageEvent in this same registered fragment, which refreshes the
                            // row.
                            mList.get(clickPos).setIsUp(isUp == 0 ? 1 : 0);

                            //发布事件通知
                            ChangeEvent updateEvent = new ChangeEvent(mList.get(clickPos));
                            // Any other registered subscriber to ChangeEvent also receives this
                            // change.
                            EventBus.getDefault().post(updateEvent);
                        } else {
                            toast(message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideDialog();

                    }
                });
    }

    /**
     * Matches by id and stops at the first match, copying only isUp and redrawing that row; an id
     * not in mList changes nothing.
     */
    @Subscribe
    public void onChnageEvent(ChangeEvent changeEvent) {
        HomeListBean.DataBean bean = changeEvent.bean;
        for (int i = 0; i < mList.size(); i++) {
            if (bean.getId() == mList.get(i).getId()) {
                mList.get(i).setIsUp(bean.getIsUp());
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Menu positions: 0 opens the editor, 1 asks to delete, 2 asks to list or take down; other
     * values do nothing.
     */
    private class MyPopDialogClickLisntener implements MyPostHouseDialog.onPopClickListener {
        @Override
        public void onClick(int pos) {
            //编辑
            if (pos == 0) {
                FragmentActivity activity = getActivity();
                Intent intent = new Intent(activity, PostHouseActivity.class);
                intent.putExtra("id", String.valueOf(mList.get(mClickPos).getId()));
                intent.putExtra("type", mList.get(mClickPos).getRealtyType());
                // Started for a result so that a finished edit can trigger the refresh in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_ACTIVITY);
                //删除
            } else if (1 == pos) {
                DialogUtils.showCommDialog(getActivity(), "是否删除该房源？", new MyDialogDeleteClickListener());

                //上架或者下架
            } else if (2 == pos) {
                showOffShelfDialog(mClickPos);
            }

        }
    }

    private class MyDialogDeleteClickListener implements OnDialogClickListener {
        @Override
        public void onSureClick() {
            // Reads mClickPos when the user confirms, so it uses whichever row was tapped most
            // recently.
            toDelete(mList.get(mClickPos).getId());
        }

        @Override
        public void onCancelClick() {

        }
    }

    //删除房源
    private void toDelete(int realtyId) {
        // Shows no progress dialog. On a true success flag, autoRefresh fires the refresh
        // listener, which reloads from page 1 and so drops the deleted row.
        String token = UserManager.getInstance().getToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("realtyId", realtyId);
        jsonObject.put("token", token);
        OkGo.<String>post("https://api.example/app/ojk/realty/v2/delRealty")
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        if (jsonObject.getBooleanValue("success")) {
                            refreshLayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Lets the host activity trigger the same animated refresh from outside.
     */
    public void setUpdata() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ACTIVITY && resultCode == REQUEST_ACTIVITY) {
            // For mtype -1, the host gets the edited row's realty type plus one (type 2 gives 3);
            // otherwise it gets 0. The cast below assumes the host is MyPostHouseActivity.
            refreshLayout.autoRefresh();

            //如果当前是所有房源界面
            int updateType = mtype == -1 ? mList.get(mClickPos).getRealtyType() + 1 : 0;
            MyPostHouseActivity activity = (MyPostHouseActivity) getActivity();
            activity.setUpdata(updateType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initLazyView so a destroyed view no longer receives
        // ChangeEvents.
        EventBus.getDefault().unregister(this);
    }
}
