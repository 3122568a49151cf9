/*
 * Builds a search screen with six tabs, each backed by its own SearchFragment. initData fills the
 * label list, then creates the fragment list and the title list in step so that index i means the
 * same tab in both. MyPagerAdapter reads those two lists, and the sliding tab layout is bound to
 * the pager that uses the adapter. Selecting a tab stores its index and calls updata on that tab's
 * fragment. initView sets the status bar and the title, and onClick handles the back icon by
 * closing the screen.
 */
package com.fenlatia.ojk_app_android.ui.activity.search;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.ui.tablayout.SlidingTabLayout;
import com.fenlatia.lib_base.ui.tablayout.listener.OnTabSelectListener;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.ui.fragment.search.SearchFragment;
import com.fenlatia.ojk_app_android.view.NoSlidingViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseUIActivity {


    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    NoSlidingViewPager mViewPager;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private MyPagerAdapter mAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private List<String> mList = new ArrayList<>();
    /**
     * Index of the last selected tab. It starts at 0 and is changed only by the tab listener.
     */
    private int currentFrag = 0;//当前Fragment index 、


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        mTvTitle.setText("搜索");
        setOnClickListener(R.id.iv_back);
    }

    @Override
    protected void initData() {
        mList.add("新房");
        mList.add("二手房");
        mList.add("租房");
        mList.add("商铺出租");
        mList.add("商铺出售");
        mList.add("企业项目");
        // The list was filled just above, so this branch always runs with six entries.
        if (null != mList && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Positions 3 and 4 swap the type passed to the fragment: tab 3 ("商铺出租") gets 4
                // and tab 4 ("商铺出售") gets 3. Every other tab passes its own index, so tab 5 gets
                // 5.
                if(i==3){
                    mFragmentList.add(SearchFragment.newInstance(4));
                }else if(i==4){
                    mFragmentList.add(SearchFragment.newInstance(3));
                }else{
                    mFragmentList.add(SearchFragment.newInstance(i));
                }
                mTitles.add(mList.get(i));
            }
            mAdapter = new MyPagerAdapter(getSupportFragmentManager());
            // A limit of size - 1 (5 here) keeps every other page held around the current one, so
            // all six fragments stay created while the user switches tabs.
            mViewPager.setOffscreenPageLimit(mList.size() - 1);
            mViewPager.setAdapter(mAdapter);
            // The titles are passed in the same order as mFragmentList, so tab labels and pages
            // line up by index.
            mTabLayout.setViewPager(mViewPager, mTitles);
        }
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentFrag = position;
                // The cast holds because every entry added above is a SearchFragment.
                SearchFragment fragment = (SearchFragment) mFragmentList.get(currentFrag);
                if (fragment != null) {
                    fragment.updata();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Count, titles and pages come straight from the activity's lists, so they must be filled
     * before setAdapter is called.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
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

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }
}
