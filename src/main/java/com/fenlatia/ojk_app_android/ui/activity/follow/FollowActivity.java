/*
 * Shows the followed-items screen as seven swipeable pages with a sliding tab strip above them.
 * initView styles the status bar, sets the title and registers the back button. initData then
 * builds one FollowFragment and one title per tab entry, in the same order, and hands both lists
 * through the inner adapter to the ViewPager and the tab layout.
 */
package com.fenlatia.ojk_app_android.ui.activity.follow;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.ui.tablayout.SlidingTabLayout;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.fragment.follow.FollowFragment;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BaseUIActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;


    /**
     * Parallel to mTitles: index i in each list describes the same page, and the adapter reads
     * both by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<String> mTabModels = new ArrayList<>();
    private MyPagerAdapter mAdapter;


    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();//沉浸式
        mTvTitle.setText("我的关注");
        setOnClickListener(R.id.iv_back);
    }

    @Override
    protected void initData() {
        mTabModels.add("全部");
        mTabModels.add("新房");
        mTabModels.add("二手房");
        mTabModels.add("租房");
        mTabModels.add("商铺出售");
        mTabModels.add("商铺出租");
        mTabModels.add("企业项目");
        for (int i = 0; i < mTabModels.size(); i++) {
            // The fragment argument is the tab index shifted down by one, so the first tab gets -1
            // and the seventh gets 5.
            mFragments.add(FollowFragment.newInstance(i - 1));
            mTitles.add(mTabModels.get(i));
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With seven tabs this keeps six neighbours loaded, so every page stays alive while
        // swiping instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(mTabModels.size() - 1);
        mViewPager.setAdapter(mAdapter);
        // Comes after setAdapter, since the tab strip takes its pages from the pager.
        mTabLayout.setViewPager(mViewPager, mTitles);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Serves the prebuilt fragments and titles by position. Both lists are filled before this
     * adapter is attached, so count, titles and items match.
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


    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_layout;
    }
}
