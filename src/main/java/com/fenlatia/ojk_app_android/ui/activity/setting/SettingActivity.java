/*
 * Drives the settings screen: cache size and clearing, the app version, agreement and privacy
 * pages, logout, an in-app update, and binding or unbinding WeChat. initData starts a version
 * request whose result is kept in mversionBean. The version row does nothing until that bean holds
 * a download URL; it then runs the storage permission check, shows the update dialog, downloads
 * through UpdateChecker, and ends in installAPK. WeChat binding takes two steps: regToWx and
 * getCode send an auth request through the static api, and onResume later picks up a code stored
 * in the "userInfo" preferences, posts it through toBind and clears those preferences. The bind
 * row's label text also serves as the bound state that onClick reads.
 */
package com.fenlatia.ojk_app_android.ui.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlatia.lib_base.base.BaseDialog;
import com.fenlatia.lib_base.base.BaseUIActivity;
import com.fenlatia.lib_base.net.model.BaseResponse;
import com.fenlatia.lib_base.ui.dialog.LogoutDialog;
import com.fenlatia.lib_base.ui.dialog.VersionDialog;
import com.fenlatia.lib_base.util.cache.CacheDataManager;
import com.fenlatia.lib_base.util.screen.AppGlobals;
import com.fenlatia.ojk_app_android.R;
import com.fenlatia.ojk_app_android.imp.UpdateLoadCallback;
import com.fenlatia.ojk_app_android.net.callback.JsonCallback;
import com.fenlatia.ojk_app_android.other.AppConfig;
import com.fenlatia.ojk_app_android.other.UserManager;
import com.fenlatia.ojk_app_android.ui.activity.login.PrivacyActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.fenlatia.ojk_app_android.ui.model.VersionInfoBean;
import com.fenlatia.ojk_app_android.utils.MyPermissionCheck;
import com.fenlatia.ojk_app_android.utils.UpdateChecker;
import com.fenlatia.ojk_app_android.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class SettingActivity extends BaseUIActivity {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cache_size)
    AppCompatTextView mTvCacheSize;
    @BindView(R.id.tv_version_code)
    AppCompatTextView mTvVersionCode;
    @BindView(R.id.tv_is_latest_version)
    AppCompatTextView mTvLatestVersion;
    @BindView(R.id.tv_logout)
    AppCompatTextView tvLogout;


    @BindView(R.id.cl_wx)
    ConstraintLayout clWx;
    @BindView(R.id.v_line)
    View vline;
    @BindView(R.id.tv_weixin)
    AppCompatTextView tvWeixin;

    private VersionInfoBean mversionBean;
    /**
     * Public and static, so it outlives this activity instance. It is set in regToWx and used by
     * getCode.
     */
    public static IWXAPI api;

    /**
     * The last APK handed to installAPK. It is kept so that onActivityResult can retry the install
     * after the unknown-sources settings screen returns.
     */
    private File mfile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(R.id.view).statusBarDarkFont(true, 0.2f).init();
        mTvTitle.setText("设置");
        mTvCacheSize.setText(CacheDataManager.getTotalCacheSize(this));
        mTvVersionCode.setText("" + AppGlobals.getAppVersionName(this));
        setOnClickListener(R.id.cl_agreement, R.id.cl_privacy, R.id.cl_clear, R.id.cl_version, R.id.tv_logout, R.id.iv_back, R.id.cl_wx);
        // The logout button, the WeChat row and its divider appear only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            tvLogout.setVisibility(View.VISIBLE);
            clWx.setVisibility(View.VISIBLE);
            vline.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
            clWx.setVisibility(View.GONE);
            vline.setVisibility(View.GONE);
        }
        // A stored flag of 1 means bound and shows "解绑". onClick compares the label against that
        // exact string to choose unbind or bind, so these strings must match the ones in onClick
        // and in the request callbacks.
        if (UserManager.getInstance().getIsBindWx() == 1) {
            tvWeixin.setText("解绑");
        } else {
            tvWeixin.setText("去绑定");
        }
    }


    @Override
    protected void initData() {
        // The loading dialog is hidden in both the success and the error callback of
        // getAppNewVersion.
        showDialog();
        getAppNewVersion();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_agreement://用户协议
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.cl_privacy://隐私条款
                startActivity(PrivacyActivity.class);
                break;
            case R.id.cl_clear://清除缓存
                CacheDataManager.clearAllCache(this);
                // The cache size label is read again 500 ms after clearing, while the toast
                // appears at once.
                postDelayed(() -> mTvCacheSize.setText(CacheDataManager.getTotalCacheSize(SettingActivity.this)), 500);
                toast(getResources().getString(R.string.clear_success));
                break;
            case R.id.cl_version://检查版本更新
                // A tap is ignored until the version response has stored a bean with a non-empty
                // download URL, which is the case in which the label is drawn in red.
                if (mversionBean != null && !TextUtils.isEmpty(mversionBean.getDownloadUrl())) {
                    checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.tv_logout://退出登录
                showLogoutDialog();
                break;
            case R.id.cl_wx://微信绑定
                if (tvWeixin.getText().toString().equals("解绑")) {
                    toUnBind();
                } else {
                    regToWx();
                }
                break;
        }
    }


    /**
     * Below API 23 the update dialog opens at once. Otherwise, if
     * MyPermissionCheck.checkPermission returns true, a request is made and its answer arrives in
     * onRequestPermissionsResult; if it returns false, the dialog opens. Only the varargs (here
     * WRITE_EXTERNAL_STORAGE) are passed on to the check and the request.
     */
    private void checkPermissions(String permission0, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            showUpdataDialog();
        } else if (MyPermissionCheck.checkPermission(this, permissions)) {
            MyPermissionCheck.toRequestPermis(this, null, permissions);
        } else {
            showUpdataDialog();
        }
    }


    /**
     * mversionBean is non-null here because the only caller path checks it first. Choosing update
     * starts the download, and MyUpdateLoadCallback installs the finished file.
     */
    private void showUpdataDialog() {
        new VersionDialog.Builder(SettingActivity.this)
                .setListener(new VersionDialog.OnListener() {
                    @Override
                    public void onToUpdate(BaseDialog dialog) {
                        UpdateChecker.toUpdata(SettingActivity.this,
                                mversionBean.getDownloadUrl(),
                                new MyUpdateLoadCallback());
                    }

                    @Override
                    public void onThink(BaseDialog dialog) {
                        //暂不升级
                    }
                })
                .setTitle("当前最新版本为" + mversionBean.getLastVersion())
                .show();
    }


    private void showLogoutDialog() {
        new LogoutDialog.Builder(SettingActivity.this)
                .setListener(new LogoutDialog.OnListener() {
                    @Override
                    public void onLogout(BaseDialog dialog) {
                        // The token is read before clearUser so that the logout request still
                        // carries it. The request is not awaited, and the screen closes right
                        // away.
                        String token = UserManager.getInstance().getToken();
                        outLogin(token);
                        UserManager.getInstance().clearUser();
                        finish();
                    }

                    @Override
                    public void onThink(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void getAppNewVersion() {
        String currentVersion = AppGlobals.getAppVersionName(this);
        String token = UserManager.getInstance().getToken();
        // The current version name and the token are sent as query parameters. tag(this) ties the
        // request to this activity so OkGo can cancel it by tag.
        OkGo.<BaseResponse<VersionInfoBean>>get("https://api.backend.example/app/ojk/common/v1/getAppVersion/0")
                .tag(this)
                .params("currentVersion", currentVersion)
                .params("token", token)
                .execute(new JsonCallback<BaseResponse<VersionInfoBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<VersionInfoBean>> response) {
                        hideDialog();
                        // Code 0 counts as success. If data is null, mversionBean stays unset and
                        // the version row stays inactive.
                        if (response.body().code == 0) {
                            if (response.body().data == null)
                                return;
                            mversionBean = response.body().data;
                            // A non-empty download URL means an update is offered, so the label
                            // turns red; otherwise it is grey. The server's message is shown in
                            // both cases.
                            if (!TextUtils.isEmpty(response.body().data.getDownloadUrl())) {
                                mTvLatestVersion.setTextColor(Color.parseColor("#FFFF2121"));
                            } else {
                                mTvLatestVersion.setTextColor(Color.parseColor("#FF666666"));
                            }
                            mTvLatestVersion.setText(response.body().data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<VersionInfoBean>> response) {
                        super.onError(response);
                        hideDialog();
                    }
                });
    }


    /**
     * The logout call ignores the result; success and error change nothing on screen.
     */
    private void outLogin(String token) {
        OkGo.<String>get("https://api.backend.example/app/ojk/gate/v1/logout")
                .tag(this)
                .params("token",
                        token)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    private void toBind(String code) {
        showDialog("正在绑定");
        String token = UserManager.getInstance().getToken();
        // The body is a JSON object {"token", "code"}, where code is the WeChat auth code picked
        // up in onResume.
        JSONObject jo = new JSONObject();
        jo.put("token", token);
        jo.put("code", code);
        OkGo.<String>post("https://api.backend.example/app/ojk/account/v1.2/bindWx")
                .tag(this)
                .upJson(jo.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideDialog();
                        JSONObject jo = JSON.parseObject(response.body());
                        // getBooleanValue gives false when "success" is absent, so a reply without
                        // that key shows the server message. On success the label flips to "解绑",
                        // so the next tap unbinds.
                        if (jo.getBooleanValue("success")) {
                            toast("绑定成功");
                            tvWeixin.setText("解绑");
                        } else
                            toast(jo.getString("message"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideDialog();
                        toast("网络异常，请稍后");
                    }
                });
    }

    /**
     * Unlike toBind, this shows no loading dialog and gives no feedback on a network error. On
     * success the label returns to "去绑定".
     */
    private void toUnBind() {
        String token = UserManager.getInstance().getToken();
        JSONObject jo = new JSONObject();
        jo.put("token", token);
        OkGo.<String>post("https://api.backend.example/app/ojk/account/v1.2/unBindWx")
                .tag(this)
                .upJson(jo.toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jo = JSON.parseObject(response.body());
                        if (jo.getBooleanValue("success")) {
                            toast("解绑成功");
                            tvWeixin.setText("去绑定");
                        } else
                            toast(jo.getString("message"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        if (null != api && Utils.isWeixinAvilible(this)) {
            getCode();
        } else {
            toast("用户未安装微信");
        }
    }

    /**
     * The scope asks for user info, and the fixed state string travels with the request. The reply
     * does not come back to this method: its code is read later in onResume.
     */
    private void getCode() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wmxt_wx_login";
        api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "responseInfo" value in the "userInfo" preferences is treated as a pending
        // auth code.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String code = sp.getString("responseInfo", "");
        if (null == code || code.isEmpty()) {
            return;
        }
        toBind(code);
        // clear() empties the whole "userInfo" file, not just this key. commit() writes
        // synchronously, so the next onResume finds no code and does not bind twice.
        SharedPreferences spe = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = spe.edit();
        editor.clear();
        editor.commit();
    }

    private void installAPK(File file) {
        // A null file, such as mfile before any download, does nothing.
        if (file == null)
            return;
        mfile = file;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On N and above the file is shared through a FileProvider content URI with a read grant.
        // The authority, package name plus ".provider", must match the provider declared in the
        // manifest.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", file);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 开启设置安装未知来源应用权限界面
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // 10086 is the request code that onActivityResult matches in order to retry installAPK.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 10086 retries the install, using the file saved in
        // mfile.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10086:
                    installAPK(mfile);
                    break;
            }
        }
    }

    /**
     * Returns the text after the last '/', so "dir/app.apk" gives "app.apk". Without a slash,
     * lastIndexOf returns -1 and the whole string comes back.
     */
    private static String getApkName(String url) {
        int index = url.lastIndexOf("/");
        String name = url.substring(index + 1);
        return name;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry among the T_ACCESS results is enough to show the explanation
        // dialog for both storage permissions. When everything is granted, nothing further happens
        // here.
        boolean isDenied = false;
        switch (requestCode) {
            case MyPermissionCheck.T_ACCESS:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isDenied = true;
                        break;
                    }
                }
                if (isDenied) {
                    MyPermissionCheck.showShouldRequestDialog(this, null, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    /**
     * continueStep does nothing, and continueUpdate passes the downloaded file to installAPK.
     */
    private class MyUpdateLoadCallback implements UpdateLoadCallback {
        @Override
        public void continueStep() {
        }

        @Override
        public void continueUpdate(File file) {
            installAPK(file);
        }
    }
}
