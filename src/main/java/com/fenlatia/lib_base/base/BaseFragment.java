/*
 * Base class for fragments hosted by a BaseUIActivity of type A. The view is inflated and bound in
 * onCreateView, and then initView and initData run once the view exists, so subclasses can use
 * bound fields in both. The loading dialog and toast calls are forwarded to the host and are
 * dropped while the fragment is detached.
 */
package com.fenlatia.lib_base.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getLayoutId() 布局，绑定 ButterKnife，再依次调用 initView()、initData()。
 * 加载框和 toast 交给宿主 BaseUIActivity
 */
public abstract class BaseFragment<A extends BaseUIActivity> extends Fragment implements View.OnClickListener {

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * 宿主 Activity，未依附时为 null
     */
    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // The cast is unchecked and holds only when the host really is an A.
        return (A) getActivity();
    }

    /**
     * 这些控件的点击都交给 onClick
     */
    public void setOnClickListener(@IdRes int... ids) {
        // Valid only after onCreateView has returned, since getView is null before then. Each id
        // must exist in the view.
        View view = getView();
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            // The host switches to the main thread itself, so these calls can come from any
            // thread.
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    public void toast(CharSequence text) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(text);
        }
    }

    /**
     * 关闭宿主 Activity
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
