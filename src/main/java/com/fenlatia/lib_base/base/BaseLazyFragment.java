/*
 * Runs initLazyView and initLazyData once per created view, when the fragment first becomes
 * visible. Each of the three visibility signals calls lazyLoad, which checks every condition
 * together, so whichever signal arrives last triggers the load.
 */
package com.fenlatia.lib_base.base;

/**
 * 懒加载 Fragment：在 initView()、initData() 之后，第一次对用户可见时再调用
 * initLazyView()、initLazyData()。可见指已 resume、未被 hide、且 userVisibleHint 为 true，
 * 所以 ViewPager 里的页面和用 add/show/hide 切换的页面都适用
 */
public abstract class BaseLazyFragment<A extends BaseUIActivity> extends BaseFragment<A> {

    private boolean mLazyLoaded;

    protected abstract void initLazyView();

    protected abstract void initLazyData();

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后重新懒加载
        mLazyLoaded = false;
    }

    private void lazyLoad() {
        // The getView check matters because setUserVisibleHint can arrive before the view is
        // created. The flag is set before the calls, so a nested visibility change cannot run them
        // twice.
        if (!mLazyLoaded && getView() != null && isResumed() && !isHidden() && getUserVisibleHint()) {
            mLazyLoaded = true;
            initLazyView();
            initLazyData();
        }
    }
}
