/*
 * Shows a privacy-policy page in a WebView whose address is not fixed in the app but fetched from
 * a remote config endpoint. initView sets up the status bar, title, back button and the WebView
 * settings, and initData requests the config and loads its privacy URL into that WebView.
 * Back-button taps end the activity through onClick. On destroy it clears all WebView cookies,
 * detaches the clients, turns off JavaScript, clears the cache and destroys the WebView.
 */
package com.fenlatia.ojk_app_android.ui.activity.login;

import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.SystemInfoModel;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class PrivacyActivity extends BaseUIActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebContent;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();

        mTvTitle.setText("隐私政策");
        initWebSetting();
        setOnClickListener(R.id.iv_back);

    }

    /**
     * Applies every setting before any URL is loaded, so the policy page renders with them.
     */
    private void initWebSetting() {
        WebSettings settings = mWebContent.getSettings();
        // 设置WebView基本支持属性
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // Skips the cache so each visit fetches the current policy text.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        //页面支持双击变大变小
        settings.setUseWideViewPort(true);
        //支持缩放
        settings.setBuiltInZoomControls(true);
        //隐藏缩放控件
        settings.setDisplayZoomControls(false);
        //滚动条样式
        mWebContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置编码形式
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以后http和https混合问题
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Both clients keep default behaviour, so links open inside this WebView rather than an
        // outside browser.
        mWebContent.setWebViewClient(new MyWebViewClient());
        mWebContent.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initData() {
        // The request is tagged with this activity, and the response's data field carries the
        // policy URL.
        OkGo.<BaseResponse<SystemInfoModel>>get("https://api.service.example/app/ojk/common/v1/getConfig")
                .tag(this)
                .execute(new JsonCallback<BaseResponse<SystemInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SystemInfoModel>> response) {
                        SystemInfoModel systemInfoModel = response.body().data;
                        // With null data nothing is loaded and the WebView stays blank, with no
                        // error shown.
                        if (systemInfoModel != null) {
                            mWebContent.loadUrl(systemInfoModel.getPrivacy());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is registered, so it is the only case handled.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //返回true：表示用应用程序自带的浏览器进行加载
            //返回false：表示将网页的加载（loading）交给webview自己去完成
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CookieManager cookieManager = CookieManager.getInstance();
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(this);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // The clients are detached before destroy so no callbacks reach this finished activity.
        if (mWebContent != null) {
            mWebContent.setWebChromeClient(null);
            mWebContent.setWebViewClient(null);
            mWebContent.getSettings().setJavaScriptEnabled(false);
            mWebContent.clearCache(true);
            mWebContent.destroy();
        }
    }
}
