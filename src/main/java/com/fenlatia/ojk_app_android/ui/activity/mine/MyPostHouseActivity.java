/*
 * Shows the user's published listings across six tabs, each backed by a MyPostHouseFragment, in a
 * ViewPager driven by a sliding tab strip. initData builds the tab titles and the matching
 * fragments in one pass, so list index, tab index and pager position all refer to the same
 * fragment. The bottom contact button is shown only when setVisButtom is called. It checks the
 * stored user's phone and WeChat number: if either is missing it offers to open the profile
 * screen, otherwise it asks for confirmation and then posts the update through toChangePhone.
 * Fragments can be reloaded by tab index through setUpdata.
 */
package com.fenlatia.ojk_app_android.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.ui.tablayout.SlidingTabLayout;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.DialogUtils;
import com.fenlatia.ojk_app_android.imp.OnDialogClickListener;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.profile.UserProfileActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 *  发布的房源列表
 */
public class MyPostHouseActivity extends BaseUIActivity {
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_chage_phone)
    TextView tvChagePhone;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Fragments in tab order; the pager adapter serves these same instances rather than creating
     * new ones.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String>   mTitles    = new ArrayList<>();
    /**
     * Tab labels; their count sets how many fragments and titles initData creates.
     */
    private List<String>   mTabModels = new ArrayList<>();
    private MyPagerAdapter     mAdapter;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        tvTitle.setText("我的房源");
        // Both views are routed to onClick(View) below.
        setOnClickListener(R.id.iv_back, R.id.tv_chage_phone);
    }

    @Override
    protected void initData() {

        mTabModels.add("全部");
        mTabModels.add("新房");
        mTabModels.add("二手房");
        mTabModels.add("租房");
        mTabModels.add("商铺出售");
        mTabModels.add("商铺出租");

        for (int i = 0; i < mTabModels.size(); i++) {
            // Each fragment gets its tab index minus one, so the first tab passes -1 and the next
            // five pass 0 to 4.
            mFragments.add(MyPostHouseFragment.newInstance(i - 1));
            mTitles.add(mTabModels.get(i));
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With six tabs this keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(mTabModels.size() - 3);
        viewPager.setAdapter(mAdapter);
        // The titles passed here must keep the same length and order as mFragments, since both are
        // indexed by pager position.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields once the base onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chage_phone:
                //判断手机号和微信号是否完整
                UserModel userModel = UserManager.getInstance().getUser();
                // Both start as null and stay null when the user or the field is missing; the
                // empty checks below treat null the same as an empty value.
                String phone = null, wx = null;
                if (userModel != null) {
                    if (!TextUtils.isEmpty(userModel.getPhoneNo())) {
                        String countryCode = userModel.getCountryCode();
                        if (!TextUtils.isEmpty(countryCode)) {
                            // With a country code, the number is shown as code, dash, number; for
                            // example, "86" and "1234" give "86-1234".
                            phone = countryCode + "-" + userModel.getPhoneNo();
                        } else {
                            phone = userModel.getPhoneNo();
                        }
                    }
                    if (!TextUtils.isEmpty(userModel.getWxNo())) {
                        wx = userModel.getWxNo();
                    }
                }
                // Both values are required. Missing either one offers the profile screen instead
                // of the change dialog.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(wx)) {
                    //需要提醒用户完善手机号，微信号
                    DialogUtils.showCommDialog(this, "微信号或手机号未完善,是否去完善？", new MyDialogClickListener(0));
                } else {
                    DialogUtils.showChangePhone(this, phone, wx, new MyDialogClickListener(1));
                }
                break;
        }
    }

    /**
     * 显示底部按钮
     */
    public void setVisButtom() {
        tvChagePhone.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新指定界面数据
     */
    public void setUpdata(int position) {
        // position must be a tab index from 0 to 5; any other value makes the list lookup throw.
        MyPostHouseFragment fragment = (MyPostHouseFragment) mFragments.get(position);
        if (fragment != null) {
            fragment.setUpdata();
        }
    }

    /**
     * 点击弹窗接口
     */
    public class MyDialogClickListener implements OnDialogClickListener {
        /**
         * 0 means the dialog was the missing-details prompt and 1 the change confirmation; any
         * other value makes the sure button do nothing.
         */
        private int mtype;

        public MyDialogClickListener(int type) {
            this.mtype = type;
        }

        @Override
        public void onSureClick() {
            if (mtype == 0) {
                //跳转完善信息页面
                startActivity(new Intent(MyPostHouseActivity.this, UserProfileActivity.class));
            } else if (mtype == 1) {
                toChangePhone();
            }
        }

        @Override
        public void onCancelClick() {

        }
    }

    /**
     * 申请更改发布微信号和手机号
     */
    private void toChangePhone() {
        String token = UserManager.getInstance().getToken();
        JSONObject object = new JSONObject();
        object.put("token", token);
        // Sends the token as a JSON body and reads the reply as a raw string, so its success flag
        // and message are parsed by hand below.
        OkGo.<String>post("https://backend.example/app/ojk/realty/v1.2/updateRealtyPhone")
                .tag(this)
                .upJson(object.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        JSONObject object1 = JSON.parseObject(response.body());
                        // getBooleanValue returns false when the field is absent, so a reply
                        // without success is reported through its message.
                        if (object1.getBooleanValue("success")) {
                            //修改成功
                            toast("已更新发布房源联系方式");
                        } else {
                            toast(object1.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideDialog();
                        // On failure, the toast shows the HTTP response message.
                        toast(response.message());
                    }
                });
    }

    /**
     * Adapter
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages come straight from mFragments and mTitles, so the pager's size follows the lists
         * built in initData.
         */
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
