/*
 * Hosts a WebView that shows one of three pages, chosen in toLoaddata from the launching intent's
 * extras: an agreement page whose address comes from a config request, a page built from an id,
 * unit and login token, or a raw path. A WebViewClient and a WebChromeClient track load errors,
 * toggle the no-network layout and move web video into a full-screen container. The back key
 * unwinds full screen first, then page history, then the screen itself. Pages call back through a
 * JavaScript bridge whose JSON commands close the screen, share, reload, dial, log in, copy, save
 * media or open a profile. Dialing and saving share a type field that checkPermissions and the
 * permission result callback both read, so type must be set before each check.
 */
package com.fenlatia.ojk_app_android.ui.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.fenlatia.lib_base.ActivityStackManager;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.net.model.SystemInfoModel;
import com.fenlatia.lib_base.util.clipboard.ClipboardUtils;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.dialog.LoaddingDialog;
import com.fenlatia.ojk_app_android.dialog.ShareDialog;
import com.fenlatia.ojk_app_android.imp.OnDownloadListener;
import com.fenlatia.ojk_app_android.imp.onUpSuccessClick;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.profile.PersonDetailActivity;
import com.fenlatia.ojk_app_android.utils.FileUtil;
import com.fenlatia.ojk_app_android.utils.MyDownloadManager;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.MyUtils;
import com.fenlatia.ojk_app_android.utils.ShareUtils;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Overrides the base activity's layout, initView and initData hooks; the click ids registered in
 * initView arrive in onClick.
 */
public class UserAgreementActivity extends BaseUIActivity {
    @BindView(R.id.web_view)
    WebView mWebContent;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.re_layout)
    RelativeLayout reLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_no_wifi)
    RelativeLayout rlnoWfii;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * mImgUrl, mVideoUrl and mTel hold the target of a save or dial between the bridge call and
     * the deferred action after permissions. mtitle, realtyId, unit and path come from intent
     * extras and decide which page toLoaddata opens.
     */
    private String mImgUrl, mVideoUrl, path, unit, mtitle, realtyId, mTel;
    private BaseDialog mLoadDialog;
    /**
     * mIserr records a main-frame load error or a failed config request. mIserrfin becomes true at
     * the first page finish, after which onReceivedError stops setting mIserr until the refresh
     * button clears both flags.
     */
    private boolean mIserr, mIserrfin;


    /**
     * Read by checkPermissions, toSave and onRequestPermissionsResult to pick the action that runs
     * once permissions are settled; each link or bridge path writes it just before the check.
     */
    private int type; //0 拨打电话  1  保存图片 2 保存视频
    private IWXAPI api;

    /**
     * Shared match-parent params, used both to fill the holder with the video view and to fill the
     * decor view with the holder.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Non-null only while a web video is full screen; showCustomView and hideCustomView use it as
     * their guard, and the back key checks it first.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement_layout;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mtitle = getIntent().getStringExtra("title");
        realtyId = getIntent().getStringExtra("id");
        unit = getIntent().getStringExtra("unit");
        path = getIntent().getStringExtra("path");
        // A positive resultCode extra is set as the result up front, so the caller receives it
        // however the screen is closed.
        int resultCode = getIntent().getIntExtra("resultCode", 0);
        if (resultCode > 0) {
            setResult(resultCode);
        }
        // The title bar is shown only when a title extra is given.
        if (!TextUtils.isEmpty(mtitle)) {
            reLayout.setVisibility(View.VISIBLE);
            mTvTitle.setText(mtitle);
        } else {
            reLayout.setVisibility(View.GONE);
        }
        initWebSetting();
        setOnClickListener(R.id.iv_back, R.id.tv_refresh);
        // A single API instance is created here and reused by both share choices in
        // MyShareDialogClickLisntener.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The loading GIF sits in ivLoading; toSave makes it visible for video downloads and
        // MyDownloadListener hides it again.
        Glide.with(this).load(R.mipmap.icon_load_gif).into(ivLoading);
    }

    @Override
    protected void initData() {
        toLoaddata();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings webSettings = mWebContent.getSettings();
        webSettings.setDisplayZoomControls(false);
        // JavaScript must be on both for the injectedObject bridge and for the passToken call made
        // in onActivityResult.
        webSettings.setJavaScriptEnabled(true);
        JsInterface ji = new JsInterface(this);

        // Page scripts reach JsInterface.setJsContent under the name injectedObject.
        mWebContent.addJavascriptInterface(ji, "injectedObject");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);//是否可以缩放，默认true
        webSettings.setUseWideViewPort(true); //是否使用一个宽的viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);
        // Mixed-content modes exist from API 21; compatibility mode lets an https page load some
        // http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.setWebViewClient(new MyWebViewClient());
        mWebContent.setWebChromeClient(new WebChromeClient());
        // This client replaces the plain one set on the previous line, so its video hooks are the
        // ones in effect.
        mWebContent.setWebChromeClient(new WebChromeClient() {
            //播放网络视频时全屏会被调用的方法
            @Override
            public View getVideoLoadingProgressView() {
                // An empty frame (-1 is MATCH_PARENT) is shown while full-screen video buffers.
                FrameLayout frameLayout = new FrameLayout(UserAgreementActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return frameLayout;
            }

            //视频播放全屏
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The video view is mounted before switching to landscape; hiding it switches back
                // to portrait.
                showCustomView(view, callback);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//支持横屏
            }

            //退出全屏
            @Override
            public void onHideCustomView() {
                hideCustomView();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//支持竖屏
            }
        });
    }

    /**
     * Handles link routing, load-error tracking and dismissal of the loading dialog for every page
     * in this WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true keeps the WebView from loading the URL itself. A link such as tel:12345
         * is split to 12345 and sent down the dial path with type 0, and because it does not start
         * with http it is not loaded. http and https URLs return false and load in place; other
         * schemes are blocked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel")) {
                String data = url.split("tel:")[1];
                type = 0;
                checkPermissions(data, Manifest.permission.CALL_PHONE);
            }
            return !url.startsWith("http");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame errors before the first finish count, so a failed subresource or a
            // later navigation does not raise the error layout.
            if (!mIserrfin && request.isForMainFrame()) mIserr = true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            //显示错误页面
            mIserrfin = true;
            // The flag set just above ends error tracking in onReceivedError until refresh resets
            // it; the error layout then follows mIserr.
            if (!mIserr) {
                rlnoWfii.setVisibility(View.GONE);
            } else rlnoWfii.setVisibility(View.VISIBLE);
            // The loading dialog is dismissed 800 ms after the finish. hideLoadDialog does nothing
            // when the dialog was never shown, as on the agreement path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadDialog();
                }
            }, 800);
        }
    }

    /**
     * Checks the extras in order: agreement title first, then realtyId, then path. If none
     * applies, nothing is loaded.
     */
    private void toLoaddata() {
        // The agreement address is not known locally; it comes from the config response.
        if (!TextUtils.isEmpty(mtitle) && mtitle.equals("用户协议")){
            //获取协议url
            OkGo.<BaseResponse<SystemInfoModel>>get("https://api.example/app/ojk/common/v1/getConfig")
                    .tag(this)
                    .execute(new JsonCallback<BaseResponse<SystemInfoModel>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<SystemInfoModel>> response) {
                            SystemInfoModel systemInfoModel = response.body().data;
                            // A null data object loads nothing. Since the title already matched,
                            // the agreement link is the one loaded.
                            if (systemInfoModel!=null){
                                if (mtitle.equals("用户协议")){
                                    mWebContent.loadUrl(systemInfoModel.getAgreement());
                                }else {
                                    mWebContent.loadUrl(systemInfoModel.getPrivacy());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<SystemInfoModel>> response) {
                            super.onError(response);
                            // The no-network layout is shown here only when the device is offline
                            // and the layout is hidden, but mIserr is set in either case.
                            if (!Utils.isNetworkAvailable(getActivity()) && rlnoWfii.getVisibility() == View.GONE) {
                                rlnoWfii.setVisibility(View.VISIBLE);
                            }
                            mIserr = true;
                        }
                    });
        }else if (!TextUtils.isEmpty(realtyId)) {
            showLoadDialog();
            String token = UserManager.getInstance().getToken();
            // The login token travels as a query parameter of the hash route, alongside realtyId
            // and unit; the log line below records the same URL without it.
            mWebContent.loadUrl("https://h5.example/#/home?realtyId=" + realtyId + "&token=" + token + "&unit=" + unit);
            Log.i("webview_url", "https://h5.example/#/home?realtyId=" + realtyId + "&unit=" + unit);
        } else if (!TextUtils.isEmpty(path)) {
            // A raw path extra is loaded exactly as given, behind the loading dialog.
            showLoadDialog();
            mWebContent.loadUrl(path);
        }
    }

    /**
     * Mounts the video over everything by adding a black holder to the decor view, which is cast
     * to FrameLayout. It then sets the fullscreen window flag and keeps the callback for
     * hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second request made while one video is showing is dismissed at once through its
            // own callback.
            callback.onCustomViewHidden();
            return;
        }
        // 1. Stash the current state
        customView = view;
        getWindow().getDecorView();
        //3.用FrameLayout容器整个自定义view
        fullscreenContainer = new FullscreenHolder(UserAgreementActivity.this);
        //4.将自定义view添加到容器中
        fullscreenContainer.addView(customView, COVER_SCREEN_PARAMS);
        FrameLayout contentView = (FrameLayout) getWindow().getDecorView();
        //5.将FrameLayout容器整个添加到DecorView
        contentView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // 6.设置全屏
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    //隐藏自定义view
    private void hideCustomView() {
        // Returns early when no video is full screen, so a repeated hide changes nothing.
        if (customView == null) {
            return;
        }
        //1.隐藏自定义view容器
        setStatusBarVisibility(true);
        FrameLayout contentView = (FrameLayout) getWindow().getDecorView();
        contentView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // customViewCallback is set in the same call that sets customView, so it is non-null here;
        // notifying it lets the page leave its full-screen state.
        customViewCallback.onCustomViewHidden();
        mWebContent.setVisibility(View.VISIBLE);
    }

    /*
     * 设置全屏
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags(flag, mask) changes only FLAG_FULLSCREEN: 0 clears it and the flag itself sets
        // it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black backing for full-screen video.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }


        /**
         * Consumes every touch, so none pass through to the WebView or the views beneath it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * Back key order is: leave full-screen video, else go back in page history, else close. The
     * key is consumed in all three cases.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) hideCustomView();
                else if (mWebContent.canGoBack()) {
                    mWebContent.goBack();
                } else finish();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Retry resets both error flags, so errors from the reload are tracked again and its
            // finish decides the error layout afresh.
            case R.id.tv_refresh:
                mIserr = false;
                mIserrfin = false;
                mWebContent.reload();
                break;
        }
    }

    /**
     * The shared content comes from the ShareUtils.setData call made by the share command just
     * before the dialog opened; both choices use the api registered in initView.
     */
    private class MyShareDialogClickLisntener implements ShareDialog.onPopClickListener {

        @Override
        public void onClick(int postion) {
            if (postion == 0) {
                //微信朋友圈
                ShareUtils.share1weixin(UserAgreementActivity.this, api);
            } else {
                //微信好友
                ShareUtils.share2weixin(UserAgreementActivity.this, 1, api);
            }
        }
    }

    /**
     * Bridge object whose only exposed method is setJsContent. WebView calls interface methods on
     * a background thread, which is why refresh and video download hop back to the main thread.
     */
    private class JsInterface {
        private Context mContext;

        JsInterface(Context mContext) {
            this.mContext = mContext;
        }

        @SuppressLint("CheckResult")
        @JavascriptInterface
        public void setJsContent(String data) {
            // Empty input is ignored before any parsing.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Expects an object with a boolean success, a method name, a message shown on failure
            // and para holding a nested JSON string. For example, method copy with para
            // {"content":"abc"} copies abc.
            JSONObject jsonObject = JSON.parseObject(data);
            boolean success;
            // If the raw text contains the key spelled succeess, that key is read; otherwise
            // success is read.
            if (data.contains("succeess")) success = jsonObject.getBoolean("succeess");
            else success = jsonObject.getBoolean("success");
            String method = jsonObject.getString("method");
            String message = jsonObject.getString("message");
            // para is parsed a second time and paraData stays null when it is absent. tel, copy,
            // savePic, downloadImg, downloadVideo and checkUserInfo return early in that case.
            String para = jsonObject.getString("para");
            JSONObject paraData = null;
            if (!TextUtils.isEmpty(para)) {
                paraData = JSON.parseObject(para);
            }
            // A false success skips every command and only toasts the page's message.
            if (success) {
                if (method.equals("back")) {

                    finish();

                } else if (method.equals("share")) {
                    String title = paraData.getString("title");
                    String desc = paraData.getString("desc");
                    String imgUrl = paraData.getString("images");
                    String path = paraData.getString("path");
                    String url = paraData.getString("url");
                    // When images is present its text is non-empty, so the first array element
                    // replaces it. For example, ["a.jpg","b.jpg"] gives a.jpg, while an empty
                    // array keeps the raw text [].
                    if (!TextUtils.isEmpty(imgUrl)) {
                        JSONArray jsonArray = paraData.getJSONArray("images");
                        if (jsonArray.size() > 0) {
                            imgUrl = (String) jsonArray.get(0);
                        }
                    }
                    // The payload is handed to ShareUtils before the dialog opens; the option
                    // listener then passes only the activity and the api.
                    ShareUtils.setData(title, desc, url, imgUrl, path);
                    ShareDialog shareDialog = new ShareDialog();
                    shareDialog.setonPopClickListener(new MyShareDialogClickLisntener());
                    shareDialog.show(getSupportFragmentManager(), null);

                } else if (method.equals("refresh")) {
                    // WebView calls must run on the main thread. Clearing mIserr lets the reloaded
                    // page's finish hide the error layout.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIserr = false;
                            mWebContent.reload();
                        }
                    });
                } else if (method.equals("tel")) {
                    //拨打电话
                    if (paraData == null) {
                        return;
                    }
                    // The number goes through the same permission-gated dial path as tel links.
                    String mNumber = paraData.getString("tel");
                    type = 0;
                    checkPermissions(mNumber, Manifest.permission.CALL_PHONE);
                } else if (method.equals("login")) {
                    // Request code 344 ties the login result to onActivityResult, which passes the
                    // new token into the page.
                    Intent intent = new Intent(UserAgreementActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 344);
                } else if (method.equals("copy")) {
                    if (paraData == null) return;
                    // Copies para.content and confirms with a centered toast.
                    ClipboardUtils.setClipboard(paraData.getString("content"));
                    MyUtils.showCenterToast(UserAgreementActivity.this, "已复制到剪切板");
                } else if (method.equals("savePic")) {
                    if (paraData == null) {
                        return;
                    }
                    // savePic reads picUrl while downloadImg below reads url; both store it in
                    // mImgUrl with type 1. The read permission fills the first argument of
                    // checkPermissions, which uses that argument as a number only when type is 0.
                    String picUrl = paraData.getString("picUrl");
                    type = 1;
                    mImgUrl = picUrl;
                    checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (method.equals("downloadImg")) {
                    if (paraData == null) {
                        return;
                    }
                    String picUrl = paraData.getString("url");
                    type = 1;
                    mImgUrl = picUrl;
                    checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else if (method.equals("downloadVideo")) {
                    if (paraData == null) return;
                    // The save is posted to handler as what 1111, so the permission check and the
                    // download start run on the main thread.
                    mVideoUrl = paraData.getString("url");
                    type = 2;
                    handler.sendEmptyMessage(1111);
                } else if (method.equals("checkUserInfo")) {
                    if (paraData == null) return;
                    // getIntValue gives 0 for a missing key, so a missing publishType still opens
                    // the profile; only 3 and -1 are excluded.
                    int publishType = paraData.getIntValue("publishType");
                    int adminId = paraData.getIntValue("adminId");
                    if (publishType != 3 && publishType != -1) {
                        // An existing profile screen is closed through the stack manager before a
                        // new one opens, with adminId passed as the userid string extra.
                        ActivityStackManager.getInstance().finishActivity(PersonDetailActivity.class);
                        Intent intent = new Intent(UserAgreementActivity.this, PersonDetailActivity.class);
                        intent.putExtra("userid", String.valueOf(adminId));
                        intent.putExtra("publishType", publishType);
                        startActivity(intent);
                    }
                }
            } else {
                toast(message);
            }
        }
    }

    /**
     * Routes to the action chosen by type: 0 dials phone, and any other value saves through
     * toSave.
     */
    private void checkPermissions(String phone, String... strings) {
        // Only the dial case keeps the argument, because the permission callback has no other
        // source for the number.
        if (type == 0) mTel = phone; //授权后拨打
        // Before API 23 there are no runtime permissions, so the action runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (type == 0) {
                toAfterPermission(phone);
            } else {
                toSave();
            }
            return;
        }
        // A true result starts a request whose answer arrives in onRequestPermissionsResult; a
        // false result runs the action directly.
        if (MyPermissionCheck.checkPermission(this, strings)) {
            MyPermissionCheck.toRequestPermis(UserAgreementActivity.this, null, strings);
        } else {
            if (type == 0) {
                toAfterPermission(phone);
            } else {
                toSave();
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so 12345
     * becomes tel:12345 in the dialer. An empty number does nothing.
     */
    private void toAfterPermission(final String mNumber) {
        if (TextUtils.isEmpty(mNumber)) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mNumber));
        startActivity(intent);
    }

    private void toSave() {
        // type 1 fetches and saves the image at mImgUrl. Any other value downloads mVideoUrl while
        // the loading GIF shows, and MyDownloadListener hides the GIF when the download ends.
        if (type == 1) {
            FileUtil.getBitmap(this, mImgUrl, new MySaveImageListener());
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            MyDownloadManager.downLoadVideo(this, mVideoUrl, new MyDownloadListener());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what 1111 is handled. It carries no data because the video URL and type are
            // already in fields.
            if (message.what == 1111) {
                // Same argument layout as the savePic command: the read permission fills the phone
                // slot, which type 2 ignores.
                checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    };

    /**
     * If every grant succeeds, the action selected by type runs. If any is denied, the explain
     * dialog for that action's permissions is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MyPermissionCheck.T_ACCESS:
                boolean isException = false;
                String sign = null;
                // Stops at the first denial; one denial is enough to skip the action.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isException = true;
                        break;
                    }
                }
                if (!isException) {
                    if (type == 0) {
                        toAfterPermission(mTel);
                    } else {
                        toSave();
                    }
                } else {
                    if (type == 0) {
                        MyPermissionCheck.showShouldRequestDialog(UserAgreementActivity.this, null, Manifest.permission.CALL_PHONE);
                    } else {
                        sign = Manifest.permission.READ_EXTERNAL_STORAGE;
                        MyPermissionCheck.showShouldRequestDialog(UserAgreementActivity.this, null, sign, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from login, a stored token is passed to the page's passToken function;
        // for example, token abc runs javascript:passToken('abc'). Nothing is sent when the token
        // is empty, and resultCode is not checked.
        if (requestCode == 344) {
            String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                mWebContent.loadUrl("javascript:passToken('" + token + "')");
            }
        }
    }

    /**
     * Builds the non-cancelable dialog once and reuses it. show is skipped while the dialog is
     * already visible, so repeated loads do not stack dialogs.
     */
    public void showLoadDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoaddingDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
            // Before KitKat the dialog window is made fullscreen. From KitKat on, where
            // translucent bars exist, the status and navigation bars become translucent instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mLoadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mLoadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mLoadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already dismissed.
     */
    public void hideLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Both outcomes hide the loading GIF that toSave showed, then report with a centered toast.
     */
    public class MyDownloadListener implements OnDownloadListener {

        @Override
        public void onDownloadSuccess(Context context, File file) {
            ivLoading.setVisibility(View.GONE);
            MyUtils.showCenterToast(context, "视频已保存");
        }

        @Override
        public void onDownloadFail(Context context, String msg) {
            ivLoading.setVisibility(View.GONE);
            MyUtils.showCenterToast(context, "保存失败，请检查您的网络");
        }
    }

    /**
     * Reports only the success flag from FileUtil.getBitmap; the filename is not used.
     */
    private class MySaveImageListener implements onUpSuccessClick {

        @Override
        public void onSuccess(boolean success, String filename) {
            if (success) {
                MyUtils.showCenterToast(UserAgreementActivity.this, "保存成功");
            } else {
                MyUtils.showCenterToast(UserAgreementActivity.this, "保存失败");
            }
        }
    }

    /**
     * Clears all cookies, then detaches both clients so later WebView events find no handler. It
     * then disables JavaScript, clears the cache and destroys the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise.
        CookieSyncManager.createInstance(this);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();//立即执行同步
        if (mWebContent != null) {
            mWebContent.setWebChromeClient(null);
            mWebContent.setWebViewClient(null);
            mWebContent.getSettings().setJavaScriptEnabled(false);
            mWebContent.clearCache(true);
            mWebContent.destroy();
        }
    }
}
