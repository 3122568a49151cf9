/*
 * Fills a ViewPager with one NewHouseFragment per HomeTypeBean, passing each bean's realty type as
 * the fragment's id and using its realty name as the tab title. All fragments are built up front
 * in list order, so page i and title i come from the same mList entry. RefreshFragments removes
 * the old fragments from the manager and rebuilds them from a new list. Because getItemPosition
 * returns POSITION_NONE, the pager then drops and recreates every page rather than keeping stale
 * ones.
 */
package com.fenlatia.ojk_app_android.ui.fragment.home.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.fenlatia.ojk_app_android.ui.fragment.house.NewHouseFragment;
import com.fenlatia.ojk_app_android.ui.model.HomeTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fm;
    private List<Fragment> fragments = new ArrayList<>();

    public MyViewPagerAdapter(FragmentManager fm, List<HomeTypeBean> list) {
        super(fm);
        this.fm = fm;
        this.mList = list;
        fragments = new ArrayList<>();
        initFragments();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes mList directly, which works because fragments is always rebuilt from the current
        // mList and has the same length.
        return mList.get(position).getRealtyName();
    }

    private List<HomeTypeBean> mList;

    /**
     * Appends to fragments, so callers assign a fresh list first, as both the constructor and
     * RefreshFragments do; otherwise pages would be duplicated.
     */
    public void initFragments() {
        for (HomeTypeBean entity : mList) {
            Log.e("entity.getid", "getid = "+entity.getRealtyType());
            Log.e("entity.getid", "getname = "+entity.getRealtyName());
            NewHouseFragment mHouseFg = NewHouseFragment.newInstance(entity.getRealtyType());
            fragments.add(mHouseFg);
        }
    }

    //更新fragment数据
    public void RefreshFragments(List<HomeTypeBean> list) {
        if (fragments != null) {
            //remove all fragment
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            // Runs the removal right away, so the old fragments are gone from the manager before
            // the new ones are created and the pager is notified.
            fm.executePendingTransactions();
        }

        //get new fragment
        this.mList = list;
        fragments = new ArrayList<>();
        initFragments();
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
