/*
 * Shows a paged, filterable list of property listings for the realtyType passed in the launching
 * intent, with a search box and a tab row of popup filters for area, price, layout or business
 * scope, extra conditions, and sort order. initData builds the local option lists and asks the
 * server for area, condition and business-scope options. Each popup reports its choice through one
 * of three inner listener classes, which store positions or strings in fields and then call
 * refreshLayout.autoRefresh. The refresh and load-more listeners set page and call getDataList,
 * which turns the stored positions into min/max query strings and requests 10 rows; upDateUi and
 * setAdapter then update the list. toOpenTabPop keeps at most one popup open by dismissing the
 * others, and a second tap on the same tab closes it.
 */
package com.fenlatia.ojk_app_android.ui.activity.new_house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.ui.view.ClearEditText;
import com.fenlatia.lib_base.util.keyboard.SoftKeyboardUtils;
import com.fenlatia.lib_base.util.recycler.GridSpaceItemDecoration;
import com.fenlatia.lib_base.util.screen.PixUtils;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.CityDialog;
import com.fenlatia.ojk_app_android.dialog.ScreenDilaog;
import com.fenlatia.ojk_app_android.dialog.ScreenDyDialog;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;
import com.fenlatia.ojk_app_android.ui.fragment.house.adapter.NewHouseAdapter;
import com.fenlatia.ojk_app_android.ui.model.DyScreenBean;
import com.fenlatia.ojk_app_android.ui.model.HomeListBean;
import com.fenlatia.ojk_app_android.ui.model.ResultScreenBean;
import com.fenlatia.ojk_app_android.ui.model.ScreenBean;
import com.fenlatia.ojk_app_android.ui.model.SortBean;
import com.fenlatia.ojk_app_android.ui.model.ZdyPriceBean;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plugs into BaseUIActivity through getLayoutId, initView and initData, and uses its showDialog,
 * hideDialog and getActivity helpers; the annotated view fields are bound by ButterKnife in
 * onCreate.
 */
public class NewHouseActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    /**
     * Placeholder that ImmersionBar sizes to the status bar height in initView, so the toolbar is
     * drawn below the status bar.
     */
    @BindView(R.id.view)
    View view;
    /**
     * Search input: it is hidden while any filter popup is open and shown again when the popup
     * closes; its measured height is kept in mSearchH for popup placement.
     */
    @BindView(R.id.ed_search)
    ClearEditText edSearch;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.ll_four)
    LinearLayout llFour;
    @BindView(R.id.iv_px)
    ImageView ivPx;
    @BindView(R.id.ll_px)
    LinearLayout llPx;
    /**
     * Shown only for realtyType 5, in place of the tab row that initData hides for that type.
     */
    @BindView(R.id.v_view)
    View vView;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    /**
     * Dim mask behind an open popup; tapping it goes through onViewClicked to toClosePopBg, which
     * closes every popup.
     */
    @BindView(R.id.v_bg)
    View vBg;
    /**
     * Back-to-top button; the scroll listener in initView shows it after a downward scroll past
     * 100 px and hides it at the top.
     */
    @BindView(R.id.iv_top)
    ImageView ivTop;
    /**
     * Its height is the band above the price popup that the price popup's touch interceptor treats
     * as the tab row.
     */
    @BindView(R.id.ll_pop)
    LinearLayoutCompat llPop;
    /**
     * No-network panel: getDataList's error path shows it only when the response has no body and
     * Utils reports no network; a successful load hides it.
     */
    @BindView(R.id.rl_no_wifi)
    RelativeLayout rlNoWifi;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Anchor for every filter popup: each popup is shown just below this line's on-screen
     * position.
     */
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Empty-state stub: it is inflated at most once, because a ViewStub removes itself from its
     * parent on inflate and cannot be inflated a second time.
     */
    @BindView(R.id.empty_view)
    ViewStub emptyView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Rows shown by mAdapter; the adapter holds this same list, so setAdapter changes it in place
     * and then calls notifyDataSetChanged.
     */
    private List<HomeListBean.DataBean> mList = new ArrayList<>();
    private NewHouseAdapter mAdapter;
    /**
     * Page number sent as pageNo, starting at 1; the refresh path resets it to 1, load-more raises
     * it before the request, and a failed request lowers it again so the next load-more asks for
     * the same page.
     */
    private int page = 1;
    /**
     * The view returned by the one emptyView.inflate call; isInflated turns true in the stub's
     * inflate listener, and later empty results reuse this view.
     */
    private View mInflate;
    private boolean isInflated = false;

    /**
     * Set from the intent extra "realtyType" (−1 when missing); it picks the visible tabs, the
     * option labels, the sort list and the branches used in getDataList.
     */
    private int realtyType;

    //筛选条件
    private int mcitytype;
    /**
     * Groups for the price popup: the first group (fpos 0) is unit price or rent, and the second
     * (fpos 1), added only for realtyType 1, 3 and 4, is total price or transfer fee.
     */
    private List<ScreenBean> priceList = new ArrayList<>();
    /**
     * Area names for the area popup; getCityData puts "不限" at index 0, so mAreaPos 0 means no area
     * restriction.
     */
    private List<String> areaList = new ArrayList<>();
    /**
     * Groups for the third-tab popup: area first (fpos 0), then layout (fpos 1) for realtyType
     * 0–2; realtyType 3 gets only the area group.
     */
    private List<ScreenBean> houseList = new ArrayList<>();
    /**
     * Groups for the fourth-tab popup; a group's index here is the fpos that
     * MyDyScrrenClickListener matches selected values against, so the order must not change
     * between opening the dialog and receiving its callback.
     */
    private List<DyScreenBean> screenList = new ArrayList<>();
    /**
     * Key/value pairs built by MyDyScrrenClickListener from the condition popup; getDataList turns
     * them into JSON in searches.
     */
    private List<ResultScreenBean> resultList = new ArrayList<>();
    /**
     * Holds at most one business-scope group: getRangeData clears it and adds the server's group.
     */
    private List<DyScreenBean> rangeList = new ArrayList<>();
    /**
     * sortList pairs each sort label with the filterType code sent to the server; sortStrList
     * holds the same labels in the same order for the sort popup.
     */
    private List<SortBean> sortList = new ArrayList<>();
    private List<String> sortStrList = new ArrayList<>();
    /**
     * Popups are rebuilt each time their tab opens; these fields keep the latest ones so
     * toOpenTabPop and toClosePopBg can find and dismiss whichever is showing.
     */
    private ScreenDilaog priceDialog;
    private ScreenDyDialog dyDialog;//动态
    private ScreenDyDialog rangeDialog;//经营类型
    private ScreenDilaog houserDialog;
    private CityDialog cityDialog;
    private CityDialog sortDialog;//排序
    /**
     * True while the search box is visible; toOpenTabPop uses it to subtract mSearchH from the
     * popup's y position, and each open popup sets it to false.
     */
    private boolean mIsSearch = true;
    /**
     * Read again from the "city_id" preference at every getDataList call, just before the request
     * is built.
     */
    private String mcityId;
    /**
     * Business-scope values selected in the range popup, joined with ';' by
     * MyDyScrrenClickListener.
     */
    private String mBizScopeLike;//经营类型
    /**
     * Sort code sent as filterType; it is set only once a sort position is chosen and keeps that
     * value afterwards.
     */
    private String mfilterType;
    /**
     * Layout choice sent to the server as the selected position plus one, e.g. the third option
     * (pos 2) gives "3".
     */
    private String houseTypeLike;//户型
    /**
     * "1" when the negotiable option is chosen for unit price or rent, otherwise empty; isMeet
     * does the same for total price or transfer fee.
     */
    private String isAvgMeet;
    private String isMeet;
    /**
     * The price and area bounds are sent as strings, and an empty string leaves that side of the
     * range open.
     */
    private String maxFloorSpace;//最大面积
    private String maxPrice;//最大单价
    private String minFloorSpace;//最小面积
    private String minPrice;//最小单价
    private String minTotalPrice;//最小总价
    private String maxTotalPrice;//最大总价
    /**
     * Set from the search box when the keyboard's search action fires; it is sent on every later
     * request until the next search.
     */
    private String searchKey;
    /**
     * JSON array of resultList, or empty when no condition is selected; rebuilt at the start of
     * each getDataList call.
     */
    private String searches;
    /**
     * Area name sent to the server: empty for mAreaPos 0, otherwise areaList.get(mAreaPos).
     */
    private String mArea;
    /**
     * Measured after the first layout in initView; it stays 0 until that runnable has run.
     */
    private int mSearchH;
    /**
     * Each label array lines up by index with a branch in getDataList, e.g. gwPriceDj[2]
     * "2000-3000" becomes minPrice "2000" and maxPrice "3000". The last "面议" entry maps to the
     * isAvgMeet or isMeet flag.
     */
    private String[] gwPriceDj = new String[]{"小于1000", "1000-2000", "2000-3000", "3000-4000", "大于4000", "面议"};
    private String[] gwTotalPrice = new String[]{"小于10万", "10-20万", "20-30万", "30-40万", "大于40万", "面议"};
    private String[] gwZrfPrice = new String[]{"小于5万", "5-10万", "10-15万", "15-20万", "大于20万", "面议"};
    private String[] zrfprice = new String[]{"小于3万", "3-5万", "5-10万", "大于10万", "面议"};
    private String[] zjArr = new String[]{"小于1000", "1000-1500", "1500-2000", "2000-2500", "大于2500", "面议"};
    private String[] priceDj = new String[]{"小于1万", "1-1.5万", "1.5-2万", "2-2.5万", "2.5-3万", "大于3万", "面议"};
    private String[] mtotalPrice = new String[]{"小于80万", "80-100万", "100-150万", "150-200万", "200-250万", "大于250万", "面议"};
    /**
     * Area labels; getDataList maps mMjPos 0–5 onto the bounds 50, 80, 120, 140 and 160, e.g.
     * position 3 gives 120 to 140.
     */
    private String[] mjStr = new String[]{"小于50m²", "50-80m²", "80-120m²", "120-140m²", "140-160m²", "大于160m²"};
    /**
     * Layout labels: initData uses hxGnStr when the stored city_type is 0 and hxGwStr otherwise;
     * both have five entries, so the sent houseTypeLike runs from "1" to "5".
     */
    private String[] hxGnStr = new String[]{"一居室", "二居室", "三居室", "四居室", "五居室及以上"};
    private String[] hxGwStr = new String[]{"单身公寓", "两房", "三房", "四房", "五房及以上"};

    /**
     * Each sort label array has a parallel int array of codes sent as filterType; sortArry1 goes
     * to realtyType 0, sortArry2 to 1 and 3, sortArry3 to 2, and sortArry4 to 4.
     */
    private String[] sortArry1 = {"综合排序", "最新发布", "单价由低到高", "单价由高到低"};
    private int[] sortInt1 = {0, 1, 2, 3};

    private String[] sortArry2 = {"综合排序", "最新发布", "单价由低到高", "单价由高到低", "总价由低到高", "总价由高到低"};
    /**
     * Codes here skip 4 and 5, so "总价由低到高" at position 4 sends filterType "6".
     */
    private int[] sortInt2 = {0, 1, 2, 3, 6, 7};

    private String[] sortArry3 = {"综合排序", "最新发布", "租金由低到高", "租金由高到低", "面积由小到大", "面积由大到小"};
    private int[] sortInt3 = {0, 1, 2, 3, 4, 5};

    private String[] sortArry4 = {"综合排序", "最新发布", "单价由低到高", "单价由高到低", "面积由小到大", "面积由大到小", "转让费由低到高", "转让费由高到低"};
    private int[] sortInt4 = {0, 1, 2, 3, 4, 5, 6, 7};

    /**
     * Selected option positions, or −1 for none: mDjPos indexes the first price group, mZjPos the
     * second and mMjPos the area group.
     */
    private int mDjPos = -1;
    private int mZjPos = -1;
    private int mMjPos = -1;
    /**
     * 0 selects the "不限" entry of areaList, so the first request sends an empty area.
     */
    private int mAreaPos = 0;
    /**
     * −1 means no sort has been chosen, so getDataList leaves mfilterType as it is.
     */
    private int mSortPos = -1;
    /**
     * Custom price ranges handed in through getZdyPrice; getDataList applies them after the preset
     * ranges, so they take precedence.
     */
    private List<ZdyPriceBean> zdyPriceBeans = new ArrayList<>();
    /**
     * Previous selections handed back into the next popup built for the same tab, so it reopens
     * with those selections.
     */
    private List<ScreenBean.Data> pricebean = new ArrayList<>();
    private List<ScreenBean.Data> hxbean = new ArrayList<>();
    /**
     * Previous selections from the condition popup (screenBeans) and the business-scope popup
     * (screenJY), passed back into their dialogs when they reopen.
     */
    private List<DyScreenBean.ParamValuesBean> screenBeans = new ArrayList<>();
    private List<DyScreenBean.ParamValuesBean> screenJY = new ArrayList<>();
    /**
     * Posting-time code: empty for any time, "1", "2" or "3" for the last month, three months or
     * half year, set from the synthetic "发布时间" group.
     */
    private String timeType = "";//发布时间

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_house_layout;
    }

    @Override
    protected void initView() {
        // Binds the status bar to the placeholder view and asks for dark status bar icons.
        ImmersionBar.with(this).statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f).init();
        // Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        realtyType = getIntent().getIntExtra("realtyType", -1);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // The stored "city_type" preference is read once here into mcitytype; 1 switches initData
        // and getDataList to the gw label arrays and their price ranges.
        mcitytype = SpUtils.getInt(this, "city_type");


        int space = PixUtils.dp2px(5);
        // A one-column grid with 5 dp spacing between rows; nested scrolling is off because the
        // list sits inside scrollView, which does the scrolling.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(1, 0, space, 0, 0));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is given mList itself, so the list must only be changed through setAdapter,
        // which notifies the adapter.
        mAdapter = new NewHouseAdapter(mList, realtyType, getLayoutInflater(), 0);
        recyclerView.setAdapter(mAdapter);
        // Records that the stub has been inflated so getDataList calls inflate only once and
        // reuses mInflate afterwards.
        emptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });
        // A tap on a row's photo or name opens the publisher's profile, except when the row's
        // publishType is 3 or −1, in which case nothing happens.
        mAdapter.addChildClickViewIds(R.id.iv_photo, R.id.tv_name);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int publishType = mList.get(position).getPublishType();
                int adminId = mList.get(position).getAdminId();
                if (publishType != 3 && publishType != -1) {
                    Intent intent = new Intent(NewHouseActivity.this, PersonDetailActivity.class);
                    intent.putExtra("userid", String.valueOf(adminId));
                    intent.putExtra("publishType", publishType);
                    startActivity(intent);
                }
            }
        });
        // A tap elsewhere on a row opens UserAgreementActivity with the row's id and unit passed
        // as strings.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("id", String.valueOf(mList.get(position).getId()));
                intent.putExtra("unit", String.valueOf(mList.get(position).getUnit()));
                startActivity(intent);
            }
        });

        //测量搜索框高度
        edSearch.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the search box has been laid out, since getHeight returns 0 before
                // layout.
                mSearchH = edSearch.getHeight();
            }
        });
        //刷新
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Pull-to-refresh, and every autoRefresh call made after a filter or search change, end up
        // here: after 100 ms page goes back to 1 and the first page is requested again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getDataList();
                    }
                }, 100);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more raises page before requesting; getDataList lowers it again if
                        // the request fails.
                        page++;
                        getDataList();
                    }
                }, 100);
            }
        });
        // The button appears only while scrolling down past 100 px and hides at 0; on an upward
        // scroll between those values it keeps its current state. The bottom check only logs.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    Log.e("=====", "下滑scrollY-->" + scrollY + "-->oldScrollY-->" + oldScrollY);
                    if (scrollY > 100) {
                        ivTop.setVisibility(View.VISIBLE);
                    } else {
                        ivTop.setVisibility(View.GONE);
                    }
                }

                if (scrollY == 0) {
                    Log.e("=====", "滑倒顶部");
                    ivTop.setVisibility(View.GONE);
                }

                // 判断滚动到底部
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.e("=====", "滑倒底部");
                }
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action the text becomes searchKey and autoRefresh
                // triggers a page-1 reload; returning true consumes the action so the editor does
                // nothing else with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
                    searchKey = edSearch.getText().toString();
                    refreshLayout.autoRefresh();
                    return true; //截取事件
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog opened here is closed by hideDialog in both callbacks of getDataList.
        showDialog();
        getDataList();

        // realtyType 5 has no tab row, so none of the filter data is fetched or built.
        if (realtyType == 5) {
            llTab.setVisibility(View.GONE);
            vView.setVisibility(View.VISIBLE);
        } else {
            // These requests run asynchronously and fill areaList, screenList and rangeList; a
            // popup opened before a response arrives is built from the list as it stands.
            getCityData();

            getScreenData();

            // For realtyType 4 the third tab is shown and becomes the business-scope filter,
            // handled by rangeDialog instead of houserDialog.
            if (realtyType == 4) {
                llThree.setVisibility(View.VISIBLE);
                tvThree.setText("经营范围");
                getRangeData();
            }
            // realtyType 3 gets only the area group on the third tab, so an area choice there
            // arrives with fpos 0.
            if (realtyType == 3) {
                tvThree.setText("面积");
                ScreenBean bean = new ScreenBean();
                bean.setTitle("面积");
                List<ScreenBean.Data> list = new ArrayList<>();
                for (int i = 0; i < mjStr.length; i++) {
                    ScreenBean.Data data = new ScreenBean.Data();
                    data.setTitle(mjStr[i]);
                    data.setIsclick(0);
                    list.add(data);
                }
                bean.setData(list);
                houseList.add(bean);
            }
            // For realtyType 2 the second tab is rent: gwPriceDj labels when mcitytype is 1,
            // otherwise zjArr, matching the realtyType 2 branch of getDataList (e.g. zjArr[1]
            // "1000-1500" gives 1000 to 1500).
            if (realtyType == 2) {
                tvTwo.setText("租金");
                ScreenBean bean = new ScreenBean();
                bean.setTitle("租金");
                List<ScreenBean.Data> list = new ArrayList<>();

                if (mcitytype == 1) {
                    for (int i = 0; i < gwPriceDj.length; i++) {
                        ScreenBean.Data data = new ScreenBean.Data();
                        data.setTitle(gwPriceDj[i]);
                        data.setIsclick(0);
                        list.add(data);
                    }
                } else {
                    for (int i = 0; i < zjArr.length; i++) {
                        ScreenBean.Data data = new ScreenBean.Data();
                        data.setTitle(zjArr[i]);
                        data.setIsclick(0);
                        list.add(data);
                    }
                }
                bean.setData(list);
                priceList.add(bean);
            }


            // The area group is added before the layout group, so MyScrrenClickListener reads fpos
            // 0 as area and fpos 1 as layout.
            if (realtyType == 0 || realtyType == 1 || realtyType == 2) {
                //面积
                ScreenBean bean = new ScreenBean();
                bean.setTitle("面积");
                List<ScreenBean.Data> list = new ArrayList<>();
                for (int i = 0; i < mjStr.length; i++) {
                    ScreenBean.Data data = new ScreenBean.Data();
                    data.setTitle(mjStr[i]);
                    data.setIsclick(0);
                    list.add(data);
                }
                bean.setData(list);
                houseList.add(bean);

                //户型
                ScreenBean bean1 = new ScreenBean();
                bean1.setTitle("户型");
                List<ScreenBean.Data> list1 = new ArrayList<>();
                // Reads the preference again rather than mcitytype; only the value 0 selects
                // hxGnStr.
                if (SpUtils.getInt(this, "city_type") == 0) {
                    for (int i = 0; i < hxGnStr.length; i++) {
                        ScreenBean.Data data = new ScreenBean.Data();
                        data.setTitle(hxGnStr[i]);
                        data.setIsclick(0);
                        list1.add(data);
                    }
                } else {
                    for (int i = 0; i < hxGwStr.length; i++) {
                        ScreenBean.Data data = new ScreenBean.Data();
                        data.setTitle(hxGwStr[i]);
                        data.setIsclick(0);
                        list1.add(data);
                    }
                }
                bean1.setData(list1);
                houseList.add(bean1);

            }

            // Adds the unit-price group, titled "租金" for realtyType 4, as the first price group,
            // so its selections come back with fpos 0 and set mDjPos.
            if (realtyType == 0 || realtyType == 1 || realtyType == 3 || realtyType == 4) {
                //单价
                ScreenBean bean = new ScreenBean();
                if (realtyType == 4) {
                    bean.setTitle("租金");
                } else {
                    bean.setTitle("单价");
                }
                List<ScreenBean.Data> list = new ArrayList<>();

                // For realtyType 1 and 3 the loop stops one short, leaving out the final "面议"
                // label, so the negotiable flag cannot be chosen here; priceDj's 7 labels give 6
                // options, positions 0–5.
                if (realtyType == 1 || realtyType == 3) {
                    if (mcitytype == 1) {
                        for (int i = 0; i < gwPriceDj.length - 1; i++) {
                            ScreenBean.Data data = new ScreenBean.Data();
                            data.setTitle(gwPriceDj[i]);
                            data.setIsclick(0);
                            list.add(data);
                        }
                    } else {
                        for (int i = 0; i < priceDj.length - 1; i++) {
                            ScreenBean.Data data = new ScreenBean.Data();
                            data.setTitle(priceDj[i]);
                            data.setIsclick(0);
                            list.add(data);
                        }
                    }
                } else {
                    // realtyType 4 uses gwPriceDj whatever mcitytype is, matching getDataList's
                    // realtyType 4 branch, which always uses 1000-wide steps.
                    if (mcitytype == 1) {
                        for (int i = 0; i < gwPriceDj.length; i++) {
                            ScreenBean.Data data = new ScreenBean.Data();
                            data.setTitle(gwPriceDj[i]);
                            data.setIsclick(0);
                            list.add(data);
                        }
                    } else if (realtyType == 4) {
                        for (int i = 0; i < gwPriceDj.length; i++) {
                            ScreenBean.Data data = new ScreenBean.Data();
                            data.setTitle(gwPriceDj[i]);
                            data.setIsclick(0);
                            list.add(data);
                        }
                    } else {
                        for (int i = 0; i < priceDj.length; i++) {
                            ScreenBean.Data data = new ScreenBean.Data();
                            data.setTitle(priceDj[i]);
                            data.setIsclick(0);
                            list.add(data);
                        }
                    }
                }

                bean.setData(list);
                priceList.add(bean);

                // Adds the second price group (total price, or transfer fee for realtyType 4),
                // whose selections come back with fpos other than 0 and set mZjPos.
                if (realtyType == 1 || realtyType == 3 || realtyType == 4) {
                    //总价
                    ScreenBean bean1 = new ScreenBean();
                    if (realtyType == 4) {
                        bean1.setTitle("转让费");
                    } else {
                        bean1.setTitle("总价");
                    }
                    List<ScreenBean.Data> list1 = new ArrayList<>();
                    if (mcitytype == 1) {
                        if (realtyType == 4) {
                            for (int i = 0; i < gwZrfPrice.length; i++) {
                                ScreenBean.Data data1 = new ScreenBean.Data();
                                data1.setTitle(gwZrfPrice[i]);
                                data1.setIsclick(0);
                                list1.add(data1);
                            }
                        } else {
                            for (int i = 0; i < gwTotalPrice.length; i++) {
                                ScreenBean.Data data1 = new ScreenBean.Data();
                                data1.setTitle(gwTotalPrice[i]);
                                data1.setIsclick(0);
                                list1.add(data1);
                            }
                        }
                    } else {
                        if (realtyType == 4) {
                            for (int i = 0; i < zrfprice.length; i++) {
                                ScreenBean.Data data = new ScreenBean.Data();
                                data.setTitle(zrfprice[i]);
                                data.setIsclick(0);
                                list1.add(data);
                            }
                        } else {
                            for (int i = 0; i < mtotalPrice.length; i++) {
                                ScreenBean.Data data = new ScreenBean.Data();
                                data.setTitle(mtotalPrice[i]);
                                data.setIsclick(0);
                                list1.add(data);
                            }
                        }
                    }
                    bean1.setData(list1);
                    priceList.add(bean1);
                }
            }

            // Fills the sort labels and their codes for the current realtyType; other values leave
            // both lists empty.
            if (realtyType == 0) {
                Collections.addAll(sortStrList, sortArry1);
                for (int i = 0; i < sortArry1.length; i++) {
                    SortBean bean = new SortBean();
                    bean.title = sortArry1[i];
                    bean.index = sortInt1[i];
                    sortList.add(bean);
                }
            } else if (realtyType == 1 || realtyType == 3) {
                Collections.addAll(sortStrList, sortArry2);
                for (int i = 0; i < sortArry2.length; i++) {
                    SortBean bean = new SortBean();
                    bean.title = sortArry2[i];
                    bean.index = sortInt2[i];
                    sortList.add(bean);
                }
            } else if (realtyType == 2) {
                Collections.addAll(sortStrList, sortArry3);
                for (int i = 0; i < sortArry3.length; i++) {
                    SortBean bean = new SortBean();
                    bean.title = sortArry3[i];
                    bean.index = sortInt3[i];
                    sortList.add(bean);
                }
            } else if (realtyType == 4) {
                Collections.addAll(sortStrList, sortArry4);
                for (int i = 0; i < sortArry4.length; i++) {
                    SortBean bean = new SortBean();
                    bean.title = sortArry4[i];
                    bean.index = sortInt4[i];
                    sortList.add(bean);
                }
            }
        }
    }

    /**
     * 获取经营类型
     */
    private void getRangeData() {
        // Requests the business-scope options for realtyType; on code 0 rangeList is replaced by
        // the single returned group, and errors get only the callback's default handling.
        String token = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<DyScreenBean>>get("https://api.example/app/ojk/common/v1/queryBizScope")
                .tag(this)
                .params("realtyType", realtyType)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<DyScreenBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<DyScreenBean>> response) {
                        if (response.body().code == 0) {
                            rangeList.clear();
                            rangeList.add(response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<DyScreenBean>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Requests the district list as raw JSON and parses it with fastjson; on code 0 areaList is
     * rebuilt with "不限" first, so mAreaPos is one more than the server index (position 3 is the
     * server's third entry, index 2). Any other code is shown as a toast.
     */
    private void getCityData() {
        String token = UserManager.getInstance().getToken();
        OkGo.<String>get("https://api.example/app/ojk/common/v1/queryArea")
                .tag(this)
                .params("cityId", mcityId)
                .params("token", token)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        int code = jsonObject.getIntValue("code");
                        String message = jsonObject.getString("message");
                        if (code == 0) {
                            areaList.clear();
                            areaList.add("不限");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String area = object.getString("area");
                                areaList.add(area);
                            }
                        } else {
                            MyUtils.showCenterToast(NewHouseActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * 获取动态筛选。配置数据
     */
    private void getScreenData() {
        // Requests the configured condition groups for realtyType and then appends two local
        // groups, posting time and listing source, before storing the result in screenList.
        String token = UserManager.getInstance().getToken();
        OkGo.<BaseResponse<List<DyScreenBean>>>get("https://api.example/app/ojk/common/v1/queryRealtyConf")
                .tag(this)
                .params("realtyType", realtyType)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<List<DyScreenBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<DyScreenBean>>> response) {
                        if (response.body().code == 0) {
                            //发布时间
                            DyScreenBean bean = new DyScreenBean();
                            // dictCode "-1" marks this group for MyDyScrrenClickListener, which
                            // turns its value into timeType instead of adding it to resultList.
                            bean.setDictCode("-1");
                            bean.setOneMoreType(0);
                            bean.setRealtyParam("发布时间");
                            List<DyScreenBean.ParamValuesBean> timeList = new ArrayList<>();
                            DyScreenBean.ParamValuesBean paramValuesBean = new DyScreenBean.ParamValuesBean();
                            paramValuesBean.setParamValue("所有时间");
                            paramValuesBean.setType(99);
                            timeList.add(paramValuesBean);
                            DyScreenBean.ParamValuesBean paramValuesBean2 = new DyScreenBean.ParamValuesBean();
                            paramValuesBean2.setParamValue("最近一个月");
                            paramValuesBean2.setType(99);
                            timeList.add(paramValuesBean2);
                            DyScreenBean.ParamValuesBean paramValuesBean3 = new DyScreenBean.ParamValuesBean();
                            paramValuesBean3.setParamValue("最近三个月");
                            paramValuesBean3.setType(99);
                            timeList.add(paramValuesBean3);
                            DyScreenBean.ParamValuesBean paramValuesBean4 = new DyScreenBean.ParamValuesBean();
                            paramValuesBean4.setParamValue("最近半年");
                            paramValuesBean4.setType(99);
                            timeList.add(paramValuesBean4);
                            bean.setParamValues(timeList);
                            response.body().data.add(bean);
                            //房源来源
                            DyScreenBean bean1 = new DyScreenBean();
                            // Listing-source group with dictCode "0"; it always has the "认证房源"
                            // option, and realtyType 1 and 2 add a landlord option (sale or rent
                            // wording) and "中介房源".
                            bean1.setDictCode("0");
                            bean1.setOneMoreType(1);
                            bean1.setRealtyParam("房屋来源");
                            List<DyScreenBean.ParamValuesBean> valuesBeans = new ArrayList<>();
                            DyScreenBean.ParamValuesBean paramValuesBeanRenzheng = new DyScreenBean.ParamValuesBean();
                            paramValuesBeanRenzheng.setParamValue("认证房源");
                            valuesBeans.add(paramValuesBeanRenzheng);
                            if (1 == realtyType || 2 == realtyType) {
                                DyScreenBean.ParamValuesBean paramValuesBeanZhiShou = new DyScreenBean.ParamValuesBean();
                                DyScreenBean.ParamValuesBean paramValuesBeanZhiZu = new DyScreenBean.ParamValuesBean();
                                if (1 == realtyType) {
                                    paramValuesBeanZhiShou.setParamValue("房东直售");
                                } else {
                                    paramValuesBeanZhiShou.setParamValue("房东直租");
                                }
                                paramValuesBeanZhiZu.setParamValue("中介房源");
                                valuesBeans.add(paramValuesBeanZhiShou);
                                valuesBeans.add(paramValuesBeanZhiZu);
                            }
                            bean1.setParamValues(valuesBeans);

                            // screenList becomes the response list itself, holding the server's
                            // groups followed by the time and source groups, in the order their
                            // fpos values refer to.
                            if (response.body().data.size() > 0) {
                                response.body().data.add(bean1);
                                screenList = response.body().data;
                            } else {
                                screenList.add(bean1);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<DyScreenBean>>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Rebuilds every query parameter from the current selection fields and requests one page of 10
     * listings for the current page. The success path fills or empties the list, and the failure
     * paths roll page back.
     */
    private void getDataList() {
        String token = UserManager.getInstance().getToken();
        // Position 0 is the "不限" entry, which is sent as an empty area.
        if (mAreaPos == 0) {
            mArea = "";
        } else {
            mArea = areaList.get(mAreaPos);
        }
        // Gson writes each ResultScreenBean with its key and value fields, e.g. key "0" and value
        // "认证房源" for a listing-source choice.
        if (resultList.size() > 0) {//重构筛选条件
            Gson gson = new Gson();
            searches = gson.toJson(resultList);
        } else {
            searches = "";
        }
        // Converts the sort position to its server code, e.g. position 2 in sortList for
        // realtyType 4 sends "2".
        if (mSortPos >= 0) {
            mfilterType = String.valueOf(sortList.get(mSortPos).index);
        }

        // Rent ranges for realtyType 2 follow gwPriceDj when mcitytype is 1 and zjArr otherwise;
        // e.g. mDjPos 3 gives 3000–4000 or 2000–2500, and mDjPos 5 sends only isAvgMeet "1".
        if (realtyType == 2) {//租金
            if (mDjPos >= 0) {
                if (mDjPos == 0) {//均价
                    minPrice = "";
                    maxPrice = "1000";
                    isAvgMeet = "";
                } else if (mDjPos == 1) {
                    if (mcitytype == 1) {
                        minPrice = "1000";
                        maxPrice = "2000";
                        isAvgMeet = "";
                    } else {
                        minPrice = "1000";
                        maxPrice = "1500";
                        isAvgMeet = "";
                    }
                } else if (mDjPos == 2) {
                    if (mcitytype == 1) {
                        minPrice = "2000";
                        maxPrice = "3000";
                        isAvgMeet = "";
                    } else {
                        minPrice = "1500";
                        maxPrice = "2000";
                        isAvgMeet = "";
                    }
                } else if (mDjPos == 3) {
                    if (mcitytype == 1) {
                        minPrice = "3000";
                        maxPrice = "4000";
                        isAvgMeet = "";
                    } else {
                        minPrice = "2000";
                        maxPrice = "2500";
                        isAvgMeet = "";
                    }
                } else if (mDjPos == 4) {
                    if (mcitytype == 1) {
                        minPrice = "4000";
                        maxPrice = "";
                        isAvgMeet = "";
                    } else {
                        minPrice = "2500";
                        maxPrice = "";
                        isAvgMeet = "";
                    }
                } else if (mDjPos == 5) {
                    minPrice = "";
                    maxPrice = "";
                    isAvgMeet = "1";
                } else {
                    isAvgMeet = "";
                }
            } else {
                minPrice = "";
                maxPrice = "";
                isAvgMeet = "";
            }
        } else {
            // For the other types the first price group is rent for realtyType 4, or unit price in
            // the ranges of gwPriceDj (mcitytype 1) or priceDj.
            if (mDjPos >= 0) {
                if (realtyType == 4) {
                    if (mDjPos == 0) {//租金
                        minPrice = "";
                        maxPrice = "1000";
                        isAvgMeet = "";
                    } else if (mDjPos == 1) {
                        minPrice = "1000";
                        maxPrice = "2000";
                        isAvgMeet = "";
                    } else if (mDjPos == 2) {
                        minPrice = "2000";
                        maxPrice = "3000";
                        isAvgMeet = "";
                    } else if (mDjPos == 3) {
                        minPrice = "3000";
                        maxPrice = "4000";
                        isAvgMeet = "";
                    } else if (mDjPos == 4) {
                        minPrice = "4000";
                        maxPrice = "";
                        isAvgMeet = "";
                    } else if (mDjPos == 5) {
                        minPrice = "";
                        maxPrice = "";
                        isAvgMeet = "1";
                    } else {
                        isAvgMeet = "";
                    }
                } else {
                    if (mcitytype == 1) {
                        if (mDjPos == 0) {//均价
                            minPrice = "";
                            maxPrice = "1000";
                            isAvgMeet = "";
                        } else if (mDjPos == 1) {
                            minPrice = "1000";
                            maxPrice = "2000";
                            isAvgMeet = "";
                        } else if (mDjPos == 2) {
                            minPrice = "2000";
                            maxPrice = "3000";
                            isAvgMeet = "";
                        } else if (mDjPos == 3) {
                            minPrice = "3000";
                            maxPrice = "4000";
                            isAvgMeet = "";
                        } else if (mDjPos == 4) {
                            minPrice = "4000";
                            maxPrice = "";
                            isAvgMeet = "";
                        } else if (mDjPos == 5) {
                            minPrice = "";
                            maxPrice = "";
                            isAvgMeet = "1";
                        } else {
                            isAvgMeet = "";
                        }
                    } else {
                        // priceDj labels are in units of 10,000, so mDjPos 2 ("1.5-2万") sends
                        // 15000 to 20000 and mDjPos 5 ("大于3万") sends only a minimum of 30000.
                        if (mDjPos == 0) {
                            minPrice = "";
                            maxPrice = "10000";
                            isAvgMeet = "";
                        } else if (mDjPos == 1) {
                            minPrice = "10000";
                            maxPrice = "15000";
                            isAvgMeet = "";
                        } else if (mDjPos == 2) {
                            minPrice = "15000";
                            maxPrice = "20000";
                            isAvgMeet = "";
                        } else if (mDjPos == 3) {
                            minPrice = "20000";
                            maxPrice = "25000";
                            isAvgMeet = "";
                        } else if (mDjPos == 4) {
                            minPrice = "25000";
                            maxPrice = "30000";
                            isAvgMeet = "";
                        } else if (mDjPos == 5) {
                            minPrice = "30000";
                            maxPrice = "";
                            isAvgMeet = "";
                        } else if (mDjPos == 6) {
                            minPrice = "";
                            maxPrice = "";
                            isAvgMeet = "1";
                        } else {
                            isAvgMeet = "";
                        }
                    }
                }

            } else {
                minPrice = "";
                maxPrice = "";
                isAvgMeet = "";
            }
        }

        // Second price group: transfer fee for realtyType 4, total price otherwise; each position
        // lines up with gwZrfPrice, zrfprice, gwTotalPrice or mtotalPrice according to mcitytype.
        if (mZjPos >= 0) {
            if (realtyType == 4) {
                if (mcitytype == 1) {//转让费
                    if (mZjPos == 0) {
                        minTotalPrice = "";
                        maxTotalPrice = "50000";
                        isMeet = "";
                    } else if (mZjPos == 1) {
                        minTotalPrice = "50000";
                        maxTotalPrice = "100000";
                        isMeet = "";
                    } else if (mZjPos == 2) {
                        minTotalPrice = "100000";
                        maxTotalPrice = "150000";
                        isMeet = "";
                    } else if (mZjPos == 3) {
                        minTotalPrice = "150000";
                        maxTotalPrice = "200000";
                        isMeet = "";
                    } else if (mZjPos == 4) {
                        minTotalPrice = "200000";
                        maxTotalPrice = "";
                        isMeet = "";
                    } else if (mZjPos == 5) {
                        minTotalPrice = "";
                        maxTotalPrice = "";
                        isMeet = "1";
                    } else {
                        isMeet = "";
                    }
                } else {
                    // zrfprice has five labels, so position 4 here is "面议" and sends isMeet "1";
                    // e.g. position 2 ("5-10万") sends 50000 to 100000.
                    if (mZjPos == 0) {
                        minTotalPrice = "";
                        maxTotalPrice = "30000";
                        isMeet = "";
                    } else if (mZjPos == 1) {
                        minTotalPrice = "30000";
                        maxTotalPrice = "50000";
                        isMeet = "";
                    } else if (mZjPos == 2) {
                        minTotalPrice = "50000";
                        maxTotalPrice = "100000";
                        isMeet = "";
                    } else if (mZjPos == 3) {
                        minTotalPrice = "100000";
                        maxTotalPrice = "";
                        isMeet = "";
                    } else if (mZjPos == 4) {
                        minTotalPrice = "";
                        maxTotalPrice = "";
                        isMeet = "1";
                    } else {
                        isMeet = "";
                    }
                }
            } else {
                if (mcitytype == 1) {
                    if (mZjPos == 0) {//总价
                        minTotalPrice = "";
                        maxTotalPrice = "100000";
                        isMeet = "";
                    } else if (mZjPos == 1) {
                        minTotalPrice = "100000";
                        maxTotalPrice = "200000";
                        isMeet = "";
                    } else if (mZjPos == 2) {
                        minTotalPrice = "200000";
                        maxTotalPrice = "300000";
                        isMeet = "";
                    } else if (mZjPos == 3) {
                        minTotalPrice = "300000";
                        maxTotalPrice = "400000";
                        isMeet = "";
                    } else if (mZjPos == 4) {
                        minTotalPrice = "400000";
                        maxTotalPrice = "";
                        isMeet = "";
                    } else if (mZjPos == 5) {
                        minTotalPrice = "";
                        maxTotalPrice = "";
                        isMeet = "1";
                    } else {
                        isMeet = "";
                    }
                } else {
                    // mtotalPrice positions in units of 10,000: position 1 ("80-100万") sends
                    // 800000 to 1000000, and position 6 is the negotiable flag.
                    if (mZjPos == 0) {
                        minTotalPrice = "";
                        maxTotalPrice = "800000";
                        isMeet = "";
                    } else if (mZjPos == 1) {
                        minTotalPrice = "800000";
                        maxTotalPrice = "1000000";
                        isMeet = "";
                    } else if (mZjPos == 2) {
                        minTotalPrice = "1000000";
                        maxTotalPrice = "1500000";
                        isMeet = "";
                    } else if (mZjPos == 3) {
                        minTotalPrice = "1500000";
                        maxTotalPrice = "2000000";
                        isMeet = "";
                    } else if (mZjPos == 4) {
                        minTotalPrice = "2000000";
                        maxTotalPrice = "2500000";
                        isMeet = "";
                    } else if (mZjPos == 5) {
                        minTotalPrice = "2500000";
                        maxTotalPrice = "";
                        isMeet = "";
                    } else if (mZjPos == 6) {
                        minTotalPrice = "";
                        maxTotalPrice = "";
                        isMeet = "1";
                    } else {
                        isMeet = "";
                    }
                }
            }
        } else {
            minTotalPrice = "";
            maxTotalPrice = "";
            isMeet = "";
        }

        // Area bounds in square metres, following mjStr: position 0 sets only a maximum of 50 and
        // position 5 only a minimum of 160.
        if (mMjPos >= 0) {
            if (mMjPos == 0) {
                minFloorSpace = "";
                maxFloorSpace = "50";
            } else if (mMjPos == 1) {
                minFloorSpace = "50";
                maxFloorSpace = "80";
            } else if (mMjPos == 2) {
                minFloorSpace = "80";
                maxFloorSpace = "120";
            } else if (mMjPos == 3) {
                minFloorSpace = "120";
                maxFloorSpace = "140";
            } else if (mMjPos == 4) {
                minFloorSpace = "140";
                maxFloorSpace = "160";
            } else if (mMjPos == 5) {
                minFloorSpace = "160";
                maxFloorSpace = "";
            }
        } else {
            minFloorSpace = "";
            maxFloorSpace = "";
        }

        // Custom ranges overwrite the preset values chosen above; an entry with pos 0 sets unit
        // price, any other pos sets total price, and a later entry with the same pos replaces an
        // earlier one.
        if (zdyPriceBeans.size() > 0) {
            for (int i = 0; i < zdyPriceBeans.size(); i++) {
                if (zdyPriceBeans.get(i).pos == 0) {//均价
                    minPrice = zdyPriceBeans.get(i).min;
                    maxPrice = zdyPriceBeans.get(i).max;
                    isAvgMeet = "";
                } else {
                    minTotalPrice = zdyPriceBeans.get(i).min;
                    maxTotalPrice = zdyPriceBeans.get(i).max;
                    isMeet = "";
                }
            }
        }
        mcityId = SpUtils.getString(this, "city_id");

        // pageSize 10 must match the divisor 10 that upDateUi uses to work out the page count.
        OkGo.<BaseResponse<HomeListBean>>get("https://api.example/app/ojk/realty/v1/pageQueryRealty")
                .tag(this)
                .params("BizScopeLike", mBizScopeLike)
                .params("area", mArea)
                .params("cityId", mcityId)
                .params("filterType", mfilterType)
                .params("houseTypeLike", houseTypeLike)
                .params("isAvgMeet", isAvgMeet)
                .params("isMeet", isMeet)
                .params("maxFloorSpace", maxFloorSpace)
                .params("maxPrice", maxPrice)
                .params("maxTotalPrice", maxTotalPrice)
                .params("minFloorSpace", minFloorSpace)
                .params("minPrice", minPrice)
                .params("minTotalPrice", minTotalPrice)
                .params("pageNo", page)
                .params("pageSize", 10)
                .params("realtyType", realtyType)
                .params("searchKey", searchKey)
                .params("searches", searches)
                .params("timeType", timeType)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<HomeListBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<HomeListBean>> response) {
                        // Both finish calls run so the spinner stops whichever gesture started the
                        // request.
                        hideDialog();
                        rlNoWifi.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (response.body().code == 0) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // A non-empty page goes to upDateUi; an empty result hides the list
                            // and shows the empty-state view, worded for no matching listings.
                            if (response.body().data.getData() != null && response.body().data.getData().size() > 0) {
                                upDateUi(response.body().data);
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                // The stub is inflated only on the first empty result, and later
                                // ones reuse mInflate.
                                if (!isInflated) {//没有inflate
                                    mInflate = emptyView.inflate();
                                }
                                ImageView imageView = mInflate.findViewById(R.id.iv_img);
                                AppCompatTextView tipE = mInflate.findViewById(R.id.tv_hint);
                                tipE.setText("没有相关房源");
                                imageView.setImageResource(R.drawable.empty_no_house);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hideDialog();
                            // Undoes the load-more increment so the next load-more requests the
                            // same page again; page 1 is left as is.
                            if (page > 1) page--;
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<HomeListBean>> response) {
                        // The loading dialog and spinners are stopped first; a server message is
                        // shown when there is a body, otherwise the no-network panel appears if
                        // Utils reports no connection.
                        super.onError(response);
                        hideDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (page > 1) page--;
                        if (response.body() != null) {
                            MyUtils.showCenterToast(getActivity(), response.body().message);
                        } else {
                            //检测网络情况
                            if (!Utils.isNetworkAvailable(getActivity())) {
                                if (rlNoWifi.getVisibility() == View.GONE) {
                                    rlNoWifi.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Works out the page count as ceil(total/10) and turns load-more off on the last page. For
     * example, total 25 gives size 2 and remainder 5, so 3 pages and page 3 is last; total 20
     * gives exactly 2 pages.
     */
    private void upDateUi(HomeListBean data) {
        int size = data.getTotal() / 10;
        int yu = data.getTotal() % 10;
        if (yu == 0) {//能除尽
            if (size > page) {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            } else {
                // On the last page the final row gets setBottom(2) before the rows are handed to
                // the adapter.
                data.getData().get(data.getData().size() - 1).setBottom(2);
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        } else {//除不尽
            if ((size + 1) > page) {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
            } else {
                data.getData().get(data.getData().size() - 1).setBottom(2);
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setNoMoreData(true);
            }
        }
        setAdapter(data.getData());
    }

    private void setAdapter(List<HomeListBean.DataBean> data) {
        // Page 1 replaces the rows and later pages append, so a refresh after filtering never
        // mixes old and new results.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and the @OnClick handler to this activity's views once the
        // layout has been set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.ll_one, R.id.ll_two, R.id.ll_three,
            R.id.v_bg, R.id.ll_four, R.id.iv_top, R.id.ll_px, R.id.tv_refresh})
    public void onViewClicked(View view) {
        // Tabs map to toOpenTabPop positions 0–3 in layout order, and the sort button maps to 4;
        // false means the call comes from a direct tap rather than the price popup's touch
        // interceptor.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_one:
                toOpenTabPop(0, false);
                break;
            case R.id.ll_two:
                toOpenTabPop(1, false);
                break;
            case R.id.ll_three:
                toOpenTabPop(2, false);
                break;
            case R.id.ll_four:
                toOpenTabPop(3, false);
                break;
            case R.id.v_bg:
                toClosePopBg();
                break;
            case R.id.iv_top:
                // Scrolls back to the top after a 100 ms delay, and the scroll listener then hides
                // the button once scrollY reaches 0.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        scrollView.smoothScrollTo(0, 0);
                    }
                }, 100);
                break;
            case R.id.ll_px:
                toOpenTabPop(4, false);
                break;
            case R.id.tv_refresh:
                // Resets to page 1; autoRefresh below then reloads the listing through the refresh
                // listener.
                page = 1;
                // An empty areaList is taken to mean the filter data never loaded, so the filter
                // sources are fetched again. The listing is reloaded in either case.
                if (areaList.size() <= 0) {
                    getCityData();
                    screenList.clear();
                    getScreenData();
                    if (realtyType == 4) {
                        getRangeData();
                    }
                }
                refreshLayout.autoRefresh();
                break;
        }
    }

    //关闭筛选弹窗，恢复页面控件状态
    private void toClean() {
        // Restores every tab label and arrow to the unselected look and the sort icon to its
        // default.
        tvOne.setSelected(false);
        ivOne.setImageResource(R.mipmap.icon_down_gray);
        tvTwo.setSelected(false);
        ivTwo.setImageResource(R.mipmap.icon_down_gray);
        tvThree.setSelected(false);
        ivThree.setImageResource(R.mipmap.icon_down_gray);
        tvFour.setSelected(false);
        ivFour.setImageResource(R.mipmap.icon_down_gray);
        ivPx.setImageResource(R.mipmap.icon_px);
    }

    /**
     * 自定义价格传入
     */
    public void getZdyPrice(List<ZdyPriceBean> data) {
        // Stores the caller's list itself; it is read by the next getDataList call and passed into
        // the next price popup.
        zdyPriceBeans = data;

    }

    //点击其它区域关闭弹窗
    private void toClosePopBg() {
        // Closes whichever popup is showing and restores the search box and mask, without
        // reloading the list.
        toClean();
        mIsSearch = true;
        edSearch.setVisibility(View.VISIBLE);
        vBg.setVisibility(View.GONE);
        vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
        if (sortDialog != null && sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
        if (rangeDialog != null && rangeDialog.isShowing()) {
            rangeDialog.dismiss();
        }
        if (cityDialog != null && cityDialog.isShowing()) {
            cityDialog.dismiss();
        }
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
        if (houserDialog != null && houserDialog.isShowing()) {
            houserDialog.dismiss();
        }
        if (dyDialog != null && dyDialog.isShowing()) {
            dyDialog.dismiss();
        }
    }

    /**
     * Opens the popup for tab pos (0 area, 1 price, 2 area/layout or business scope, 3 conditions,
     * 4 sort) after dismissing the others; if that tab's popup is already showing, it only closes
     * it. isLLPop is true when the price popup's touch interceptor makes the call.
     */
    private void toOpenTabPop(int pos, boolean isLLPop) {
        if (pos == 0) {
            if (sortDialog != null && sortDialog.isShowing()) {
                sortDialog.dismiss();
            }
            if (dyDialog != null && dyDialog.isShowing()) {
                dyDialog.dismiss();
            }
            if (rangeDialog != null && rangeDialog.isShowing()) {
                rangeDialog.dismiss();
            }
            if (houserDialog != null && houserDialog.isShowing()) {
                houserDialog.dismiss();
            }
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
            }
            toClean();
            // Second tap on the same tab: close it, restore the search box and mask, and stop
            // here.
            if (cityDialog != null && cityDialog.isShowing()) {
                cityDialog.dismiss();
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                mIsSearch = true;
                return;
            }

            SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
            tvOne.setSelected(true);
            ivOne.setImageResource(R.mipmap.icon_down_blue);
            edSearch.setVisibility(View.GONE);
            // A new area popup is built each time with the current areaList and mAreaPos, so it
            // shows the data as it stands when the tab is tapped.
            cityDialog = new CityDialog(getActivity(), areaList, mAreaPos, 0);
            cityDialog.setRvCityClickListener(new MyCityPopClickListener());
            int[] location = new int[2];
            //view为控件
            View llTabView = getActivity().findViewById(R.id.v_line);
            // Reads the anchor's on-screen position; the popup's y is the bottom edge of that
            // line.
            if (llTabView != null) {
                llTabView.getLocationOnScreen(location);
            }
            // The search box is hidden in this same call, so the anchor position read here still
            // includes its height; when the box was visible, mSearchH is subtracted so the popup
            // lands under the tab row once it moves up.
            if (isLLPop) {
                cityDialog.showAtLocation(llTabView,
                        Gravity.NO_GRAVITY, location[0], location[1] + llTabView.getHeight());
            } else {
                if (mIsSearch) {
                    cityDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight() - mSearchH);
                } else {
                    cityDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight());
                }
            }
            vBg.setVisibility(View.VISIBLE);
            vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
            // The search box now stays hidden until a popup closes.
            mIsSearch = false;
        } else if (pos == 1) {
            if (sortDialog != null && sortDialog.isShowing()) {
                sortDialog.dismiss();
            }
            if (dyDialog != null && dyDialog.isShowing()) {
                dyDialog.dismiss();
            }
            if (houserDialog != null && houserDialog.isShowing()) {
                houserDialog.dismiss();
            }
            if (cityDialog != null && cityDialog.isShowing()) {
                cityDialog.dismiss();
            }
            if (rangeDialog != null && rangeDialog.isShowing()) {
                rangeDialog.dismiss();
            }
            toClean();
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                mIsSearch = true;
                return;
            }

            SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
            tvTwo.setSelected(true);
            ivTwo.setImageResource(R.mipmap.icon_down_blue);
            edSearch.setVisibility(View.GONE);
            // The price popup is focusable and pans for the keyboard because it takes custom price
            // input; it gets the stored selection and custom ranges.
            priceDialog = new ScreenDilaog(getActivity(), priceList, pricebean, zdyPriceBeans, 0);
            priceDialog.setFocusable(true);
            priceDialog.setRvScreenDialogClickListener(new MyScrrenClickListener());
            priceDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            priceDialog.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Event coordinates are relative to the popup, so a negative y is a touch
                    // above it. Within popH of its top, the tab row is split into fifths of the
                    // screen width; on a 1080 px screen w is 216, and x 300 opens tab 1.
                    int popH = llPop.getHeight();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int backH = ivBack.getHeight();
                    int backW = ivBack.getWidth();
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    if (y < 0 && Math.abs(y) < popH) {
                        int w = PixUtils.getScreenWidth() / 5;
                        if (x <= w) {
                            Log.i("tab", "1111111");
                            toOpenTabPop(0, true);
                        } else if (x > w && x <= 2 * w) {
                            Log.i("tab", "2222222");
                            toOpenTabPop(1, true);
                        } else if (x > 2 * w && x <= 3 * w) {
                            Log.i("tab", "3333333");
                            toOpenTabPop(2, true);
                        } else if (x > 3 * w && x <= 4 * w) {
                            Log.i("tab", "4444444");
                            toOpenTabPop(3, true);
                        } else {//综合排序
                            Log.i("tab", "5555555");
                            toOpenTabPop(4, true);
                        }
                        return true;
                    } else if (y < 0 && currentX <= backW && currentY <= backH) {
                        finish();
                        return true;
                    }
                    // Touches further above the tab band are consumed; every other touch goes to
                    // the popup as usual.
                    return y < 0 && Math.abs(y) > popH;
                }
            });
            priceDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Only the price popup has this listener: however it closes (focus loss,
                    // outside touch or back), the mask, tabs and search box are restored.
                    toClosePopBg();
                }
            });
            int[] location = new int[2];
            //view为控件
            View llTabView = getActivity().findViewById(R.id.v_line);
            if (llTabView != null) {
                llTabView.getLocationOnScreen(location);
            }

            if (isLLPop) {
                priceDialog.showAtLocation(llTabView,
                        Gravity.NO_GRAVITY, location[0], location[1] + llTabView.getHeight());
            } else {
                if (mIsSearch) {
                    priceDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight() - mSearchH);
                } else {
                    priceDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight());
                }
            }
            vBg.setVisibility(View.VISIBLE);
            vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
            mIsSearch = false;
        } else if (pos == 2) {
            if (sortDialog != null && sortDialog.isShowing()) {
                sortDialog.dismiss();
            }
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
            }
            if (cityDialog != null && cityDialog.isShowing()) {
                cityDialog.dismiss();
            }
            if (dyDialog != null && dyDialog.isShowing()) {
                dyDialog.dismiss();
            }
            toClean();
            // For realtyType 4 the third tab is the business-scope popup built from rangeList,
            // otherwise the area/layout popup built from houseList.
            if (realtyType == 4) {
                if (rangeDialog != null && rangeDialog.isShowing()) {
                    rangeDialog.dismiss();
                    vBg.setVisibility(View.GONE);
                    vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                    edSearch.setVisibility(View.VISIBLE);
                    mIsSearch = true;
                    return;
                }
                SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
                tvThree.setSelected(true);
                ivThree.setImageResource(R.mipmap.icon_down_blue);
                edSearch.setVisibility(View.GONE);
                // The business-scope dialog is given type 0 and the last scope selection; its
                // choices come back to MyDyScrrenClickListener.
                rangeDialog = new ScreenDyDialog(getActivity(), rangeList, screenJY, 0);
                rangeDialog.setRvScreenDialogClickListener(new MyDyScrrenClickListener());
                int[] location = new int[2];
                //view为控件
                View llTabView = getActivity().findViewById(R.id.v_line);
                if (llTabView != null) {
                    llTabView.getLocationOnScreen(location);
                }
                if (isLLPop) {
                    rangeDialog.showAtLocation(llTabView,
                            Gravity.NO_GRAVITY, location[0], location[1] + llTabView.getHeight());
                } else {
                    if (mIsSearch) {
                        rangeDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                                location[0], location[1] + llTabView.getHeight() - mSearchH);
                    } else {
                        rangeDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                                location[0], location[1] + llTabView.getHeight());
                    }
                }
                vBg.setVisibility(View.VISIBLE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
                mIsSearch = false;
            } else {
                if (houserDialog != null && houserDialog.isShowing()) {
                    houserDialog.dismiss();
                    vBg.setVisibility(View.GONE);
                    vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                    edSearch.setVisibility(View.VISIBLE);
                    mIsSearch = true;
                    return;
                }
                SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
                tvThree.setSelected(true);
                ivThree.setImageResource(R.mipmap.icon_down_blue);
                edSearch.setVisibility(View.GONE);

                // The area/layout dialog gets no custom-price list and type 1, and reports to the
                // same listener class as the price popup.
                houserDialog = new ScreenDilaog(getActivity(), houseList, hxbean, null, 1);
                houserDialog.setRvScreenDialogClickListener(new MyScrrenClickListener());
                int[] location = new int[2];
                //view为控件
                View llTabView = getActivity().findViewById(R.id.v_line);
                if (llTabView != null) {
                    llTabView.getLocationOnScreen(location);
                }
                if (isLLPop) {
                    houserDialog.showAtLocation(llTabView,
                            Gravity.NO_GRAVITY, location[0], location[1] + llTabView.getHeight());
                } else {
                    if (mIsSearch) {
                        houserDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                                location[0], location[1] + llTabView.getHeight() - mSearchH);
                    } else {
                        houserDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                                location[0], location[1] + llTabView.getHeight());
                    }
                }
                vBg.setVisibility(View.VISIBLE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
                mIsSearch = false;
            }
        } else if (pos == 3) {
            if (sortDialog != null && sortDialog.isShowing()) {
                sortDialog.dismiss();
            }
            if (rangeDialog != null && rangeDialog.isShowing()) {
                rangeDialog.dismiss();
            }
            if (houserDialog != null && houserDialog.isShowing()) {
                houserDialog.dismiss();
            }
            if (cityDialog != null && cityDialog.isShowing()) {
                cityDialog.dismiss();
            }
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
            }
            toClean();
            if (dyDialog != null && dyDialog.isShowing()) {
                dyDialog.dismiss();
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                mIsSearch = true;
                return;
            }
            SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
            tvFour.setSelected(true);
            ivFour.setImageResource(R.mipmap.icon_down_blue);
            edSearch.setVisibility(View.GONE);
            // The condition dialog is given type 1 with screenList and the last selection; its
            // result rebuilds resultList and timeType.
            dyDialog = new ScreenDyDialog(getActivity(), screenList, screenBeans, 1);
            dyDialog.setRvScreenDialogClickListener(new MyDyScrrenClickListener());
            int[] location = new int[2];
            //view为控件
            View llTabView = getActivity().findViewById(R.id.v_line);
            if (llTabView != null) {
                llTabView.getLocationOnScreen(location);
            }
            if (isLLPop) {
                dyDialog.showAtLocation(llTabView,
                        Gravity.NO_GRAVITY, location[0], location[1] + llTabView.getHeight());
            } else {
                if (mIsSearch) {
                    dyDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight() - mSearchH);
                } else {
                    dyDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight());
                }
            }
            vBg.setVisibility(View.VISIBLE);
            vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
            mIsSearch = false;
        } else if (pos == 4) {

            if (rangeDialog != null && rangeDialog.isShowing()) {
                rangeDialog.dismiss();
            }
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
            }
            if (houserDialog != null && houserDialog.isShowing()) {
                houserDialog.dismiss();
            }
            if (cityDialog != null && cityDialog.isShowing()) {
                cityDialog.dismiss();
            }
            if (dyDialog != null && dyDialog.isShowing()) {
                dyDialog.dismiss();
            }
            toClean();
            if (sortDialog != null && sortDialog.isShowing()) {
                sortDialog.dismiss();
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                mIsSearch = true;
                return;
            }

            SoftKeyboardUtils.hideSoftKeyboard(NewHouseActivity.this);
            // The sort tab has no label to select, so only its icon switches to the highlighted
            // one.
            ivPx.setImageResource(R.mipmap.icon_px_blue);
            edSearch.setVisibility(View.GONE);
            // The sort list reuses the area dialog class, with type 1 and the current sort
            // position.
            sortDialog = new CityDialog(getActivity(), sortStrList, mSortPos, 1);
            sortDialog.setRvCityClickListener(new MyCityPopClickListener());
            int[] location = new int[2];
            //view为控件
            View llTabView = getActivity().findViewById(R.id.v_line);
            if (llTabView != null) {
                llTabView.getLocationOnScreen(location);
            }
            if (isLLPop) {
                sortDialog.showAtLocation(llTabView,
                        Gravity.NO_GRAVITY, location[0], location[1] + llTabView.getHeight());
            } else {
                if (mIsSearch) {
                    sortDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight() - mSearchH);
                } else {
                    sortDialog.showAtLocation(llTabView, Gravity.NO_GRAVITY,
                            location[0], location[1] + llTabView.getHeight());
                }
            }
            vBg.setVisibility(View.VISIBLE);
            vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_in));
            mIsSearch = false;
        }
    }

    /**
     * Receives selections from both ScreenDyDialog popups: posType 1 rebuilds the condition
     * filters and posType 0 the business-scope string. When isClose is set it closes the popup and
     * reloads.
     */
    private class MyDyScrrenClickListener implements ScreenDyDialog.RvScreenDialogClickListener {

        @Override
        public void onClick(List<DyScreenBean.ParamValuesBean> data, int posType, boolean isClose) {
            if (posType == 1) {//房屋筛选
                // Every callback rebuilds resultList and timeType from scratch, so conditions left
                // out of data are cleared.
                screenBeans = data;
                resultList.clear();
                timeType = "";
                if (data.size() > 0) {
                    // For each group index j, values whose fpos is j are joined by putting each
                    // new one in front, so A then B becomes "B;A;" and the trailing ';' is then
                    // cut.
                    for (int j = 0; j < screenList.size(); j++) {
                        String paramValue = "";
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getFpos() == j) {
                                paramValue = data.get(i).getParamValue() + ";" + paramValue;
                            }
                        }

                        String dictCode = screenList.get(j).getDictCode();
                        if (!TextUtils.isEmpty(paramValue)) {
                            if (paramValue.charAt(paramValue.length() - 1) == ';') {
                                paramValue = paramValue.substring(0, paramValue.length() - 1);
                            }
                            // The time group matches only one exact label; "最近三个月" gives timeType
                            // "2", and any other string, including several joined labels, leaves
                            // timeType empty.
                            if ("-1".equals(dictCode)) {
                                switch (paramValue) {
                                    case "所有时间":
                                        timeType = "";
                                        break;
                                    case "最近一个月":
                                        timeType = "1";
                                        break;
                                    case "最近三个月":
                                        timeType = "2";
                                        break;
                                    case "最近半年":
                                        timeType = "3";
                                        break;
                                }
                            } else {
                                // Every other group, listing source included, is sent under its
                                // dictCode in the JSON searches parameter.
                                ResultScreenBean bean = new ResultScreenBean();
                                bean.key = dictCode;
                                bean.value = paramValue;
                                resultList.add(bean);
                            }
                        }
                    }
                }
            } else if (posType == 0) {//经营类型
                // Business-scope values are joined the same way, newest first, with the trailing
                // ';' removed; an empty selection leaves mBizScopeLike empty.
                screenJY = data;
                mBizScopeLike = "";
                for (int i = 0; i < data.size(); i++) {
                    mBizScopeLike = data.get(i).getParamValue() + ";" + mBizScopeLike;
                }
                if (!TextUtils.isEmpty(mBizScopeLike)) {
                    if (mBizScopeLike.charAt(mBizScopeLike.length() - 1) == ';') {
                        mBizScopeLike = mBizScopeLike.substring(0, mBizScopeLike.length() - 1);
                    }
                }

            }
            // Without isClose the selection is only stored and applies on the next reload.
            if (isClose) {
                mIsSearch = true;
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                toClean();
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Handles the price popup (posType 0) and the area/layout popup (posType 1), turning chosen
     * items into positions that getDataList maps to ranges.
     */
    private class MyScrrenClickListener implements ScreenDilaog.RvScreenDialogClickListener {
        @Override
        public void onClick(List<ScreenBean.Data> data, int posType, boolean isClose) {
            // fpos 0 sets mDjPos and any other fpos sets mZjPos; when only one item is selected
            // the other position is reset to −1, so choosing only a total price clears an earlier
            // unit price.
            if (posType == 0) {
                pricebean = data;
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getFpos() == 0) {
                            if (data.size() <= 1) {
                                mZjPos = -1;
                            }
                            mDjPos = data.get(i).getPos();
                        } else {
                            if (data.size() <= 1) {
                                mDjPos = -1;
                            }
                            mZjPos = data.get(i).getPos();
                        }
                    }
                } else {
                    // Nothing selected in the price popup clears both price positions.
                    mDjPos = -1;
                    mZjPos = -1;
                }
            } else if (posType == 1) {
                hxbean = data;
                // Area and layout are cleared first and then set from data: fpos 0 is an area
                // position, any other fpos is layout, e.g. layout pos 1 gives houseTypeLike "2".
                mMjPos = -1;
                houseTypeLike = "";
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getFpos() == 0) {
                            if (data.size() <= 1) {
                                houseTypeLike = "";
                            }
                            mMjPos = data.get(i).getPos();
                        } else {
                            if (data.size() <= 1) {
                                mMjPos = -1;
                            }
                            houseTypeLike = String.valueOf(data.get(i).getPos() + 1);
                        }
                    }
                }
            }
            if (isClose) {
                mIsSearch = true;
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                toClean();
                refreshLayout.autoRefresh();
            }
        }
    }

    private class MyCityPopClickListener implements CityDialog.RvCityClickListener {
        @Override
        public void toClick(int pos, int posType, boolean isClose) {
            // posType 0 comes from the area popup and posType 1 from the sort popup, since both
            // use the CityDialog class.
            if (posType == 0) {
                mAreaPos = pos;
            } else if (posType == 1) {
                mSortPos = pos;
            }
            // On close the mask, tabs and search box are restored and autoRefresh reloads page 1
            // with the new area or sort.
            if (isClose) {
                mIsSearch = true;
                vBg.setVisibility(View.GONE);
                vBg.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dd_mask_out));
                edSearch.setVisibility(View.VISIBLE);
                toClean();
                refreshLayout.autoRefresh();
            }
        }
    }

}
