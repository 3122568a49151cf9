/*
 * Shows a user's profile header and a tabbed pager of that user's listings. initView reads the
 * "userid" and "publishType" extras, which initData sends with two requests. One request fills the
 * avatar, name and intro. The other returns listing types, puts an "all" tab at the front and
 * builds one PersonDetailFragment per tab. When the profile belongs to the logged-in user, tapping
 * the header opens profile editing, and a returned result of 222 reloads the header.
 */
package com.fenlatia.ojk_app_android.ui.activity.profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.ui.tablayout.SlidingTabLayout;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.model.PersonInfoBean;
import com.fenlatia.ojk_app_android.ui.model.PersonTabBean;
import com.fenlatia.ojk_app_android.view.CustomViewpagerTwo;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonDetailActivity extends BaseUIActivity {
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    CustomViewpagerTwo viewPager;
    @BindView(R.id.iv_photo)
    CircleImageView ivPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    /**
     * Kept in step with mTitles: tab i shows fragment i under title i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Read from the "userid" extra; it must be present, since equals is called on it before any
     * request.
     */
    private String userId;
    private int mpublishType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        tvTitle.setText("个人详情");
        userId = getIntent().getStringExtra("userid");
        mpublishType = getIntent().getIntExtra("publishType",0);
        // The logged-in id is turned into a string to compare with the extra; only on a match is
        // the arrow shown, the same test onClick uses before opening editing.
        if (userId.equals(String.valueOf(UserManager.getInstance().getUserId()))) {
            ivArrow.setVisibility(View.VISIBLE);
        }
        setOnClickListener(R.id.iv_back);
    }

    @Override
    protected void initData() {
        getUserProfile();
        getTab();
    }

    private void getUserProfile() {
        GetRequest<BaseResponse<PersonInfoBean>> request = OkGo.get("https://api.example/app/ojk/account/v1.2/getPartUser");
        // Tags the request with this activity so it can be addressed, e.g. cancelled, by tag
        // through OkGo.
        request.tag(this);
        request.params("adminId", userId);
        request.params("publishType", mpublishType);
        request.params("token", UserManager.getInstance().getToken());
        request.execute(new JsonCallback<BaseResponse<PersonInfoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<PersonInfoBean>> response) {
                // A code of 0 marks success; any other code toasts the server's message and leaves
                // the header as it was.
                if (response.body().code == 0) {
                    PersonInfoBean data = response.body().data;
                    Glide.with(PersonDetailActivity.this)
                            .load(data.getAvatarUrl())
                            .into(ivPhone);
                    // An empty nickname leaves the name already shown, which matters when the
                    // header is reloaded after editing.
                    if (!TextUtils.isEmpty(data.getNickName())) {
                        tvName.setText(data.getNickName());
                    }
                    if (!TextUtils.isEmpty(data.getIntro())) {
                        tvDes.setText(data.getIntro());
                        tvDes.setVisibility(View.VISIBLE);
                    } else {
                        tvDes.setVisibility(View.GONE);
                    }
                } else {
                    toast(response.body().message);
                }
            }

            @Override
            public void onError(Response<BaseResponse<PersonInfoBean>> response) {
                super.onError(response);
                toast("网络异常,请稍后再试试。");
            }
        });
    }

    private void getTab() {
        GetRequest<BaseResponse<List<PersonTabBean>>> request = OkGo.get("https://api.example/app/ojk/realty/v1.2/queryRealtyType");
        request.tag(this);
        request.params("adminId", userId);
        request.params("publishType", mpublishType);
        request.execute(new JsonCallback<BaseResponse<List<PersonTabBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<List<PersonTabBean>>> response) {
                if (response.body().code != 0) {
                    toast(response.body().message);
                    return;
                }
                List<PersonTabBean> data = response.body().data;
                // The added first tab uses type -1; PersonDetailFragment sends an empty realtyType
                // for any negative type.
                PersonTabBean bean = new PersonTabBean();
                bean.setRealtyName("全部");
                bean.setRealtyType(-1);
                // Inserted at index 0 so the "all" tab comes first and fragment i still matches
                // data item i.
                data.add(0, bean);
                for (int i = 0; i < data.size(); i++) {
                    mFragments.add(PersonDetailFragment.newInstance(data.get(i).getRealtyType(), userId,mpublishType));
                    mTitles.add(data.get(i).getRealtyName());
                }
                mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                // Keeps every page alive: with 4 tabs the limit is 3, one less than the page
                // count, so switching tabs does not recreate a fragment.
                viewPager.setOffscreenPageLimit(mTitles.size() - 1);
                viewPager.setAdapter(mAdapter);
                // The tab strip gets the titles together with the pager, after the adapter has
                // been set.
                tabLayout.setViewPager(viewPager, mTitles);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Passes the newly selected index to the custom pager's resetHeight on
                        // every page change.
                        viewPager.resetHeight(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

            @Override
            public void onError(Response<BaseResponse<List<PersonTabBean>>> response) {
                super.onError(response);
                toast("网络异常,请稍后再试试。");
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_user})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user:
                // Only the owner may open profile editing; taps on another user's header do
                // nothing.
                if (userId.equals(String.valueOf(UserManager.getInstance().getUserId()))) {
                    //个人资料
                    startActivityForResult(new Intent(this, UserProfileActivity.class), 222);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 222 for the header to be reloaded.
        if (requestCode == 222 && resultCode == 222) {
            //个人资料修改后返回刷新资料
            getUserProfile();
        }
    }

    /**
     * Reads the activity's lists directly, so it is created only after getTab has filled them.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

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
