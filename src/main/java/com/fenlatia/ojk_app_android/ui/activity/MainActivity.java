/*
 * Runs the app's main screen: a home tab and a me tab held as two fragments in one container,
 * switched from either of two bottom bars, plus the entry points for publishing a listing, in-app
 * updates and push notification setup. Start-up in initView shows a loading dialog, checks GPS and
 * ends in getPosData, whose success or error callback stores the city, picks the bottom bar from
 * the stored city type, adds the fragments and selects the home tab. The update path runs from
 * getAppNewVersion to the version dialog, then storage permission handling, the download and
 * installAPK. Every request made here is tagged with this activity, so onDestroy can cancel all of
 * them at once.
 */
package com.fenlatia.ojk_app_android.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.ActivityStackManager;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.util.screen.AppGlobals;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.CustomComDialog;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.dialog.IcomBottomDialog;
import com.fenlatia.ojk_app_android.dialog.LoaddingDialog;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.imp.UpdateLoadCallback;
import com.fenlatia.ojk_app_android.imp.onGpsSuccessListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.AppConfig;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.edit.PostHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.fragment.home.HomeFragment;
import com.fenlatia.ojk_app_android.ui.fragment.me.MeFragment;
import com.fenlatia.ojk_app_android.ui.model.CityGpsBean;
import com.fenlatia.ojk_app_android.ui.model.PostTabBean;
import com.fenlatia.ojk_app_android.ui.model.VersionInfoBean;
import com.fenlatia.ojk_app_android.ui.service.GpsService3;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.UpdateChecker;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseUIActivity {

    @BindView(R.id.mMainLayout)
    FrameLayout mMainLayout;

    @BindView(R.id.iv_home)
    AppCompatImageView iv_home;

    @BindView(R.id.tv_home)
    AppCompatTextView tv_home;

    @BindView(R.id.ll_home)
    LinearLayoutCompat llHome;

    @BindView(R.id.iv_me)
    AppCompatImageView iv_me;

    @BindView(R.id.tv_me)
    AppCompatTextView tv_me;

    @BindView(R.id.ll_me)
    LinearLayoutCompat llMe;

    /**
     * Set either by initFragment or by onAttachFragment when the fragment manager restores one; a
     * non-null value is what stops initFragment from adding a second copy.
     */
    private HomeFragment mHomeFragment = null;
    private FragmentTransaction mStarTransaction = null;

    private MeFragment mMeFragment = null;
    private FragmentTransaction mMeTransaction = null;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.ll_home_two)
    LinearLayoutCompat llHomeTwo;

    @BindView(R.id.iv_home_two)
    AppCompatImageView ivHomeTwo;

    @BindView(R.id.tv_home_two)
    AppCompatTextView tvHomeTwo;

    @BindView(R.id.ll_me_two)
    LinearLayoutCompat llMeTwo;

    @BindView(R.id.iv_me_two)
    AppCompatImageView ivMeTwo;

    @BindView(R.id.tv_me_two)
    AppCompatTextView tvMeTwo;

    @BindView(R.id.iv_post)
    ImageView ivPost;

    /**
     * Two alternative bottom bars with the same home and me entries; toUpBottom shows exactly one
     * of them, and checkMainTab restyles both so the hidden one is already correct if it is shown
     * later.
     */
    @BindView(R.id.ll_bottom_one)
    LinearLayout llBottomOne;

    @BindView(R.id.ll_bottom_two)
    LinearLayout llBottomTwo;

    /**
     * Publish types from the last successful getPostTab call; the bottom dialog's click listener
     * indexes this list by position, so it must stay the same list that was passed to the dialog.
     */
    private List<PostTabBean> mPostCount = new ArrayList<>();
    private BaseDialog mLoadDialog;

    /**
     * Filled by getAppNewVersion and read later by toShowVersionDialog, checkPermissions and
     * onRequestPermissionsResult, so those steps depend on a version check having succeeded first.
     */
    private VersionInfoBean mversionBean;

    /**
     * Red dots on the two bottom bars; getReadHouse, toGetHouseRed and setRedVis always change
     * both together.
     */
    @BindView(R.id.iv_dot_1)
    ImageView ivDot1;
    @BindView(R.id.iv_dot_2)
    ImageView ivDot2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        setOnClickListener(R.id.ll_home, R.id.ll_me, R.id.ll_home_two, R.id.ll_me_two, R.id.ll_post);

        tv_home.setText(getString(R.string.text_main_home));
        tv_me.setText(getString(R.string.text_main_me));

        Log.i("ddd","");

        // The loading dialog stays up until getPosData's callback calls hideLoadDialog, so the
        // screen waits for the city lookup before any tab content appears.
        showLoadDialog();
        // Both branches lead to startLoction and getAppNewVersion: directly when GPS is on, or,
        // when it is off, after the prompt through MyDialogClickListener or onActivityResult.
        if (checkGpsIsOpen(this)) {
            GpsService3.getInstance(this).startLoction();
            getAppNewVersion();
        } else {
            DialogUtils.showGpsOpen(this, "GPS未打开,定位信息可能不准确", "是否打开?", new MyDialogClickListener());

        }

        // When checkPermission returns true, the city lookup runs at once with a fixed city name
        // and location type 1; otherwise the lookup waits until GpsService3 reports a city through
        // MyGpsDataListener.
        if (MyPermissionCheck.checkPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getPosData("米兰", 1);
        } else {
            GpsService3.getInstance(this).setOnSucess(new MyGpsDataListener());
        }
        initJPush();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields here, after super.onCreate; any code that touches
        // those views before this point gets null.
        ButterKnife.bind(this);
    }


    /**
     * The city and location type come either from the fixed call in initView or from the GPS
     * callback. Both callbacks build the UI, so the user reaches the tabs even if the lookup
     * fails.
     */
    private void getPosData(final String city, final int locationType) {
        GetRequest<BaseResponse<CityGpsBean>> getRequest = OkGo.<BaseResponse<CityGpsBean>>get("https://house-api.example/app/ojk/common/v1/localCity")
                .tag(this)
                .params("cityName", city)
                .params("localType", locationType);

        getRequest.execute(new JsonCallback<BaseResponse<CityGpsBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CityGpsBean>> response) {
                hideLoadDialog();
                if (response.body().code == 0) {
                    // These values are stored before toUpBottom runs because it reads city_type
                    // back from SpUtils to choose the bar.
                    SpUtils.putString(MainActivity.this, "city_id", response.body().data.getCityId());
                    SpUtils.putString(MainActivity.this, "city_name", response.body().data.getCityName());
                    SpUtils.putInt(MainActivity.this, "city_type", response.body().data.getCityType());

                } else {
                    MyUtils.showCenterToast(getActivity(), response.body().message);
                }

                toUpBottom();
                // 重建时已恢复的 home 和 me 由 onAttachFragment 接回，不再添加
                if (mHomeFragment == null && mMeFragment == null) {
                    initFragment();
                }
                checkMainTab(0);
            }

            @Override
            public void onError(Response<BaseResponse<CityGpsBean>> response) {
                super.onError(response);
                // On failure nothing new is stored, so toUpBottom falls back to whatever city_type
                // an earlier run saved.
                toUpBottom();
                if (mHomeFragment == null && mMeFragment == null) {
                    initFragment();
                }
                checkMainTab(0);
                hideLoadDialog();
                if (response.body() != null) {
                    MyUtils.showCenterToast(getActivity(), response.body().message);
                }

            }
        });

    }

    /**
     * Each fragment is added in its own transaction to the same container. Both stay attached, and
     * tab switching only hides and shows them, so each tab keeps its state.
     * commitAllowingStateLoss lets the commit go through even if the network callback arrives
     * after the activity state is saved.
     */
    private void initFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
            mStarTransaction = getSupportFragmentManager().beginTransaction();
            mStarTransaction.add(R.id.mMainLayout, mHomeFragment);
            mStarTransaction.commitAllowingStateLoss();

        }
        if (mMeFragment == null) {
            mMeFragment = new MeFragment();
            mMeTransaction = getSupportFragmentManager().beginTransaction();
            mMeTransaction.add(R.id.mMainLayout, mMeFragment);
            mMeTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides every known fragment and shows the one given, all in a single transaction so the two
     * never appear at once. A null fragment does nothing, for example when the tabs were selected
     * before initFragment ran.
     */
    private void showFragment(Fragment fragment) {
        if (null != fragment) {
            fragment.setUserVisibleHint(true);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            hideAllFragment(fragmentTransaction);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (null != mHomeFragment)
            transaction.hide(mHomeFragment);

        if (null != mMeFragment)
            transaction.hide(mMeFragment);
    }

    /**
     * Index 0 selects home and 1 selects me; any other value changes nothing. Both bottom bars get
     * the same icons and colours, so switching bars through toUpBottom never shows a stale
     * selection.
     */
    private void checkMainTab(int index) {

        switch (index) {
            case 0:
                showFragment(mHomeFragment);
                iv_home.setImageResource(R.drawable.icon_home_selected);
                iv_me.setImageResource(R.drawable.icon_me_normal);

                tv_home.setTextColor(getResources().getColor(R.color.blue_3577FF));
                tv_me.setTextColor(getResources().getColor(R.color.black_292933));


                tvHomeTwo.setTextColor(getResources().getColor(R.color.blue_3577FF));
                tvMeTwo.setTextColor(getResources().getColor(R.color.black_292933));

                ivHomeTwo.setImageResource(R.drawable.icon_home_selected);
                ivMeTwo.setImageResource(R.drawable.icon_me_normal);

                break;
            case 1:

                showFragment(mMeFragment);
                iv_home.setImageResource(R.mipmap.icon_home_normal);
                iv_me.setImageResource(R.drawable.icon_me_selected);

                tv_home.setTextColor(getResources().getColor(R.color.black_292933));
                tv_me.setTextColor(getResources().getColor(R.color.blue_3577FF));

                ivHomeTwo.setImageResource(R.mipmap.icon_home_normal);
                ivMeTwo.setImageResource(R.drawable.icon_me_selected);

                tvHomeTwo.setTextColor(getResources().getColor(R.color.black_292933));
                tvMeTwo.setTextColor(getResources().getColor(R.color.blue_3577FF));
                break;
        }

    }

    /**
     * When the system recreates the activity, the fragment manager reattaches the saved fragments;
     * catching them here keeps getPosData's null check from adding duplicates. Only the first
     * fragment of each type fills its field.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (null == mHomeFragment) {
            if (fragment instanceof HomeFragment) {
                mHomeFragment = (HomeFragment) fragment;
            }
        }

        if (null == mMeFragment) {
            if (fragment instanceof MeFragment) {
                mMeFragment = (MeFragment) fragment;
            }
        }

    }

    /**
     * Each tab id and its twin on the second bar map to the same index. Publishing needs a token:
     * without one the user goes to LoginActivity, with one the server is asked whether publishing
     * is allowed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
            case R.id.ll_home_two:
                checkMainTab(0);
                break;
            case R.id.ll_me:
            case R.id.ll_me_two:
                checkMainTab(1);
                break;
            case R.id.ll_post:
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    startActivity(LoginActivity.class);
                } else {
                    toCheckPost();
                }
                break;
        }
    }

    /**
     * Only the GPS provider is checked, so network-based location being on still counts as closed
     * here.
     */
    private boolean checkGpsIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Confirming opens the system location settings with request code 555, and onActivityResult
     * carries on from there. Cancelling starts location and the version check right away.
     */
    private class MyDialogClickListener implements OnDialogClickListener {
        @Override
        public void onSureClick() {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 555);
        }

        @Override
        public void onCancelClick() {
            GpsService3.getInstance(MainActivity.this).startLoction();
            getAppNewVersion();
        }

    }

    /**
     * City type 1 shows the second bar; any other stored value shows the first. The swap happens
     * only when the wanted bar is GONE, so calling this again with the same type leaves the views
     * alone.
     */
    public void toUpBottom() {
        if (SpUtils.getInt(MainActivity.this, "city_type") == 1) {
            if (llBottomTwo.getVisibility() == View.GONE) {
                llBottomTwo.setVisibility(View.VISIBLE);
                llBottomOne.setVisibility(View.GONE);
            }
        } else {
            if (llBottomOne.getVisibility() == View.GONE) {
                llBottomOne.setVisibility(View.VISIBLE);
                llBottomTwo.setVisibility(View.GONE);
            }
        }
    }

    // 权限检测发布房源权限
    private void toCheckPost() {
        // The first step of the publish chain: verifyPublish, then, on success,
        // queryPublishRealtyTypeList in getPostTab, then a bottom dialog of types, then
        // PostHouseActivity. The success flag and message are read from the raw JSON string.
        String Token = UserManager.getInstance().getToken();
        GetRequest<String> getRequest = OkGo.<String>get("https://house-api.example/app/ojk/realty/v2/verifyPublish")
                .tag(this)
                .params("token", Token);

        getRequest.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JSON.parseObject(response.body());
                boolean success = jsonObject.getBooleanValue("success");
                String message = jsonObject.getString("message");
                if (success) {
                    //可以发布 跳转获取发布房源类型
                    getPostTab();
                } else {
                    hideDialog();
                    MyUtils.ShowMsg(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideDialog();
                MyUtils.ShowMsg(getActivity(), "网络异常，请稍后再试试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Kept so getPostTab can tell whether a type dialog is already showing before it creates
     * another.
     */
    private IcomBottomDialog dialog;

    // 获取发布房源类型
    public void getPostTab() {
        String Token = UserManager.getInstance().getToken();
        GetRequest<BaseResponse<List<PostTabBean>>> getRequest = OkGo.<BaseResponse<List<PostTabBean>>>get("https://house-api.example/app/ojk/realty/v2/queryPublishRealtyTypeList")
                .tag(this)
                .params("token", Token);

        getRequest.execute(new JsonCallback<BaseResponse<List<PostTabBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<PostTabBean>>> response) {
                // Code 0 with a non-empty list opens the type picker, and code 0 with an empty or
                // null list shows the no-permission message. Any other code clears the cached
                // types.
                if (response.body().code == 0) {
                    if (response.body().data != null && response.body().data.size() > 0) {
                        mPostCount = response.body().data;

                        // A new dialog is made only when none exists or the last one is no longer
                        // showing, so fast repeated taps on the publish button do not stack
                        // dialogs.
                        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                            dialog = IcomBottomDialog.newInstance(mPostCount);
                            dialog.setonPopClickListener(new MyBottomDialogClickLisntener());
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    } else {
                        MyUtils.ShowMsg(getActivity(), "暂无权限，请联系客服开通", Toast.LENGTH_SHORT);
                    }
                } else {
                    mPostCount.clear();
                    MyUtils.ShowMsg(getActivity(), response.body().message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<PostTabBean>>> response) {
                super.onError(response);
                hideDialog();
                if (response.body() != null) {
                    MyUtils.showCenterToast(getActivity(), response.body().message);
                } else {
                    MyUtils.showCenterToast(getActivity(), "网络异常，请稍后再试试");
                }
            }
        });
    }

    private class MyBottomDialogClickLisntener implements IcomBottomDialog.onPopClickListener {

        @Override
        public void onClick(int position) {
            // The position comes from the dialog built out of mPostCount, so the type and title
            // passed on match the row that was tapped.
            PostTabBean bean = mPostCount.get(position);
            Intent intent = new Intent(MainActivity.this, PostHouseActivity.class);
            intent.putExtra("type", bean.getRealtyType());
            intent.putExtra("title", bean.getRealtyName());
            startActivity(intent);

        }
    }

    private class MyGpsDataListener implements onGpsSuccessListener {

        @Override
        public void toSuccess(String provice, int locatinoType, boolean isSuccess) {
            // Passes the city and location type reported by GpsService3 into the same lookup
            // initView uses, which then builds the tabs.
            getPosData(provice, locatinoType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for request code 555 whatever the result code is, because returning from location
        // settings cannot show whether GPS was turned on.
        if (requestCode == 555) {
            GpsService3.getInstance(MainActivity.this).startLoction();
            getAppNewVersion();
        }
    }

    /**
     * The call is posted to the UI thread, so callers on any thread can use it; nothing happens if
     * the me fragment has not been created yet.
     */
    public void toUpUnLogin() {
        if (null != mMeFragment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMeFragment.setUnLogin();
                }
            });
        }
    }

    /**
     * Below Android M there are no runtime permissions, so the download starts at once. On M and
     * later, when checkPermission returns true, the storage permissions are requested and
     * onRequestPermissionsResult resumes the download; otherwise the download starts right away.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            UpdateChecker.toUpdata(this, mversionBean.getDownloadUrl(), new MyUpdateLoadCallback());
        } else {
            if (MyPermissionCheck.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MyPermissionCheck.toRequestPermis(this, null, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                UpdateChecker.toUpdata(this, mversionBean.getDownloadUrl(), new MyUpdateLoadCallback());
            }

        }
    }

    /**
     * continueUpdate passes the downloaded file to installAPK; continueStep does nothing.
     */
    private class MyUpdateLoadCallback implements UpdateLoadCallback {
        @Override
        public void continueUpdate(File file) {
            installAPK(file);
        }

        @Override
        public void continueStep() {

        }
    }

    /**
     * Saving the time string here is what getAppNewVersion later compares against, to show an
     * optional update prompt at most once every 24 hours.
     */
    private void upAppNew(String newVersion, String time) {
        toShowVersionDialog(newVersion);
        SpUtils.putString(MainActivity.this, "version_date", time);
    }

    /**
     * 获取app的最新版本
     */
    private void getAppNewVersion() {
        String currentVersion = AppGlobals.getAppVersionName(this);
        GetRequest<BaseResponse<VersionInfoBean>> getRequest = OkGo.<BaseResponse<VersionInfoBean>>get("https://house-api.example/app/ojk/common/v1/getAppVersion/0")
                .tag(this)
                .params("currentVersion", currentVersion);
        getRequest.execute(new JsonCallback<BaseResponse<VersionInfoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<VersionInfoBean>> response) {
                hideDialog();
                // No data or an empty download URL ends the check without showing a prompt.
                if (response.body().code == 0) {
                    if (response.body().data == null) {
                        return;
                    }
                    mversionBean = response.body().data;
                    String strDowUrl = mversionBean.getDownloadUrl();
                    if (TextUtils.isEmpty(strDowUrl)) {
                        return;
                    }

                    String updateDate = SpUtils.getString(MainActivity.this, "version_date");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String mUpDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));

                    // The prompt always shows on first use, with no stored time, or when the
                    // update is mandatory. Otherwise the gap in whole hours decides. Stored time
                    // 30 hours ago gives 108000000 / 3600000 = 30, so the prompt shows. A gap of
                    // 23 h 59 min divides down to 23, so it does not.
                    if (TextUtils.isEmpty(updateDate) || mversionBean.getIsMust() == 1) {
                        upAppNew(response.body().data.getLastVersion(), mUpDate);
                    } else {
                        long num = 0;
                        try {
                            num = (simpleDateFormat.parse(mUpDate).getTime() - simpleDateFormat.parse(updateDate).getTime()) / (60 * 60 * 1000);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (num >= 24) {
                            upAppNew(response.body().data.getLastVersion(), mUpDate);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse<VersionInfoBean>> response) {
                super.onError(response);
                hideDialog();
            }
        });
    }

    /**
     * The dialog cannot be dismissed from outside. For a mandatory update the cancel button and
     * its divider are hidden, so OK, which starts the permission and download path, is the only
     * way out.
     */
    private void toShowVersionDialog(String newVersion) {
        Dialog dialog = new CustomComDialog(this, R.layout.dialog_tao_kou_ling);
        TextView tvInfo = dialog.findViewById(R.id.tv_info);
        TextView tvOk = dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        View view = dialog.findViewById(R.id.v_line);

        tvInfo.setText("发现新版本V" + newVersion);
        dialog.setCancelable(false);

        if (mversionBean.getIsMust() == 1) {
            view.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);

        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Not logged in leaves the dots unchanged. Logged in but not certified hides them. Logged in
     * and certified asks the server for the unread count.
     */
    private void toGetHouseRed() {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUser().getIsCertify() == 1) {
                getReadHouse();
            } else {
                ivDot1.setVisibility(View.GONE);
                ivDot2.setVisibility(View.GONE);
            }
        }
    }

    public void setRedVis(boolean isVis) {
        if (isVis) {
            ivDot1.setVisibility(View.VISIBLE);
            ivDot2.setVisibility(View.VISIBLE);
        } else {
            ivDot1.setVisibility(View.GONE);
            ivDot2.setVisibility(View.GONE);
        }
    }

    private void getReadHouse() {
        String mToken = UserManager.getInstance().getToken();
        GetRequest<String> getRequest = OkGo.<String>get("https://house-api.example/app/ojk/account/v1.3/getNewApply")
                .tag(this)
                .params("token", mToken);

        getRequest.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // The raw JSON is parsed by hand. The dots change only on code 0 with a non-empty
                // unReadNum: a count above 0 shows both and 0 or less hides both.
                JSONObject jsonObjectParent = JSONObject.parseObject(response.body());
                int code = jsonObjectParent.getIntValue("code");
                String message = jsonObjectParent.getString("message");
                if (code == 0) {
                    JSONObject jsonObject = jsonObjectParent.getJSONObject("data");
                    if (!TextUtils.isEmpty(jsonObject.getString("unReadNum"))) {
                        int lastUnreadNum = jsonObject.getIntValue("unReadNum");
                        if (lastUnreadNum > 0) {
                            ivDot1.setVisibility(View.VISIBLE);
                            ivDot2.setVisibility(View.VISIBLE);
                        } else {
                            ivDot1.setVisibility(View.GONE);
                            ivDot2.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Registers builder id 1 with a small icon, auto-cancel on tap and the default sound, and caps
     * at one the number of recent notifications JPush keeps shown.
     */
    private void initJPush() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.icon_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声

        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setLatestNotificationNumber(this, 1);

    }

    /**
     * 安装APK
     */
    private File mfile;

    /**
     * A null file returns without doing anything. From Android N on, a file URI cannot be shared
     * with the installer, so a FileProvider content URI under the package name plus .provider is
     * used, with a read grant. Older versions pass the file URI directly.
     */
    private void installAPK(File fileSavePath) {
        if (fileSavePath == null) {
            return;
        }
        mfile = fileSavePath;
        Intent intent = new Intent(Intent.ACTION_VIEW);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", fileSavePath);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            Uri uri = Uri.fromFile(fileSavePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);

    }

    /**
     * The dialog is created lazily once and reused. It is shown only if not already showing, so
     * repeated calls do not stack. The window flags are set after show, once the dialog's window
     * exists.
     */
    public void showLoadDialog() {
        if (this.mLoadDialog == null) {
            this.mLoadDialog = new LoaddingDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }

        if (!this.mLoadDialog.isShowing()) {
            this.mLoadDialog.show();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                this.mLoadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                this.mLoadDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                this.mLoadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    public void hideLoadDialog() {
        if (this.mLoadDialog != null && this.mLoadDialog.isShowing()) {
            this.mLoadDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Any denied entry in grantResults shows the storage-denied message. Otherwise the
            // download resumes only when the first permission in the request is
            // READ_EXTERNAL_STORAGE, which matches the order checkPermissions uses.
            case MyPermissionCheck.T_ACCESS: {
                boolean isRefu = false;
                for (int i : grantResults
                ) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        isRefu = true;
                        break;
                    }
                }
                if (isRefu) {
                    MyUtils.showToastBlack(this,
                            "存储权限被拒,请到设置页面去打开");
                } else {

                    if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        UpdateChecker.toUpdata(this, mversionBean.getDownloadUrl(), new MyUpdateLoadCallback());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppExit();
    }

    /**
     * Holds 0 at start, so the first back press is always more than 2000 ms later and only shows
     * the toast.
     */
    private long firstClick;//双击返回键退出

    /**
     * A second press within 2000 ms exits. A press at t, then one at t + 1500, finishes this
     * activity and every activity in the stack, while t + 2500 just restarts the window and shows
     * the toast again.
     */
    public void AppExit() {
        if ((System.currentTimeMillis() - firstClick) > 2000) {
            firstClick = System.currentTimeMillis();
            Toast.makeText(this, getString(R.string.text_main_exit), Toast.LENGTH_LONG).show();
        } else {
            finish();
            ActivityStackManager.getInstance().finishAllActivities();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this class is tagged with this activity, so this cancels any still in
        // flight before their callbacks can touch destroyed views.
        OkGo.getInstance().cancelTag(this);
    }
}
