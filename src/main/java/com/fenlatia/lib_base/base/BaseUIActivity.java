/*
 * Base class for the app's activities. onCreate registers with ActivityStackManager, sets the
 * getLayoutId() layout, binds ButterKnife, and then calls initView and initData in that order, so
 * subclasses see bound views. One main-thread Handler serves postDelayed, and one lazily built
 * loading dialog is reused by every showDialog call. onDestroy clears pending posts, closes the
 * dialog and unregisters, all before super runs.
 */
package com.fenlatia.lib_base.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fenlatia.lib_base.ActivityStackManager;
import com.fenlatia.lib_base.R;

/**
 * Activity 基类：加载 getLayoutId() 布局，绑定 ButterKnife，再依次调用 initView()、initData()。
 * 加载框和 toast 可以在任何线程调用（网络回调里也会用到），都会切回主线程执行
 */
public abstract class BaseUIActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on the first showDialog and kept for the activity's lifetime. mLoadingMessage is the
     * text view inside it.
     */
    private BaseDialog mLoadingDialog;
    private TextView mLoadingMessage;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().onActivityCreated(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dropping all pending messages keeps delayed runnables from running against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // Dismissing here keeps the dialog's window from staying attached to an activity that
            // is going away.
            mLoadingDialog.dismiss();
        }
        ActivityStackManager.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    /**
     * 是否允许侧滑返回
     */
    public boolean isSwipeEnable() {
        return true;
    }

    /**
     * 这些控件的点击都交给 onClick
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must exist in the content view.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public BaseUIActivity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        // The runnable runs on the main thread after the delay, and it is dropped if the activity
        // is destroyed first. The Handler's result is returned as is.
        return mHandler.postDelayed(r, delayMillis);
    }

    public void showDialog() {
        showDialog(null);
    }

    /**
     * 显示加载框，msg 为空时只显示进度圈
     */
    public void showDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request can arrive after the activity is finishing, for example from a late
                // network callback. A dialog cannot be shown then, so the request is ignored.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Built once; later calls only update the message.
                if (mLoadingDialog == null) {
                    BaseDialog.Builder<?> builder = new BaseDialog.Builder<>(BaseUIActivity.this)
                            .setContentView(R.layout.lib_dialog_loading)
                            .setBackgroundDimEnabled(false)
                            .setCancelable(false);
                    mLoadingMessage = builder.findViewById(R.id.tv_lib_loading_message);
                    mLoadingDialog = builder.create();
                }
                mLoadingMessage.setText(msg);
                // For null or an empty string the text view is hidden. Calling again while the
                // dialog is visible updates the message in place, and the show check below avoids
                // showing it twice.
                mLoadingMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hide before any show does nothing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public void toast(final CharSequence text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseUIActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
