/*
 * Builds the home screen: a banner carousel, a four-column grid of menu entries and a tabbed
 * ViewPager with one NewHouseFragment per realty type. Three requests fill these parts (banner,
 * menu and realty types), and they always run together: on first load, on pull-to-refresh, from
 * the retry button and after a city change. Each callback stops the refresh spinner and shows or
 * hides the no-network overlay. The city id and name come from SpUtils preferences. The
 * currentFrag index is kept by the tab listener and read by the back-to-top button. Every request
 * is tagged with this fragment and cancelled in onDetach.
 */
package com.fenlatia.ojk_app_android.ui.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseFragment;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.ui.tablayout.SlidingTabLayout;
import com.fenlatia.lib_base.ui.tablayout.listener.CustomTabEntity;
import com.fenlatia.lib_base.ui.tablayout.listener.OnTabSelectListener;
import com.fenlatia.lib_base.util.recycler.GridItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.city.SelectCityActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.DepositActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.LookroomActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.OjkServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.new_house.NewHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.search.SearchActivity;
import com.fenlatia.ojk_app_android.ui.fragment.home.adapter.HomeBannerAdapter;
import com.fenlatia.ojk_app_android.ui.fragment.home.adapter.TabAdapter;
import com.fenlatia.ojk_app_android.ui.fragment.house.NewHouseFragment;
import com.fenlatia.ojk_app_android.ui.model.HomeBannerBean;
import com.fenlatia.ojk_app_android.ui.model.HomeTabBean;
import com.fenlatia.ojk_app_android.ui.model.HomeTypeBean;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;
import com.youth.banner.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic argument makes MainActivity the host; onActivityResult casts getActivity() to it to
 * call toUpBottom.
 */
public class HomeFragment extends BaseFragment<MainActivity> {

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.sw_layout)
    SmartRefreshLayout swLayout;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.rl_no_wifi)
    RelativeLayout rlNoWifi;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * Wraps mBannerList at creation, but getBannerData later replaces that field with the response
     * list and hands the new list to the Banner through setDatas.
     */
    private HomeBannerAdapter mBannerAdapter;
    /**
     * Holds a reference to mTabDatas, so getTabData refills that list in place (clear then addAll)
     * rather than reassigning it.
     */
    private TabAdapter mTabAdapter;
    private List<HomeBannerBean> mBannerList = new ArrayList<>();
    /**
     * mList, mFragmentList and mTitles are parallel: index i in each refers to the same realty
     * type, and the pager adapter reads the last two directly.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<HomeTypeBean> mList = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private ArrayList<String> mTitles = new ArrayList<>();
    @BindView(R.id.tv_select_city)
    AppCompatTextView tvSelectCity;

    private List<HomeTabBean> mTabDatas = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Index into mFragmentList of the selected tab, set by the tab listener and used by the
     * back-to-top button.
     */
    private int currentFrag = 0;

    // tv_service
    @BindView(R.id.tv_service)
    ImageView ivService;

    @Override
    protected void initView() {
        // Makes the status bar use dark icons over the view with id view, and lets the layout
        // adjust for the soft keyboard.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // 初始化Banner
        mBannerAdapter = new HomeBannerAdapter(mBannerList);
        // Banner with rounded 5dp corners, a centred circle indicator and a lifecycle observer
        // tied to this fragment.
        mBanner.setAdapter(mBannerAdapter).addBannerLifecycleObserver(this)
                .setBannerRound(BannerUtils.dp2px(5))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setIndicator(new CircleIndicator(getContext()))
                .setOnBannerListener((data, position) -> {
                    //点击
                    LogUtils.d("position：" + position);
                });

        // A banner click opens UserAgreementActivity with the item's app target URL as the "path"
        // extra; items with an empty URL do nothing.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                HomeBannerBean bean = (HomeBannerBean) data;
                if (!TextUtils.isEmpty(bean.getAppTargetUrl())) {
                    Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                    intent.putExtra("path", bean.getAppTargetUrl());
                    startActivity(intent);
                }
            }
        });

        // 初始化tab列表信息
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        int widthDif = (PixUtils.getScreenWidth() - PixUtils.dp2px(240)) / 3;
        // Adds 12dp spacing between cells of the 4-span grid.
        mRecyclerView.addItemDecoration(new GridItemDecoration(PixUtils.dp2px(12), 4, 0));

        mTabAdapter = new TabAdapter(mTabDatas);
        mRecyclerView.setAdapter(mTabAdapter);
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Menu types 0 to 5 open NewHouseActivity with the type as realtyType, for example
                // type 3 gives toNewHouser(3, menuName); type 9 opens the service screen; type 8
                // opens the deposit screen if logged in and the login flow otherwise. Any other
                // type, such as a negative one that passes the filter in getTabData, does nothing.
                if (mTabDatas.get(position).getMenuType() >= 0 && mTabDatas.get(position).getMenuType() <= 5) {
                    toNewHouser(mTabDatas.get(position).getMenuType(), mTabDatas.get(position).getMenuName());
                } else if (mTabDatas.get(position).getMenuType() == 9) {  // O记客服
                    startActivity(OjkServiceActivity.class);
                } else if (mTabDatas.get(position).getMenuType() == 8) {
                    if (UserManager.getInstance().isLogin()) {
                        startActivity(DepositActivity.class);
                    } else {
                        UserManager.getInstance().login(getContext());
                    }

                }


            }
        });

        // Clicks on these three views go to onClick below.
        setOnClickListener(R.id.tv_select_city, R.id.ll_search, R.id.tv_service);

        swLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts the three requests after 100 ms; the first callback to call finishRefresh
                // ends the spinner.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBannerData();
                        getTabData();
                        getTopType();
                    }
                }, 100);
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBannerData();
                getTabData();
                getTopType();
            }
        });

        // Only pull-to-refresh is used; this page does not page in more data.
        swLayout.setEnableLoadMore(false);

        // Reads the same preference key that onActivityResult reads again after a city change.
        String cityName = SpUtils.getString(getActivity(), "city_name");
        tvSelectCity.setText(cityName);

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the AppBarLayout behavior's offset to 0 fully expands the collapsed
                // header. The button is then hidden and the current page is told to scroll its
                // list back to the top.
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
                ivTop.setVisibility(View.GONE);

                // The cast holds because getTopType fills mFragmentList only with NewHouseFragment
                // instances.
                NewHouseFragment fragment = (NewHouseFragment) mFragmentList.get(currentFrag);
                if (fragment != null) {
                    fragment.toUpRecList();
                }
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab reselection is ignored; only a change of tab moves currentFrag.
                currentFrag = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Passes the menu type as "realtyType" and the menu name as "title" to NewHouseActivity.
     */
    private void toNewHouser(int realtyType, String title) {
        Intent intent = new Intent(getActivity(), NewHouseActivity.class);
        intent.putExtra("realtyType", realtyType);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Shows or hides the back-to-top button; the button hides itself again when tapped.
     */
    public void setVisImageTop(boolean visIm) {
        if (visIm) {
            ivTop.setVisibility(View.VISIBLE);
        } else {
            ivTop.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the no-network overlay, and only when the network is down. A later successful
     * request hides it.
     */
    public void setRefresh() {
        if (!Utils.isNetworkAvailable(getActivity()) && rlNoWifi.getVisibility() == View.GONE) {
            rlNoWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Same three requests as refresh, retry and city change.
        getBannerData();
        getTabData();
        getTopType();


    }

    /**
     * Loads the banner. The token goes in the query string. On code 0 the overlay is hidden, and a
     * non-null list replaces the banner data; a null list leaves the current banner unchanged. Any
     * other code shows the server message as a toast.
     */
    private void getBannerData() {
        String token = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<List<HomeBannerBean>>>get("https://api.house-app.example/app/ojk/common/v1/queryBanner" + "?token=" + token)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<List<HomeBannerBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<HomeBannerBean>>> response) {
                        swLayout.finishRefresh();
                        if (response.body().code == 0) {
                            if (rlNoWifi.getVisibility() == View.VISIBLE) {
                                rlNoWifi.setVisibility(View.GONE);
                            }
                            if (null != response.body().data) {
                                mBannerList.clear();
                                mBannerList = response.body().data;
                                mBanner.setDatas(mBannerList);
                            }
                        } else {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<HomeBannerBean>>> response) {
                        super.onError(response);
                        swLayout.finishRefresh();
                        if (response.body() != null) {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        } else {
                            if (!Utils.isNetworkAvailable(getActivity()) && rlNoWifi.getVisibility() == View.GONE) {
                                rlNoWifi.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the menu grid for the stored city id and token, sent as request parameters.
     */
    private void getTabData() {
        String token = UserManager.getInstance().getToken();
        String cityId = SpUtils.getString(getActivity(), "city_id");
        OkGo.<BaseResponse<List<HomeTabBean>>>get("https://api.house-app.example/app/ojk/common/v1/queryMenu")
                .tag(this)
                .params("cityId", cityId)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<List<HomeTabBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<HomeTabBean>>> response) {
                        swLayout.finishRefresh();
                        if (response.body().code == 0) {
                            if (rlNoWifi.getVisibility() == View.VISIBLE) {
                                rlNoWifi.setVisibility(View.GONE);
                            }
                            if (null != response.body().data) {
                                mTabDatas.clear();
                                List<HomeTabBean> list = new ArrayList<>();
                                for (int i = 0; i < response.body().data.size(); i++) {
                                    // Keeps entries whose type is 5 or less, 8 or 9. For example,
                                    // types [1, 6, 8, 9, 12] leave [1, 8, 9] in the grid, in
                                    // server order.
                                    if (response.body().data.get(i).getMenuType() <= 5 ||
                                            response.body().data.get(i).getMenuType() == 9 ||
                                            response.body().data.get(i).getMenuType() == 8) {
                                        list.add(response.body().data.get(i));
                                    }
                                }
                                mTabDatas.addAll(list);
                                // The adapter shares mTabDatas, so a notify is enough to redraw
                                // it.
                                mTabAdapter.notifyDataSetChanged();
                            }
                        } else {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<HomeTabBean>>> response) {
                        super.onError(response);
                        swLayout.finishRefresh();
                        if (response.body() != null) {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        } else {
                            if (!Utils.isNetworkAvailable(getActivity()) && rlNoWifi.getVisibility() == View.GONE) {
                                rlNoWifi.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    /**
     * Loads the realty types for the current city, with the city id as a path segment and the
     * token in the query, and rebuilds the tabs and pages from them.
     */
    private void getTopType() {
        String token = UserManager.getInstance().getToken();
        String cityId = SpUtils.getString(getActivity(), "city_id");
        OkGo.<BaseResponse<List<HomeTypeBean>>>get("https://api.house-app.example/app/ojk/common/v1/queryRealtyType/" + cityId + "?token=" + token)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<List<HomeTypeBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<HomeTypeBean>>> response) {
                        swLayout.finishRefresh();
                        // Here the overlay is hidden on any successful response, before the code
                        // is checked, unlike the other two requests.
                        if (rlNoWifi.getVisibility() == View.VISIBLE) {
                            rlNoWifi.setVisibility(View.GONE);
                        }
                        if (response.body().code == 0) {
                            if (null != response.body().data) {
                                mList.clear();
                                mFragmentList.clear();
                                mTitles.clear();
                                // Puts a synthetic entry with realtyType -1 at index 0 of the
                                // response list, so the first tab is always the "全部" (all) page.
                                // For example, two server types give three tabs.
                                HomeTypeBean bean = new HomeTypeBean();
                                bean.setRealtyName("全部");
                                bean.setRealtyType(-1);
                                response.body().data.add(0, bean);
                                mList.addAll(response.body().data);
                                // Tabs are spaced equally only when there are at most three
                                // entries, that is, the added entry plus up to two server types.
                                if (mList.size() <= 3) {
                                    mTabLayout.setTabSpaceEqual(true);
                                } else {
                                    mTabLayout.setTabSpaceEqual(false);
                                }
                                if (mList == null || mList.size() <= 0) {
                                    return;
                                }
                                // One new NewHouseFragment per type, built for its realtyType,
                                // with the type name as its tab title at the same index.
                                for (HomeTypeBean typeBean : mList) {
                                    mFragmentList.add(NewHouseFragment.newInstance(typeBean.getRealtyType()));
                                    mTitles.add(typeBean.getRealtyName());
                                }
                                // On first load the adapter is created and the offscreen limit is
                                // set to size − 1, which keeps every page alive; five types give a
                                // limit of 4. Later loads notify the adapter and go back to tab 0.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                    mTabLayout.setCurrentTab(0);
                                } else {
                                    mAdapter = new MyPagerAdapter(getChildFragmentManager());
                                    mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
                                    mViewPager.setAdapter(mAdapter);
                                }
                                // Rebinds the tab strip to the pager with the new titles after
                                // each load.
                                mTabLayout.setViewPager(mViewPager, mTitles);

                            }
                        } else {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<HomeTypeBean>>> response) {
                        super.onError(response);
                        swLayout.finishRefresh();
                        if (response.body() != null) {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        } else {
                            if (!Utils.isNetworkAvailable(getActivity()) && rlNoWifi.getVisibility() == View.GONE) {
                                rlNoWifi.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.tv_select_city:
                // Opening the city picker goes through the location permission check first.
                checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case R.id.tv_service:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(LookroomActivity.class);
                } else {
                    UserManager.getInstance().login(getContext());
                }
                break;

        }
    }

    /**
     * 检查权限
     * Manifest.permission.ACCESS_FINE_LOCATION
     * Manifest.permission.ACCESS_COARSE_LOCATION
     */
    private void checkPermissions(String... permissions) {
        // Below Android M permissions are granted at install time, so the picker opens at once. On
        // newer versions, a true result from checkPermission makes a permission request, and the
        // picker then opens from onRequestPermissionsResult; otherwise it opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), SelectCityActivity.SELECT_CITY_HOME);
        } else {
            if (MyPermissionCheck.checkPermission(getActivity(), permissions)) {
                MyPermissionCheck.toRequestPermis(null, this, permissions);
            } else {
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), SelectCityActivity.SELECT_CITY_HOME);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when both the request and the result code equal SELECT_CITY_HOME. It then
        // reads the new city name from preferences, shows it in a "切换城市至" (switched to) toast and
        // reloads all three sections for the new city.
        if (requestCode == SelectCityActivity.SELECT_CITY_HOME && resultCode == SelectCityActivity.SELECT_CITY_HOME) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                activity.toUpBottom();
            String cityName = SpUtils.getString(getActivity(), "city_name");
            tvSelectCity.setText(cityName);
            MyUtils.showToastFree(getActivity(), "切换城市至" + cityName);

            getBannerData();
            getTabData();
            getTopType();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the T_ACCESS request the picker opens whatever the grant results are.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), SelectCityActivity.SELECT_CITY_HOME);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }


    /**
     * Reads mFragmentList and mTitles live, so those lists must be filled before
     * notifyDataSetChanged or setAdapter is called.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each stored fragment with its item id. Basing the id on
            // the instance makes a reload's new fragments get new tags, so the old ones at the
            // same position are not reused.
            return mFragmentList.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the ViewPager treat every page as changed on notifyDataSetChanged, so pages
            // are rebuilt after a city or type reload.
            return POSITION_NONE;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels all requests tagged with this fragment, so no callback touches views or the
        // refresh layout after detach.
        OkGo.getInstance().cancelTag(this);
    }
}
